package jky.df.pda.goodslocation.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.DFResponseResult;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.CheckGoodsBean;
import jky.df.pda.goodslocation.bean.ReceiveBoxBean;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsWithoutOrderView;

/**
 * Presenter for receiving goods without an order. It handles scan results, the batch, SN,
 * goods-select and RFID screens, and the checks run before a receipt is submitted.
 */
public class ReceiveGoodsWithoutOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView> implements ScanEditText.OnScanListener {

    private ReceiveGoodsModel model;

    private ReceiveGoods mGoods;
    private String mBarcode;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private String ownerId;
    private String positionId;
    private boolean serialCheck;//单个sn添加sn标记
    /**
     * When true, quantities go through assist-barcode conversion instead of adding one per scan.
     */
    private boolean assistBarcode;
    private String entryType;

    private BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;
    /**
     * 收货商品集合(商品基础信息)
     **/
    private List<CheckGoodsBean.DataBean> goodsList;
    private ReceivePrintBean settingBean;

    private boolean allowSelectStorageUnit;// 自选存储单位开关
    private String goodsStorageUnitDiffError;
    private boolean isAllGoodsToRfid;// 所有商品rfid转换
    private Set<String> skuIdSet;//记录唯一码对应商品的SkuIds
    private boolean hasCheckPosition;// 是否检查过库位

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Every branch below reads data without a null check.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 1) {
            ReceiveGoods.BatchInfoBean batchInfoBean = data.getParcelableExtra("batch");
            if (batchInfoBean != null) {
                boolean isBatchAndFind = false;
                // For serial-managed goods in single-SN mode, choosing a batch only makes it the
                // active one and does not add quantity. A new batch starts at "0"; the SN entry
                // sets the amount later.
                if (mGoods.getIsSerailManagement() == 1 && serialCheck) {
                    if (mGoods.getBatchList() == null) {
                        mGoods.setBatchList(new ArrayList<ReceiveGoods.BatchInfoBean>());
                    }

                    for (ReceiveGoods.BatchInfoBean batchInfoBean1 : mGoods.getBatchList()) {
                        // Only the matching batch is unlocked and every other batch is locked, so
                        // one batch stays active.
                        if (batchInfoBean.getBatchNo().equalsIgnoreCase(batchInfoBean1.getBatchNo())) {
                            isBatchAndFind = true;
                            batchInfoBean1.setLocked(false);
                        } else {
                            batchInfoBean1.setLocked(true);
                        }
                    }
                    if (!isBatchAndFind) {
                        batchInfoBean.setLocked(false);
                        batchInfoBean.setBatchAmount("0");
                        mGoods.getBatchList().add(batchInfoBean);
                    }
                    refreshGoods();
                } else {
                    resetBatch(batchInfoBean, 1);
                }
            } else {
                // When no batch comes back, the current goods go to the top of the list, but only
                // if that SKU is not listed yet.
                if (mGoods != null) {
                    List<ReceiveGoods> list = simpleAdapter.getData();
                    for (ReceiveGoods goods : list) {
                        if (mGoods.getSkuId().equals(goods.getSkuId())) {
                            return;
                        }
                    }

                    simpleAdapter.getData().add(0, mGoods);
                    simpleAdapter.notifyItemChanged(0);
                    // 列表有第一条商品时显示按钮
                    if (simpleAdapter.getData().size() == 1) {
                        getView().getLayoutBtn().setVisibility(View.VISIBLE);
                    }
                    getView().getList().smoothScrollToPosition(0);
                }
            }
        } else if (requestCode == 2) {
            List<String> snList = data.getStringArrayListExtra("snList");
            List<String> sn2List = data.getStringArrayListExtra("sn2List");

            // A null list means no SN result came back. An empty list is a real "all SNs removed"
            // result and is handled below.
            if (snList == null) {
                return;
            }
            if (goodsIsBatchAndSn(mGoods)) {
                if (sn2List != null && sn2List.size() > 0) {
                    mBatchItem.setBatchSn2List(sn2List);
                } else {
                    mBatchItem.setBatchSn2List(null);
                }
                mBatchItem.setBatchSnList(snList);

                // An emptied SN list for a batch removes that batch's whole amount from the goods
                // total and sets the batch to zero.
                if (snList.size() == 0) {
                    mGoods.setPickedCount(DoubleUtil.sub(mGoods.getPickedCount(), NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                    mBatchItem.setBatchAmount("0");
                    refreshGoods();
                } else {
                    resetBatch(mBatchItem, 2);
                }
            } else {
                if (sn2List != null && sn2List.size() > 0) {
                    mGoods.setSn2List(sn2List.toArray(new String[]{}));
                } else {
                    mGoods.setSn2List(null);
                }

                if (snList.size() > 0) {
                    String[] sns = snList.toArray(new String[]{});
                    // Both branches store the new SNs. The count is recomputed through resetBatch
                    // only when the number of SNs changed.
                    if (mGoods.getSnList() != null && mGoods.getSnList().length == snList.size()) {
                        mGoods.setSnList(sns);
                    } else {
                        mGoods.setSnList(sns);
                        resetBatch(null, 2);
                    }
                } else {
                    // Clearing SNs that were set resets the picked count to 0 and redoes the
                    // assist-unit conversion. If there were no SNs before, nothing changes.
                    if (mGoods.getSnList() != null && mGoods.getSnList().length > 0) {
                        mGoods.setSnList(null);
                        mGoods.setPickedCount(0);
                        assistUnitConvert(mGoods, false);
                    }
                }
            }
        } else if (requestCode == 1089) {
            String goodsId = data.getStringExtra("SELECT_GOODS");
            if (!TextUtils.isEmpty(goodsId)) {
                assistBarcode = false;
                // The selection is a comma-separated SKU id list. With a single id, the first
                // match ends the handler. With several ids, initGoods runs for every match.
                List<String> goodsIds = Arrays.asList(goodsId.split(","));
                int size = goodsIds.size();
                for (String selectGoodsId : goodsIds) {
                    int i = 0;
                    while (goodsList != null && i < goodsList.size()) {
                        CheckGoodsBean.DataBean dataBean = goodsList.get(i);
                        if (dataBean.getGoodsDTO().getSkuId().equals(selectGoodsId)) {
                            initGoods(dataBean.getGoodsDTO(), mBarcode);
                            if (size == 1) {
                                return;
                            }
                        }
                        i++;
                    }
                }
            }
        } else if (requestCode == 17) {
            List<String> snList = data.getStringArrayListExtra("RFID_LIST");
            if (!CollectionUtil.isEmpty(snList)) {
                List<String> checkList = new ArrayList<>();
                List<String> errorList = new ArrayList<>();
                for (String sn : snList) {
                    // SNs already entered are set aside as repeats, and only the rest are sent for
                    // validation.
                    if (isSnRepeat(sn)) {
                        errorList.add(sn);
                        continue;
                    }
                    checkList.add(sn);
                }

                if (checkList.size() > 0) {
                    validSn(checkList, errorList);
                } else {
                    StringBuilder builder = new StringBuilder();
                    builder.append("当前不存在可用的唯一码\r\n");
                    if (errorList.size() > 0) {
                        String s = "以下唯一码重复：" + StringUtil.listToString(errorList);
                        builder.append(s);
                    }
                    DialogUtil.tip(getView().getActivity(), builder.toString());
                }
            }
        }
    }

    /**
     * type
     * 1:选择批次后添加
     * 2:sn处理
     */
    private void resetBatch(ReceiveGoods.BatchInfoBean batchInfo, int type) {
        boolean isBatchAndFind = false;
        // Falls back to the goods' own SKU barcode when no barcode was scanned.
        if (TextUtils.isEmpty(mBarcode)) {
            mBarcode = mGoods.getSkuBarcode();
        }

        if (type == 2) {
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode())
                    && !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }
            if (assistBarcode) {
                // For batch and SN goods the count comes from the active batch's SN list,
                // otherwise from the goods SN array.
                double count = goodsIsBatchAndSn(mGoods) ? mBatchItem.getBatchSnList().size() : mGoods.getSnList().length;
                if (!TextUtils.isEmpty(mBarcode)) {
                    getAssistBarcodeConvert(mBarcode, count, null, mGoods);
                } else {
                    startAssistBarcodeConvert(null, count, null, mGoods);
                }
                return;
            }
            if (serialCheck) {
                if (goodsIsBatchAndSn(mGoods)) {
                    //修改sn
                    mGoods.setPickedCount(mGoods.getPickedCount() + mBatchItem.getBatchSnList().size() - NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
                    mBatchItem.setBatchAmount(mBatchItem.getBatchSnList().size() + "");
                } else {
                    mGoods.setPickedCount(mGoods.getSnList().length);
                }
            } else {
                // Without the single-SN flag, the picked count is only raised to the SN count and
                // never lowered by it.
                if (mGoods.getSnList().length > mGoods.getPickedCount()) {
                    mGoods.setPickedCount(mGoods.getSnList().length);
                }
            }
        } else {
            if (mGoods.getBatchList() == null) {
                mGoods.setBatchList(new ArrayList<ReceiveGoods.BatchInfoBean>());
            }

            if (mGoods.getBatchList().size() > 0) {
                for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                    if (batchInfo.getBatchNo().equalsIgnoreCase(batchInfoBean.getBatchNo())) {
                        isBatchAndFind = true;
                        batchInfoBean.setLocked(false);
                        if (!assistBarcode) {
                            // The amount is kept as a string. Adding 1.0 to the parsed value gives
                            // "2.0"-style text after the first increment.
                            batchInfoBean.setBatchAmount("" + (NumberUtil.parseDouble(batchInfoBean.getBatchAmount()) + 1.0));
                            mGoods.setPickedCount(mGoods.getPickedCount() + 1);
                        } else {
                            getAssistBarcodeConvert(mBarcode, 0, batchInfoBean, mGoods);
                            return;
                        }
                    } else {
                        batchInfoBean.setLocked(true);
                    }
                }
            }

            if (!isBatchAndFind) {
                // With assistBarcode on, a new batch is added before its lock and amount are set,
                // so those are left to the conversion.
                mGoods.getBatchList().add(batchInfo);
                if (assistBarcode) {
                    getAssistBarcodeConvert(mBarcode, 0, batchInfo, mGoods);
                    return;
                }

                batchInfo.setLocked(false);
                mGoods.setPickedCount(mGoods.getPickedCount() + 1);
                batchInfo.setBatchAmount("1");
            }
        }
        refreshGoods();
    }

    //sn可以批量添加
    private void validSn(List<String> snList, List<String> errorSnList) {
        getView().showProgress(true);
        CommonModel.checkSerialNos(GsonUtil.gsonString(snList), ownerId,
                new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {

                    @Override
                    public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                        getView().showProgress(false);
                        if (response.getCode() == 200) {
                            DFResponseResult<List<CheckSerialBean>> responseResult = response.getResult();
                            // Success with no data is reported through onError, like a failed
                            // request.
                            if (responseResult.getData() != null && responseResult.getData().size() > 0) {
                                List<CheckSerialBean> oneSnList = responseResult.getData();
                                List<String> failSnList = new ArrayList<>();
                                List<CheckSerialBean> rfidSnList = new ArrayList<>();
                                for (CheckSerialBean sn : oneSnList) {
                                    // An SN with no SKU fails in all-goods RFID mode. Otherwise it
                                    // is taken to belong to the current goods.
                                    if (TextUtils.isEmpty(sn.getSkuId())) {
                                        if (isAllGoodsToRfid) {
                                            failSnList.add(sn.getSerialNo());
                                            continue;
                                        } else {
                                            // 未返回skuId时使用当前商品
                                            sn.setSkuId(mGoods.getSkuId());
                                        }
                                    }
                                    // A null batch becomes "" so that such SNs group under one key
                                    // in addRfidSnList.
                                    if (sn.getBatchNo() == null) {
                                        sn.setBatchNo("");//处理无批次哦
                                    }
                                    // sn扫描，必须是当前商品，或者所有商品rfid转换
                                    boolean isCorrect = isAllGoodsToRfid || mGoods.getSkuId().equals(sn.getSkuId());
                                    if (!isCorrect) {
                                        failSnList.add(sn.getSerialNo());
                                    } else {
                                        rfidSnList.add(sn);
                                    }
                                }

                                if (rfidSnList.size() == 0) {
                                    StringBuilder builder = new StringBuilder();
                                    builder.append("当前不存在可用的唯一码\r\n");
                                    if (errorSnList.size() > 0) {
                                        String s = "以下唯一码重复：" + StringUtil.listToString(errorSnList);
                                        builder.append(s);
                                    }
                                    if (failSnList.size() > 0) {
                                        String tmp = builder.toString();
                                        if (!TextUtils.isEmpty(tmp)) {
                                            builder.append("\r\n");
                                        }
                                        builder.append("以下唯一码识别失败：" + StringUtil.listToString(failSnList));
                                    }
                                    DialogUtil.tip(getView().getActivity(), builder.toString());
                                } else {
                                    // The SKU set is rebuilt from the accepted SNs only and joined
                                    // to fetch their goods details.
                                    skuIdSet.clear();
                                    for (CheckSerialBean bean : rfidSnList) {
                                        skuIdSet.add(bean.getSkuId());
                                    }

                                    getGoodsMoreInfo(StringUtil.listToString(skuIdSet), rfidSnList, errorSnList, failSnList);
                                }
                            } else {
                                onError(ResponseUtil.error(response));
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Util.playFail();
                        getView().showProgress(false);
                        PrintUtil.toastMakeText(error);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showProgress(false);
                    }
                });
    }

    private void getGoodsMoreInfo(String skuIds, final List<CheckSerialBean> snList, final List<String> errorSnList, final List<String> failSnList) {
        getView().showProgress(true);
        model.getGoodsDetailByWarehouse(skuIds,
                new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {

                    @Override
                    public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                        // The response may arrive after the view is detached.
                        if (getView() == null) {
                            return;
                        }

                        if (response.getCode() == 200) {
                            List<ReceiveGoods> goodsList = response.getResult().getData();
                            if (goodsList != null && goodsList.size() > 0) {
                                StringBuilder builder = new StringBuilder();
                                if (snList.size() == 0) {
                                    builder.append("当前不存在可用的唯一码\r\n");
                                }
                                if (errorSnList.size() > 0) {
                                    String s = "以下唯一码重复：" + StringUtil.listToString(errorSnList);
                                    builder.append(s);
                                }
                                if (failSnList.size() > 0) {
                                    String tmp = builder.toString();
                                    if (!TextUtils.isEmpty(tmp)) {
                                        builder.append("\r\n");
                                    }
                                    builder.append("以下唯一码识别失败：" + StringUtil.listToString(failSnList));
                                }

                                // When there are repeat or failure messages, the accepted SNs are
                                // added only after the tip dialog is dismissed. Otherwise they are
                                // added at once.
                                if (!TextUtils.isEmpty(builder.toString())) {
                                    DialogUtil.tip(getView().getActivity(), builder.toString(), null, dialog -> {
                                        if (snList.size() > 0) {
                                            addRfidSnList(snList, goodsList);
                                        }
                                    });
                                } else {
                                    addRfidSnList(snList, goodsList);
                                }
                            } else {
                                PrintUtil.toastMakeText(ResponseUtil.error(response));
                                Util.playFail();
                            }
                        } else {
                            PrintUtil.toastMakeText(ResponseUtil.error(response));
                            Util.playFail();
                        }
                    }

                    @Override
                    public void onError(String e) {
                        super.onError(e);
                        if (getView() == null) {
                            return;
                        }

                        if (!TextUtils.isEmpty(e)) {
                            PrintUtil.toastMakeText(e);
                        }
                        Util.playFail();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showProgress(false);
                    }
                });
    }

    /**
     * Groups SNs into one box per SKU and batch. Example: two SNs of SKU A in batch B1 and one of
     * SKU A with no batch give two boxes with counts "2" and "1".
     */
    private void addRfidSnList(List<CheckSerialBean> rfidSnList, List<ReceiveGoods> goodsList) {
        List<ReceiveBoxBean> receiveBoxSnList = new ArrayList<>();
        HashMap<String, ReceiveBoxBean> batchMap = new HashMap<>();
        HashMap<String, ReceiveGoods> batchGoodsMap = new HashMap<>();
        for (ReceiveGoods goods : goodsList) {
            batchGoodsMap.put(goods.getSkuId(), goods);
        }
        for (CheckSerialBean rfidCode : rfidSnList) {
            ReceiveBoxBean boxBatchBean = batchMap.get(rfidCode.getSkuId() + StringUtil.val(rfidCode.getBatchNo()));
            if (boxBatchBean == null) {
                boxBatchBean = new ReceiveBoxBean();
                boxBatchBean.setSkuId(rfidCode.getSkuId());
                boxBatchBean.setBatchNo(rfidCode.getBatchNo());

                boxBatchBean.setSnInoutList(new ArrayList());
                ReceiveGoods info = batchGoodsMap.get(rfidCode.getSkuId());
                // A SKU missing from the details response gets a box with no goods name, barcode
                // or management flags.
                if (info != null) {
                    boxBatchBean.setGoodsName(info.getGoodsName());
                    boxBatchBean.setGoodsNo(info.getGoodsNo());
                    boxBatchBean.setImgUrl(info.getImgUrl());
                    boxBatchBean.setSkuBarcode(info.getSkuBarcode());
                    boxBatchBean.setSkuName(info.getSkuName());
                    boxBatchBean.setMainBarcode(info.getMainBarcode());
                    boxBatchBean.setIsBatch(info.getIsBatchManagement());
                    boxBatchBean.setIsSn(info.getIsSerailManagement());
                    boxBatchBean.setUnit(info.getUnitName());
                    boxBatchBean.setIsPeriodManage(info.getIsPeriodManage());
                    boxBatchBean.setShelfLife(info.getShelfLife());
                    boxBatchBean.setShelfLifeUnit(info.getShelfLiftUnit());
                    boxBatchBean.setSkuAssBarcode(info.getSkuAssBarcode());
                    boxBatchBean.setGoodsId(info.getGoodsId());
                }
            }

            List<BoxBean.SnBean> snBeanList = boxBatchBean.getSnInoutList();
            BoxBean.SnBean snBean = new BoxBean.SnBean();
            snBean.setSn(rfidCode.getSerialNo());
            snBean.setSn2(rfidCode.getSerialNo2());
            snBean.setSkuId(rfidCode.getSkuId());
            snBeanList.add(snBean);
            boxBatchBean.setBoxCount(snBeanList.size() + "");

            batchMap.put(rfidCode.getSkuId() + StringUtil.val(rfidCode.getBatchNo()), boxBatchBean);
        }

        // HashMap order, so boxes do not keep the scan order.
        for (Map.Entry<String, ReceiveBoxBean> item : batchMap.entrySet()) {
            receiveBoxSnList.add(item.getValue());
        }
        setBoxNo(receiveBoxSnList, null);
    }

    /**
     * Sum of picked counts over all listed goods, added with DoubleUtil.
     */
    private double getTotalAmount() {
        double total = 0;
        for (ReceiveGoods data : simpleAdapter.getData()) {
            total = DoubleUtil.doubleAdd(total, data.getPickedCount());
        }
        return total;
    }

    /**
     * 验证提交信息
     */
    private void verifyCommitData() {
        // A position is required unless the setting receives to the recommended position.
        if (positionId == null && !settingBean.isReceiveByRecommendPosition()) {
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_in_position_limit));
            return;
        }

        if (TextUtils.isEmpty(entryType)) {
            PrintUtil.toastMakeText(Util.getString(R.string.location_select_instorage_type));
            return;
        }

        String postage = EditTextUtil.getString(getView().getEtPostage()).trim();
        // Postage that does not parse counts as -1 and passes. Only values above 99999 are
        // rejected, and the cursor is then put at the end of the field.
        if (NumberUtil.parseDouble(postage, -1.0) > 99999.00d) {
            PrintUtil.toastMakeText(Util.getString(R.string.common_max_postage_limit));
            Util.playFail();
            getView().getEtPostage().setSelection(postage.length());
            getView().getEtPostage().requestFocus();
            return;
        }

        CommitReceiveGoods commitReceiveGoods = getCommitGoods();
        // A null result means the goods failed to build and submission stops.
        if (commitReceiveGoods == null) {
            return;
        }
        // 未检查过库位时先检查库位，检查后重置标记
        if (!hasCheckPosition) {
            checkPositionStock(positionId);
            return;
        } else {
            hasCheckPosition = false;
        }
        // When a storage-unit mismatch message exists and unit selection is allowed, the user must
        // confirm before volume and weight processing.
        if (allowSelectStorageUnit && !TextUtils.isEmpty(goodsStorageUnitDiffError)) {
            DialogUtil.confirm(getView().getActivity(), "", goodsStorageUnitDiffError,
                    v -> processVolumeWeight(commitReceiveGoods), null);
        } else {
            processVolumeWeight(commitReceiveGoods);
        }

    }
}
