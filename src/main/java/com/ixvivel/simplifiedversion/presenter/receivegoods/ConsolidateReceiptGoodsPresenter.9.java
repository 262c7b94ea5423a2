package com.ixvivel.simplifiedversion.presenter.receivegoods;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.DFResponseResult;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Drives the consolidated goods receipt screen: it handles barcode scans, batch and serial
 * selection, RFID reads and position lookup, and updates the order lines shown in simpleAdapter.
 */
public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    ReceiveGoodsModel model;
    private String mBarcode; //扫描的主条码
    private StockInOrderBean orderBean;
    String positionId;
    private String ownerId;
    BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    /**
     * Order lines as loaded; SKU lookups by selection and by RFID search this list.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private int mPosition;
    private boolean serialCheck = false;
    private ReceivePrintBean settingBean;//全局设置
    private Set<String> skuidSet;
    private boolean lastBarcodeIsSn = false;//记录上一次扫的是否是唯一码
    private PositionBean positionBean;
    private boolean isAllGoodsToRfid;

    /**
     * 获取入库位置
     */
    private void getVerifyPosition(String barcodeName) {
        getView().showProgress(true);

        // Asks for the receiving position of the order's in-warehouse and then validates the
        // commit.
        model.getInStoragePosition(orderBean.getInWarehouseId(), new DFHttpCallBack<DFResponse<PositionBean>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<PositionBean> response) {
                // The view can be detached before the response arrives, so every callback checks
                // it first.
                if (getView() == null) return;

                if (response.getCode() != 200) {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                positionBean = response.getResult().getData();
                // positionId keeps its previous value when no position comes back.
                if (null != positionBean) {
                    positionId = positionBean.getPositionsId();
                }
                // The next scan is treated as a main barcode again.
                lastBarcodeIsSn = false;
                verifyCommitData(false);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                getView().showProgress(false);
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                if (getView() == null) return;
                PrintUtil.toastMakeText(message);
                Util.playFail();
            }
        }, barcodeName);
    }

    /**
     * 有商品选择异步推荐请求
     */
    private void getRecommendPosition(final StockInOrderBean.StockInDetailViewsBean goodBean, boolean isPutIn, String batchNo) {

        // A recommendation is requested when the line has none yet, when batchNo matches the first
        // listed batch, or when a non-batch line is being put in; any other case keeps the
        // existing recommended position.
        boolean isSameBatch = goodBean.getBatchList() != null && goodBean.getBatchList().size() > 0 && goodBean.getBatchList().get(0).getBatchNo().equalsIgnoreCase(batchNo);
        if (!TextUtils.isEmpty(goodBean.getRecommandHw())
                && !isSameBatch
                && ("1".equals(goodBean.getIsBatch()) || !isPutIn)
        ) {
            return;
        }

        getView().showProgress(true);

        String warehouseId = orderBean.getInWarehouseId();
        // Quantity for the recommendation: batch lines send the first batch's amount, put-in sends
        // the picked count, and anything else sends one unit.
        String goodsCount = "1".equals(goodBean.getIsBatch()) && !CollectionUtil.isEmpty(goodBean.getBatchList()) ? goodBean.getBatchList().get(0).getBatchAmount() :
                isPutIn ? CountUtil.countToStr(goodBean.getPickedCount()) : Util.getString(R.string.common_one);
        // When the order has no owner, the logged-in member id is sent as owner instead.
        String owner = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
        RecommendReqBean bean = new RecommendReqBean(warehouseId, owner, goodBean.getSkuId(), goodsCount,
                orderBean.getInType(), NumberUtil.parseInt(goodBean.getIsBatch()), batchNo, goodBean.getIsCertified() + "");
        model.getRecommendPosition(bean, new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<RecommendPositionBean> response) {
                if (getView() == null) return;

                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                RecommendPositionBean resultBean = response.getResult().getData();
                if (null != resultBean && !TextUtils.isEmpty(resultBean.getRecommendPostionName())) {
                    goodBean.setRecommandHw(resultBean.getRecommendPostionName());
                    goodBean.setRecommandHwId(resultBean.getRecommendPostionId());
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                // The list is redrawn here, whether the request succeeded or failed, so a
                // recommendation written onto goodBean in onSuccess becomes visible.
                if (simpleAdapter != null)
                    simpleAdapter.notifyDataSetChanged();
                getView().showProgress(false);
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                if (getView() == null) return;
                PrintUtil.toastMakeText(message);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Result from the batch picker.
        if (requestCode == 1) {
            ReceiveGoods.BatchInfoBean newBatch = data.getParcelableExtra("batch");
            if (newBatch == null) {
                return;
            }

            // Used as a found flag: it becomes 1 once the chosen batch is already in the list.
            int appointBatchNoIndex = 0;
            // When scanning serial numbers, only the chosen batch stays unlocked so new serials
            // land in it; every other batch is locked.
            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                //在扫描唯一码时选择了新批次
                if (mGoods.getBatchList() == null) {
                    mGoods.setBatchList(new ArrayList<>());
                }
                for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()
                ) {

                    if (newBatch.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                        //设置指定批次为选中状态
                        appointBatchNoIndex = 1;
                        batch.setLocked(false);
                    } else {
                        batch.setLocked(true);
                    }
                }

                // A batch not yet on the line is appended unlocked with amount "0", so it holds no
                // quantity until serials are added.
                if (appointBatchNoIndex == 0) {
                    newBatch.setLocked(false);
                    newBatch.setBatchAmount("0");
                    mGoods.getBatchList().add(newBatch);
                }

                refreshData(mGoods);
            } else {
                resetBatch(newBatch, 1);
            }
        } else if (requestCode == 2) {
            List<String> snList = data.getStringArrayListExtra("snList");
            List<String> sn2List = data.getStringArrayListExtra("sn2List");

            if (snList == null) return;
            if (goodsIsBatchAndSn()) {
                //设置批次下的唯一码
                if (sn2List != null && sn2List.size() > 0) {
                    mBatchItem.setBatchSn2List(sn2List);
                } else {
                    mBatchItem.setBatchSn2List(null);
                }
                mBatchItem.setBatchSnList(snList);
            } else {
                String[] snArray = snList.toArray(new String[0]);
                if (sn2List != null && sn2List.size() > 0) {
                    mGoods.setSn2List(sn2List.toArray(new String[0]));
                } else {
                    mGoods.setSn2List(null);
                }
                mGoods.setSnList(snArray);
            }
            // Tells the line whether more serials than the ordered quantity were accepted.
            boolean morePick = data.getBooleanExtra("morePick", false);
            mGoods.setHasMorePromote(morePick);
            resetBatch(null, 2);
        } else if (requestCode == 1089) {
            String goodsId = data.getStringExtra("SELECT_GOODS");
            // Only the first line with the selected SKU is taken; the scanned barcode is replaced
            // only when that line has its own barcode.
            for (int i = 0; i < initOrderGoods.size(); i++) {
                StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean = initOrderGoods.get(i);
                if (stockInDetailViewsBean.getSkuId().equals(goodsId)) {
                    mGoods = stockInDetailViewsBean;
                    if (!TextUtils.isEmpty(stockInDetailViewsBean.getSkuBarcode())) {
                        mBarcode = mGoods.getSkuBarcode();
                    }
                    mPosition = i;
                    verifyMainBarcodeGoodsType();
                    break;
                }
            }
        } else if (requestCode == 17) {
            List<String> stringArrayListExtra = data.getStringArrayListExtra("RFID_LIST");
            if (CollectionUtil.isEmpty(stringArrayListExtra)) return;

            // Serials already recorded are kept apart and only reported; only new ones go to the
            // server check.
            List<String> repeatSnList = new ArrayList<>();
            List<String> validRfids = new ArrayList<>();
            for (String text:stringArrayListExtra
            ) {
                if(isSnRepeat(text)){
                    repeatSnList.add(text);
                }else {
                    validRfids.add(text);
                }
            }

            if (validRfids.size() > 0){
                validSn(validRfids, repeatSnList);
            }else {
                StringBuilder message = new StringBuilder();
                message.append("当前不存在可用的唯一码\r\n");

                if (repeatSnList.size() > 0) {
                    message.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
                }

                DialogUtil.tip(getView().getActivity(), message.toString());
            }

        }
    }

    /**
     * resultCode 1 means a batch was chosen and 2 means serials were entered; both end in a
     * barcode conversion when one is needed.
     */
    private void resetBatch(ReceiveGoods.BatchInfoBean batchNo, int resultCode) {
        if (TextUtils.isEmpty(mBarcode)) {
            mBarcode = mGoods.getSkuBarcode();
        }
        if (resultCode == 2) {
            // After serial entry, the barcode always follows the current line's SKU barcode, even
            // if another barcode was scanned before.
            if (!TextUtils.isEmpty(mBarcode) && !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode()))
                mBarcode = mGoods.getSkuBarcode();
            // Expected serial count in base units, e.g. 2 picked at a rate of 6 gives 12.
            double goodsCount = DoubleUtil.mul(mGoods.getPickedCount(), mGoods.getCountRate());
            double checkedSnCount;
            if (goodsIsBatchAndSn()) {
                checkedSnCount = mBatchItem.getBatchSnList().size();
            } else {
                checkedSnCount = mGoods.getSnList().length;
                // The batch item is cleared so the conversion below is not tied to a batch.
                mBatchItem = null;
            }

            // Conversion runs only in serial-check mode, for batch-and-serial lines, or when more
            // serials were entered than the expected count.
            if (serialCheck || checkedSnCount > goodsCount || goodsIsBatchAndSn()) {
                if (!TextUtils.isEmpty(mBarcode)) {
                    getAssistBarcodeConvert(mBarcode, checkedSnCount, mBatchItem);
                } else {
                    startAssistBarcodeConvert(checkedSnCount, mBatchItem, null);
                }
            }
        } else {
            if (mGoods.getBatchList() == null)
                mGoods.setBatchList(new ArrayList<>());
            // -1.0 is passed as the serial count because this path comes from batch selection, not
            // from serial entry.
            if (!TextUtils.isEmpty(mBarcode))
                getAssistBarcodeConvert(mBarcode, -1.0, batchNo);
            else
                startAssistBarcodeConvert(-1.0, batchNo, null);
        }
    }

    /**
     * Checks new serials with the server, keeps those that fit the current line or, in all-goods
     * mode, any order line, and converts only the serials that were accepted.
     */
    private void validSn(List<String> serialNo, List<String> repeatSnList) {
        getView().showProgress(true);

        String json = GsonUtil.gsonString(serialNo);
        CommonModel.checkSerialNos(json, ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> rootBean) {
                getView().showProgress(false);
                if (rootBean.getCode() != 200) {
                    return;
                }

                DFResponseResult<List<CheckSerialBean>> resultBean = rootBean.getResult();
                // An empty result is routed to onError so it plays the fail sound and shows a
                // toast.
                if (resultBean.getData() == null || resultBean.getData().size() <= 0) {
                    onError(ResponseUtil.error(rootBean));
                    return;
                }

                List<CheckSerialBean> result = resultBean.getData();
                List<String> failSnList = new ArrayList<>();
                List<CheckSerialBean> validSnList = new ArrayList<>();
                for (CheckSerialBean serialBean:result
                ) {
                    // A serial the server could not match to a SKU fails in all-goods mode;
                    // otherwise it is credited to the current line and, if set, to its current
                    // batch.
                    if (TextUtils.isEmpty(serialBean.getSkuId())) {
                        if (isAllGoodsToRfid) {
                            failSnList.add(serialBean.getSerialNo());
                            continue;
                        }
                        //兼容未识别唯一码的情况
                        serialBean.setSkuId(mGoods.getSkuId());
                        if (null != mBatchItem) {
                            serialBean.setBatchNo(mBatchItem.getBatchNo());
                        }
                    }

                    boolean canContain = false;
                    if (isAllGoodsToRfid) {
                        for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods
                        ) {
                            if (goodsBean.getSkuId().equals(serialBean.getSkuId())) {
                                if (Util.getString(R.string.common_one).equals(goodsBean.getIsBatch())) {
                                    // A null batch number becomes "" so the case-insensitive
                                    // comparison below has a value to call on.
                                    if (null == serialBean.getBatchNo()) {
                                        serialBean.setBatchNo("");
                                    }

                                    // With appointed batches enabled, a serial on a batch line is
                                    // accepted only if its batch is one of that line's batches.
                                    if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(goodsBean.getBatchList()) && goodsBean.getBatchList().get(0).isAppointBatch()) {
                                        for (ReceiveGoods.BatchInfoBean batch : goodsBean.getBatchList()) {
                                            if (serialBean.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                                                canContain = true;
                                                break;
                                            }
                                        }
                                        // The search moves on to further order lines with the same
                                        // SKU, so a later line can still accept this serial.
                                        continue;
                                    }
                                }

                                canContain = true;
                                break;
                            }
                        }
                    } else {
                        if (mGoods.getSkuId().equals(serialBean.getSkuId())) {
                            canContain = true;
                            if (Util.getString(R.string.common_one).equals(mGoods.getIsBatch())) {
                                if (null == serialBean.getBatchNo()) {
                                    serialBean.setBatchNo("");
                                }

                                // Same appointed-batch rule as above, limited to the current line.
                                if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                                    canContain = false;
                                    for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                                        if (serialBean.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                                            canContain = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (!canContain) {
                        failSnList.add(serialBean.getSerialNo());
                    } else {
                        validSnList.add(serialBean);
                    }
                }

                // When nothing is accepted, one dialog lists the repeated and the unrecognized
                // serials.
                if (validSnList.size() == 0) {
                    StringBuilder message = new StringBuilder();
                    message.append("当前不存在可用的唯一码\r\n");

                    if (repeatSnList.size() > 0) {
                        message.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
                    }

                    if (failSnList.size() > 0) {
                        if (!TextUtils.isEmpty(message.toString())) {
                            message.append("\r\n");
                        }
                        message.append("以下唯一码识别失败：" + StringUtil.listToString(failSnList));
                    }

                    DialogUtil.tip(getView().getActivity(), message.toString());
                } else {
                    // Holds each order line that matches an accepted serial's SKU; skuMap keeps
                    // one line per SKU, the last one found when a SKU appears on several lines.
                    List<StockInOrderBean.StockInDetailViewsBean> orderGoods = new ArrayList<>();
                    HashMap<String, StockInOrderBean.StockInDetailViewsBean> skuMap = new HashMap<>();
                    if (isAllGoodsToRfid) {
                        // Rebuilt from the accepted serials so it holds only the SKUs of this
                        // batch of RFID reads.
                        skuidSet.clear();
                        for (CheckSerialBean serialBean:validSnList
                        ) {
                            skuidSet.add(serialBean.getSkuId());
                        }

                        for (String skuId:skuidSet
                        ) {
                            for (StockInOrderBean.StockInDetailViewsBean goodsBean:initOrderGoods
                            ) {
                                if (skuId.equals(goodsBean.getSkuId())) {
                                    orderGoods.add(goodsBean);
                                    skuMap.put(goodsBean.getSkuId(), goodsBean);
                                }
                            }
                        }
                    } else {
                        orderGoods.add(mGoods);
                    }
                    getAssistBarcodeConvert(validSnList, orderGoods, failSnList, repeatSnList, skuMap);
                }
            }

            @Override
            public void onError(String message) {
                Util.playFail();
                getView().showProgress(false);
                PrintUtil.toastMakeText(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }
}
