package com.example.distribution.aftersale.activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityReturnGoodsToWBinding;
import com.example.distribution.aftersale.adapter.ReturnGoodsToWarehouseAdapter;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.model.ReturnGoodsToWarehouseModel;
import com.example.distribution.aftersale.util.GoodsCheckSnUtil;
import com.example.distribution.aftersale.util.OrderReturnCacheUtil;
import com.example.distribution.features.receipttask.bean.BoxBean;
import com.example.distribution.features.receipttask.bean.ReceiveBoxBean;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.GoodsAttrBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.takepictures.OpenCameraActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.GoodsVolumeWeightUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.SnUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.warehouseclassification.activityresult.ReturnClassificationBean;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.SoundUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReturnGoodsToWarehouseActivity extends BaseViewBindingActivity<DisActivityReturnGoodsToWBinding> implements View.OnClickListener {

    private ActivityResultLauncher<ReturnClassificationBean> doWarehouseClassificationLauncher;
    /**
     * Return lines shown in the list; RFID matches add counts and serials to these beans in place,
     * and a matched line may be moved to the top.
     */
    private final List<TradeAfterGoodsDtoArrBean> goodsList = new ArrayList<TradeAfterGoodsDtoArrBean>();
    private final ReturnGoodsToWarehouseModel mModel = new ReturnGoodsToWarehouseModel();
    /**
     * Read once when the activity is created. receiveSuccess reads the cache again instead of
     * using this field.
     */
    private OrderReturnToWarehouseSetVo vo = OrderReturnCacheUtil.getVo();
    private ReturnGoodsToWarehouseAdapter mAdapter;
    /**
     * MD5 digests of return payloads whose request has not completed yet. An identical payload is
     * dropped until its request's onComplete removes the digest.
     */
    private final Set<String> mReqSet = new HashSet<>(16);
    /**
     * Serials already placed on a line in this session. RFID scans check this list first, so a tag
     * read twice is reported as a repeat instead of being counted again.
     */
    private final ArrayList<SerialAndSerial2Bean> mUsedSNs = new ArrayList<>();
    /**
     * Target line and batch for the next serial lookup. checkSnAvailable reads them once and
     * clears them.
     */
    private TradeAfterGoodsDtoArrBean mSnGoodsBean;
    private BatchBean mSnBatchBean;
    private String ownerId;

    /**
     * Stamps the current operator on the submission, then runs volume and weight processing before
     * any warehouse or serial checks. The progress indicator is hidden on both outcomes.
     */
    private void submitReturnData(CommitReceiveGoods commitReceiveGoods) {
        commitReceiveGoods.setHandlerOperator(DFCacheHelper.getRealName());
        commitReceiveGoods.setHandlerOperatorId(DFCacheHelper.getUserId());
        showProgress(true);
        GoodsVolumeWeightUtil.processVolumeWeight(getActivity(), commitReceiveGoods, new CallBack<CommitReceiveGoods>() {
            @Override
            public void onSuccess(CommitReceiveGoods bean) {
                showProgress(false);
                checkWorkWarehouse(bean);
            }

            @Override
            public void onFail(String msg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    /**
     * Fills the source warehouse only when a work warehouse is set and exactly one logical
     * warehouse id is cached. A comma-separated list of ids leaves the lines unchanged.
     */
    private void checkWorkWarehouse(final CommitReceiveGoods commitReceiveGoods) {
        if (DFCacheHelper.isWorkWarehouse()) {
            String warehouseId = DFCacheHelper.getLogicalWarehouseIds();
            if (!TextUtils.isEmpty(warehouseId) && !warehouseId.contains(",")) {
                String warehouseName = DFCacheHelper.getLogicalWarehouseNames();
                List<CommitReceiveGoods.GoodsBean> goodsBeanList = commitReceiveGoods.getGoodsList();
                if (goodsBeanList != null) {
                    for (CommitReceiveGoods.GoodsBean bean : goodsBeanList) {
                        bean.setSourceWarehouseId(warehouseId);
                        bean.setSourceWarehouseName(warehouseName);
                    }
                }
            }
        }
        doReturnSubmit(commitReceiveGoods, true, null);
    }

    /**
     * The logistics-number flag is set before serialising, so the confirmed resubmit with false
     * hashes to a new request id and is not blocked by the first one.
     */
    private void doReturnSubmit(CommitReceiveGoods commitReceiveGoods, boolean checkLogisticsNo, final String stockWarehouseStr) {
        commitReceiveGoods.setIsCheckLogisticNo(checkLogisticsNo ? 1 : 0);
        commitReceiveGoods.setType(1);
        // A serial count mismatch stops the submit before a request id is recorded, so nothing is
        // left in mReqSet.
        String tip = GoodsCheckSnUtil.isAllSnCountOk(commitReceiveGoods);
        if (!TextUtils.isEmpty(tip)) {
            ToastUtil.toastFail(tip);
            return;
        }
        String json = GsonUtil.toJson(commitReceiveGoods);
        String reqId = MD5Util.getMd5Value(json);
        if (mReqSet.contains(reqId)) {
            return;
        }
        mReqSet.add(reqId);
        Map<String, String> body = new HashMap<>(16);
        body.put("receive", json);
        if (getCameraInfo(vo) != null) {
            body.put("camera", GsonUtil.toJson(getCameraInfo(vo)));
        }
        if (!TextUtils.isEmpty(stockWarehouseStr)) {
            body.put("isMultistep", "1");
            body.put("stockWarehouseStr", stockWarehouseStr);
        }
        showProgress(true);
        mModel.returnFinish(body, new DFHttpCallBack<DFResponse<ReceiveResultBean>>(getActivity(), false) {
            @Override
            public void onSuccess(final DFResponse<ReceiveResultBean> result) {
                List<ClassificationBean> stockList = null;

                // Serial numbers in the stock-in result get the base barcode of the first list
                // line whose specId equals their skuId.
                if (result != null && result.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_return_to_warehouse));
                    ReceiveResultBean resultBean = result.getResult().getData();
                    if (resultBean != null) {
                        stockList = resultBean.getStockInMsg();
                    }

                    if (stockList != null && stockList.size() > 0) {
                        for (ClassificationBean bean : stockList) {
                            bean.setBillType("0");
                            for (TradeAfterGoodsDtoArrBean cache : goodsList) {
                                if (bean.getSkuId().equals(cache.getSpecId())) {
                                    bean.setSkuBarcode(BarcodeUtil.baseBarcode(cache.getBarcode()));
                                    break;
                                }
                            }
                        }
                        // Only the first stock entry's warehouse list decides whether
                        // classification opens. If it is empty, the return finishes directly.
                        if (!CollectionUtil.isEmpty(stockList.get(0).getWarehouseList())) {
                            ReturnClassificationBean returnClassificationBean = new ReturnClassificationBean(stockList, commitReceiveGoods);
                            doWarehouseClassificationLauncher.launch(returnClassificationBean);
                        } else {
                            receiveSuccess(result);

                        }
                    } else {
                        receiveSuccess(result);
                    }

                } else if (result != null) {

                    // These two sub-codes are handled here. The first only shows a tip. The second
                    // asks the user and, if confirmed, resends the same data without the
                    // logistics-number check, keeping any multistep warehouse string.
                    if ("0051430033".equals(result.getSubCode())) {
                        String msg = StringUtil.val(result.getMsg()) + Util.getString(R.string.common_unit_error);
                        DialogUtil.tip(getActivity(), msg, getString(R.string.common_confirm), 3, null);
                        SoundUtil.playFail();
                    } else if ("0051430037".equals(result.getSubCode())) {
                        DialogUtil.confirm(getActivity(), "", result.getMsg(), v -> {
                            doReturnSubmit(commitReceiveGoods, false, stockWarehouseStr);
                        }, null);
                    } else {
                        ToastUtil.toastFail(ResponseUtil.error(result));
                    }
                } else {
                    ToastUtil.toastFail(ResponseUtil.errorNoData((DFResponse) null));
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                Util.playFail();
                PrintUtil.toastMakeText(error);
            }

            @Override
            public void onComplete() {
                showProgress(false);
                mReqSet.remove(reqId);
            }
        });
    }

    private void receiveSuccess(DFResponse<ReceiveResultBean> result) {
        // The page is reset on every path. When a picture is requested, the camera screen is
        // started first and gets the result data as JSON.
        if (OrderReturnCacheUtil.getVo().isOpenCamera()) {
            DialogUtil.confirm(getActivity(), Util.getString(R.string.common_need_to_take_pictures), v -> {
                Intent cameraIntent = new Intent(getActivity(), OpenCameraActivity.class);
                ReceiveResultBean resultBean = result.getResult().getData();
                if (resultBean != null) {
                    resultBean.setOperateStep("退货入库");
                }
                cameraIntent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(resultBean));
                getActivity().startActivity(cameraIntent);
                resetPage();
            }, v -> {
                resetPage();
            });
        } else {
            resetPage();
        }
    }

    /**
     * Splits scanned codes into serials already used and new ones. If none are new, only the
     * repeat tip is shown and no request is made.
     */
    private void processRfidRapidIdentify(final List<String> codeList) {

        List<String> dupList = new ArrayList<>();
        List<String> availableList = new ArrayList<>();
        for (String sn : codeList) {
            if (SnUtil.isSnExists(mUsedSNs, sn)) {
                dupList.add(sn);
            } else {
                availableList.add(sn);
            }
        }
        if (availableList.size() > 0) {
            getRfidSnInfo(dupList, availableList);
        } else {
            DialogUtil.tip(this, getString(R.string.common_sn_reapeat) + StringUtil.listToString(dupList));
        }
    }

    private void getRfidSnInfo(final List<String> dupList, final List<String> availableList) {
        showProgress(true);

        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(availableList, ownerId, DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(this, false) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> result) {
                showProgress(false);
                // An empty serial list from the server is treated as an error.
                if (result.getCode() == 200) {
                    List<SerizDetailBean> data = result.getResult().getData();
                    if (data != null && data.size() > 0) {
                        checkSnAvailable(dupList, data);
                    } else {
                        onError(ResponseUtil.errorNoData(result)
                        );
                    }
                } else {
                    onError(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(error);

            }
        });
    }

    /**
     * The target line and batch are cleared before any check so a later scan never reuses them.
     * With no target, serials without a skuId are rejected. With a target, serials without a skuId
     * take the target's sku and batch, and serials of another sku are rejected.
     */
    private void checkSnAvailable(List<String> dupList, List<SerizDetailBean> snList) {
        TradeAfterGoodsDtoArrBean goodsBean = mSnGoodsBean;
        BatchBean batchBean = mSnBatchBean;
        mSnGoodsBean = null;
        mSnBatchBean = null;

        String goodsDetailId = goodsBean == null ? null : goodsBean.getSpecId();
        String batchNo = batchBean == null ? null : batchBean.getBatchNo();

        List<SerizDetailBean> notSnList = new ArrayList<>();
        List<SerizDetailBean> availableList = new ArrayList<>();

        for (SerizDetailBean sizDetailBean : snList) {
            if (goodsDetailId == null) {
                if (TextUtils.isEmpty(sizDetailBean.getSkuId())) {
                    notSnList.add(sizDetailBean);
                } else {
                    availableList.add(sizDetailBean);
                }
            } else {
                if (TextUtils.isEmpty(sizDetailBean.getSkuId())) {
                    sizDetailBean.setSkuId(goodsDetailId);
                    sizDetailBean.setBatchNo(batchNo);
                    availableList.add(sizDetailBean);
                } else {
                    if (sizDetailBean.getSkuId().equals(goodsDetailId)) {
                        availableList.add(sizDetailBean);
                    } else {
                        notSnList.add(sizDetailBean);
                    }
                }
            }
        }
        if (dupList.size() > 0 || notSnList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            if (dupList.size() > 0) {
                sb.append(getString(R.string.common_sn_reapeat));
                sb.append(StringUtil.listToString(dupList));
                sb.append("\n");
            }
            if (notSnList.size() > 0) {
                sb.append(getString(R.string.common_sn_identify_fail));
                for (SerizDetailBean sizDetailBean : notSnList) {
                    sb.append(sizDetailBean.getSerialNo());
                    sb.append(",");
                }
            }
            // Matching of the accepted serials resumes only after the tip is dismissed, and it is
            // skipped when none were accepted.
            DialogUtil.tip(this, sb, null, v -> {
                if (availableList.size() > 0) {
                    matchGoodsBySn(availableList);
                }
            });
        } else {
            matchGoodsBySn(availableList);
        }
    }

    /**
     * Groups serials into one box per sku and batch key, counting one per serial. Example: three
     * serials for sku S1, batch "b1" give one box with key "S1B1", box count "3.0" and three
     * SnBeans.
     */
    private void matchGoodsBySn(List<SerizDetailBean> snList) {
        Map<String, ReceiveBoxBean> countMap = new HashMap<>(16);
        for (SerizDetailBean sn : snList) {
            String goodsNoBatch = snToKey(sn);
            ReceiveBoxBean goodsInOut = countMap.get(goodsNoBatch);
            if (goodsInOut == null) {
                goodsInOut = new ReceiveBoxBean();
                countMap.put(goodsNoBatch, goodsInOut);
                goodsInOut.setGoodsId(sn.getGoodsId());
                goodsInOut.setSkuId(sn.getSkuId());
                goodsInOut.setBatchNo(sn.getBatchNo());
                goodsInOut.setSkuBarcode(sn.getSkuBarcode());
                goodsInOut.setIsSn(1);
                // Batch management here only reflects whether the first serial of the group
                // carried a batch number. updateBoxGoodsAttr may overwrite it from the goods
                // attributes.
                goodsInOut.setIsBatch(sn.getBatchNo() == null ? 0 : 1);
            }
            goodsInOut.setBoxCount("" + (NumberUtil.parseDouble(goodsInOut.getBoxCount()) + 1));

            List<BoxBean.SnBean> sns = goodsInOut.getSnInoutList();
            if (sns == null) {
                sns = new ArrayList<>();
                goodsInOut.setSnInoutList(sns);
            }
            BoxBean.SnBean snBean = new BoxBean.SnBean();
            snBean.setSn(sn.getSerialNo());
            snBean.setSn2(sn.getSerialNo2());
            snBean.setBatchNo(sn.getBatchNo());
            sns.add(snBean);
        }
        updateBoxGoodsAttr(new ArrayList<>(countMap.values()), DFCacheHelper.getStore());
    }

    private String snToKey(SerizDetailBean sn) {
        // The batch is upper-cased, so batches that differ only in letter case share a box. The
        // box keeps the batch number of the first serial in the group.
        return sn.getSkuId() + StringUtil.val(sn.getBatchNo()).toUpperCase();
    }

    private void updateBoxGoodsAttr(final List<ReceiveBoxBean> goodsList, final String store) {
        // A set, so each sku is requested once however many boxes carry it.
        Set<String> goodsSet = new HashSet<>();
        for (ReceiveBoxBean bean : goodsList) {
            goodsSet.add(bean.getSkuId());
        }
        showProgress(true);
        CommonModel.getGoodsInfos(StringUtil.listToString(goodsSet), store, new DFHttpCallBack<DFResponse<List<GoodsAttrBean>>>(this, false) {
            @Override
            public void onSuccess(DFResponse<List<GoodsAttrBean>> result) {
                showProgress(false);
                if (result.isSuccess()) {
                    List<GoodsAttrBean> list = result.getResult().getData();
                    if (list != null && list.size() != 0) {
                        Map<String, GoodsAttrBean> goodsAttrMap = new HashMap<>();
                        for (GoodsAttrBean bean : list) {
                            goodsAttrMap.put(bean.getSkuId(), bean);
                        }
                        for (ReceiveBoxBean bean : goodsList) {
                            GoodsAttrBean attrBean = goodsAttrMap.get(bean.getSkuId());
                            // A box whose sku has no attributes in the reply keeps the values
                            // built from its serials.
                            if (attrBean != null) {
                                bean.setGoodsName(attrBean.getGoodsName());
                                bean.setGoodsNo(attrBean.getGoodsNo());
                                bean.setMainBarcode(attrBean.getMainBarcode());
                                bean.setUnit(attrBean.getUnitName());
                                bean.setGoodsId(attrBean.getGoodsId());
                                bean.setIsSn(attrBean.getIsSerailManagement());
                                bean.setIsBatch(attrBean.getIsBatchManagement());
                                bean.setIsPeriodManage(attrBean.getIsPeriodManage());
                                bean.setShelfLife(attrBean.getShelfLife());
                            }
                        }
                        matchSnGoods(goodsList, goodsAttrMap);
                    } else {
                        onError(ResponseUtil.errorNoData(result));
                    }
                } else {
                    onError(result.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                Util.playSuccess();
                DFToast.toast(error);
            }
        });
    }


    /**
     * Each box is added to every list line whose specId equals its skuId, because the inner loop
     * does not stop at the first match. The box's count and serials go to each of those lines.
     */
    private void matchSnGoods(List<ReceiveBoxBean> goodsList, final Map<String, GoodsAttrBean> goodsAttrMap) {
        List<ReceiveBoxBean> snNewGoods = new ArrayList<>();
        ReceiveBoxBean effectiveBoxBean = null;
        TradeAfterGoodsDtoArrBean effectiveGoods = null;
        for (ReceiveBoxBean boxBean : goodsList) {
            effectiveBoxBean = null;
            for (int i = 0; i < this.goodsList.size(); i++) {

                TradeAfterGoodsDtoArrBean goods = this.goodsList.get(i);
                if (boxBean.getSkuId().equals(goods.getSpecId())) {
                    double returnCount = NumberUtil.parseDouble(boxBean.getBoxCount());
                    double totalReturnCount = DoubleUtil.doubleAdd(goods.getReturnCount(), returnCount);

                    List<SerialAndSerial2Bean> sn12List = new ArrayList<>();
                    if (boxBean.getSnInoutList() != null) {
                        for (BoxBean.SnBean snBean : boxBean.getSnInoutList()) {
                            SerialAndSerial2Bean newSn = new SerialAndSerial2Bean(snBean.getSn(), snBean.getSn2(), boxBean.getBatchNo());
                            sn12List.add(newSn);
                            // Recorded here so later scans of the same serial are reported as
                            // repeats.
                            mUsedSNs.add(newSn);
                        }
                    }

                    // Batched boxes go to the batch whose entry is found by indexOf with a bean
                    // carrying only the batch number. If none is found, a new unlocked batch with
                    // contain 0 and the box's dates is appended. Boxes without a batch put their
                    // serials on the line's own chosen list.
                    if (!TextUtils.isEmpty(boxBean.getBatchNo())) {
                        List<BatchBean> batchBeans = goods.getBatchInfoList();
                        BatchBean newBatch = new BatchBean();
                        newBatch.setBatchNo(boxBean.getBatchNo());
                        int index = batchBeans.indexOf(newBatch);
                        if (index == -1) {
                            newBatch.setContain(0);
                            newBatch.setProductDate(boxBean.getProductDate());
                            newBatch.setExpireDate(boxBean.getExpireDate());
                            newBatch.setShelfLife(boxBean.getShelfLife());
                            newBatch.setShelfLifeUnit(boxBean.getShelfLifeUnit());
                            newBatch.setBatchNumber(null);
                            newBatch.setLock(false);
                            batchBeans.add(newBatch);
                        } else {
                            newBatch = batchBeans.get(index);
                        }
                        newBatch.setChooseCount(newBatch.getChooseCount() + NumberUtil.parseDouble(boxBean.getBoxCount()));
                        newBatch.getSnList().addAll(sn12List);
                    } else {
                        goods.getChooseSnList().addAll(sn12List);
                    }
                    goods.setReturnCount(totalReturnCount);
                    effectiveBoxBean = boxBean;
                    effectiveGoods = goods;
                }
            }
            // A box that matched no line is handed to addNewSnGoods.
            if (effectiveBoxBean == null) {
                snNewGoods.add(boxBean);
            }
        }


        // If any box needs a new line, the reorder and the assist-unit lookup are skipped.
        // Otherwise the last line matched is moved to the top, but only when there is more than
        // one line.
        if (snNewGoods.size() > 0) {
            addNewSnGoods(snNewGoods, goodsAttrMap);
        } else if (effectiveGoods != null) {
            if (this.goodsList.size() > 1) {
                this.goodsList.remove(effectiveGoods);
                this.goodsList.add(0, effectiveGoods);
                mAdapter.notifyDataSetChanged();
                viewBinding.recyclerview.smoothScrollToPosition(0);
            }
            getItemAssistUnit(effectiveGoods, null);
        }
    }
}
