package com.ixvivel.simplifiedversion.presenter.receivegoods;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.bean.checkgoodsallocation.CheckGoodsBean;
import com.ixvivel.simplifiedversion.bean.receivegoods.BoxBean;
import com.ixvivel.simplifiedversion.bean.receivegoods.ReceiveBoxBean;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsWithoutOrderView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.ReceiveGoods;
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
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Presenter for receiving goods without an order.
public class ReceiveGoodsWithoutOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView>
        implements ScanEditText.OnScanListener {
    ReceiveGoodsModel model;
    //选择的当前商品   拣货操作时 可能是批次商品
    private ReceiveGoods mGoods;
    /**
     * Batch whose serial list is edited through request code 2.
     */
    private ReceiveGoods.BatchInfoBean mBatchItem;
    BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;
    //货主Id
    private String ownerId;
    //启用辅助条码
    private boolean assistBarcode = false;
    //启用序列号
    private boolean serialCheck = false;
    private List<CheckGoodsBean.DataBean> goodsList;
    /**
     * When true, RFID serials may belong to any SKU; when false they must belong to mGoods.
     */
    private boolean isAllGoodsToRfid;
    /**
     * Last scanned barcode; resetBatch falls back to the SKU barcode when it is empty.
     */
    private String mBarcode;
    /**
     * Distinct SKU ids of the serials accepted in the latest RFID check.
     */
    private final Set<String> skuIdSet = new HashSet<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            // Code 1 returns a chosen batch, or none when goods are added without one.
            if (requestCode == 1) {
                if (mGoods == null) {
                    return;
                }
                ReceiveGoods.BatchInfoBean add = data.getParcelableExtra("batch");

                if (add != null) {

                    // Serial-managed goods only select the batch here; no quantity is added,
                    // because the amount comes from the serial list later. Only the chosen batch
                    // stays unlocked.
                    if (1 == mGoods.getIsSerailManagement() && serialCheck) {

                        if (mGoods.getBatchList() == null) {
                            mGoods.setBatchList(new ArrayList<>());
                        }
                        boolean have = false;
                        for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                            // Batch numbers match case-insensitively, and the returned batch must
                            // carry a non-null number.
                            if (add.getBatchNo().equalsIgnoreCase(bean.getBatchNo())) {
                                bean.setLocked(false);
                                have = true;
                            } else {
                                bean.setLocked(true);
                            }
                        }
                        if (!have) {
                            add.setLocked(false);
                            add.setBatchAmount("0");
                            // A new batch starts at amount "0" and goes to the top of the list.
                            mGoods.getBatchList().add(0, add);
                        }
                        refreshGoods();
                    } else {
                        resetBatch(add, 1);
                    }

                } else
                    if (mGoods != null) {

                        // A SKU already in the list is not added a second time.
                        for (ReceiveGoods goods : simpleAdapter.getData()) {
                            if (mGoods.getSkuId().equals(goods.getSkuId()))
                                return;
                        }

                        simpleAdapter.getData().add(0, mGoods);

                        simpleAdapter.notifyItemChanged(0);
                        // The bottom button appears only when the list goes from empty to one
                        // item.
                        if (simpleAdapter.getData().size() == 1) {//第一个添加按钮出现
                            getView().getLayoutBtn().setVisibility(View.VISIBLE);
                        }
                        getView().getList().smoothScrollToPosition(0);
                    }

            } else if (requestCode == 2) {
                if (mGoods == null) {
                    return;
                }
                List<String> snList = data.getStringArrayListExtra("snList");
                List<String> sn2List = data.getStringArrayListExtra("sn2List");
                if (snList == null) {
                    return;
                }

                // For goods under both batch and serial control the serials belong to mBatchItem,
                // which must be set before this result arrives.
                if (goodsIsBatchAndSn(mGoods)) {//如果批次也是序列号的 序列号是按批次来的

                    if (sn2List != null && sn2List.size() > 0) {
                        mBatchItem.setBatchSn2List(sn2List);
                    }else {
                        mBatchItem.setBatchSn2List(null);
                    }
                    mBatchItem.setBatchSnList(snList);

                    if (snList.size() == 0) {
                        // An emptied serial list removes the batch's share from the goods total
                        // before zeroing it: picked 5 with batch amount 3 becomes picked 2, batch
                        // 0.
                        mGoods.setPickedCount(DoubleUtil.sub(mGoods.getPickedCount(), NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                        mBatchItem.setBatchAmount("0");
                        refreshGoods();
                    } else {

                        resetBatch(mBatchItem, 2);
                    }


                } else {
                    if (sn2List != null && sn2List.size() > 0) {
                        mGoods.setSn2List(sn2List.toArray(new String[0]));
                    } else {
                        mGoods.setSn2List(null);
                    }
                    if (snList.size() > 0) {
                        String[] snArray = snList.toArray(new String[0]);
                        // A recount only runs when the serial count changed; the same number of
                        // serials just replaces the array and keeps the picked count.
                        if (mGoods.getSnList() == null || mGoods.getSnList().length != snList.size()) {
                            mGoods.setSnList(snArray);
                            resetBatch(null, 2);
                        } else {
                            mGoods.setSnList(snArray);
                        }
                    } else if (mGoods.getSnList() != null && mGoods.getSnList().length > 0) {
                        mGoods.setSnList(null);
                        mGoods.setPickedCount(0);
                        assistUnitConvert(mGoods, false);
                    }

                }

            } else if (requestCode == 1089) {
                //添加商品

                String hasGoods = data.getStringExtra("SELECT_GOODS");

                if (!TextUtils.isEmpty(hasGoods)) {
                    // Goods picked from the list are treated as not scanned by an assist barcode.
                    assistBarcode = false;

                    // The result is a comma-separated SKU id list. With a single id the first
                    // matching goods entry ends the handling; with several ids every match is
                    // initialised.
                    List<String> skuIdArray = Arrays.asList(hasGoods.split(","));
                    int size = skuIdArray.size();
                    for (String skuId : skuIdArray) {
                        for (int i = 0; i < goodsList.size(); i++) {
                            CheckGoodsBean.DataBean dataBean = goodsList.get(i);
                            if (dataBean.getGoodsDTO().getSkuId().equals(skuId)) {
                                initGoods(dataBean.getGoodsDTO(), mBarcode);
                                if (size == 1) {
                                    return;
                                }
                            }
                        }
                    }

                }

            } else if (requestCode == 17) {
                List<String> rfidList = data.getStringArrayListExtra("RFID_LIST");
                if (!CollectionUtil.isEmpty(rfidList)) {
                    List<String> repeatList = new ArrayList<>();//重复的SN
                    List<String> enableList = new ArrayList<>();//可用的RFID
                    // Tags already present are set aside as repeats; only the rest are checked
                    // with the server.
                    for (String sn : rfidList) {
                        if(isSnRepeat(sn)) {
                            repeatList.add(sn);
                        } else {
                            enableList.add(sn);
                        }
                    }

                    if (enableList.size() > 0) {
                        validSn(enableList, repeatList);
                    } else {
                        StringBuilder tipsSn = new StringBuilder();
                        tipsSn.append("当前不存在可用的唯一码\r\n");
                        if (repeatList.size() > 0) {
                            tipsSn.append("以下唯一码重复：" + StringUtil.listToString(repeatList));
                        }

                        DialogUtil.tip(getView().getActivity(), tipsSn.toString());
                    }
                }

            }
        }
    }

    /**
     * Type 2 means the serial list changed; any other type means a batch was scanned or picked,
     * and then item must be non-null.
     */
    private void resetBatch(ReceiveGoods.BatchInfoBean item, int type) {
        // Falls back to the SKU barcode when nothing was scanned.
        if (TextUtils.isEmpty(mBarcode)) {
            mBarcode = mGoods.getSkuBarcode();
        }
        if (type == 2) {
            // A scanned barcode that differs from the SKU barcode is replaced by the SKU barcode
            // before serials are counted.
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode()) && !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
                //扫描正规条码，单位不同
                mBarcode = mGoods.getSkuBarcode();
            }
            //序列号
            if (assistBarcode) {
                //启用了辅助单位
                double assistCount = goodsIsBatchAndSn(mGoods) ? mBatchItem.getBatchSnList().size() : mGoods.getSnList().length;

                if (!TextUtils.isEmpty(mBarcode)) {
                    getAssistBarcodeConvert(mBarcode, assistCount, null, mGoods);

                } else {
                    startAssistBarcodeConvert(null, assistCount, null, mGoods);

                }
                return;
            } else if (serialCheck) {

                if (goodsIsBatchAndSn(mGoods)) {
                    //批次序列号
                    mGoods.setPickedCount(mGoods.getPickedCount() + mBatchItem.getBatchSnList().size() - NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
                    mBatchItem.setBatchAmount(mBatchItem.getBatchSnList().size() + "");

                } else {
                    // Goods without batches take the serial count as the picked count.
                    mGoods.setPickedCount(mGoods.getSnList().length);
                }
            } else {
                // Without serial checking the picked count is only raised to the serial count,
                // never lowered.
                if (mGoods.getSnList().length > mGoods.getPickedCount()) {
                    mGoods.setPickedCount(mGoods.getSnList().length);
                }
            }

        } else {
            //批次

            boolean isSns = false;

            if (mGoods.getBatchList() == null) {
                mGoods.setBatchList(new ArrayList<>());
            }
            if (mGoods.getBatchList().size() > 0) {
                for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                    if (item.getBatchNo().equalsIgnoreCase(bean.getBatchNo())) {
                        bean.setLocked(false);
                        isSns = true;
                        // With assist barcodes the loop returns at the first match, so batches
                        // after it keep their previous lock state.
                        if (assistBarcode) {
                            getAssistBarcodeConvert(mBarcode, 0, bean, mGoods);

                            return;
                        }
                        bean.setBatchAmount((NumberUtil.parseDouble(bean.getBatchAmount()) + 1 + ""));
                        mGoods.setPickedCount(mGoods.getPickedCount() + 1);

                    } else {
                        bean.setLocked(true);
                    }
                }
            }
            if (!isSns) {
                // The new batch is added to the list before the assist-barcode return, so it is
                // listed even when that path leaves its amount unset.
                mGoods.getBatchList().add(0, item);
                if (assistBarcode) {
                    getAssistBarcodeConvert(mBarcode, 0, item, mGoods);
                    return;
                }
                item.setLocked(false);
                mGoods.setPickedCount(mGoods.getPickedCount() + 1);
                item.setBatchAmount("1");
            }


        }
        refreshGoods();
    }


    private void validSn(final List<String> enableList, List<String> repeatList) {
        getView().showProgress(true);
        CommonModel.checkSerialNos(GsonUtil.gsonString(enableList), ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> bean) {
                getView().showProgress(false);
                if (bean.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> result = bean.getResult();
                    if (result.getData() != null && result.getData().size() > 0) {
                        List<CheckSerialBean> snList = result.getData();
                        List<String> errSnList = new ArrayList<>();//未识别的RFID
                        List<CheckSerialBean> enableSnList = new ArrayList<>();//可用的RFID
                        for (CheckSerialBean serialBean : snList) {
                            // A serial unknown to the server fails when any SKU is allowed;
                            // otherwise it is assigned to the current goods, so mGoods must be
                            // set.
                            if (TextUtils.isEmpty(serialBean.getSkuId())) {
                                if (isAllGoodsToRfid) {
                                    errSnList.add(serialBean.getSerialNo());
                                    continue;
                                } else {
                                    serialBean.setSkuId(mGoods.getSkuId());
                                }
                            }
                            // A null batch number becomes "" so later grouping and display see a
                            // string.
                            if (serialBean.getBatchNo() == null) {
                                serialBean.setBatchNo("");
                            }
                            // When any SKU is allowed every known serial is accepted; otherwise
                            // its SKU must equal the current goods.
                            boolean isError =  !(isAllGoodsToRfid || mGoods.getSkuId().equals(serialBean.getSkuId()));

                            if (isError) {
                                errSnList.add(serialBean.getSerialNo());
                                continue;
                            } else {
                                enableSnList.add(serialBean);
                            }

                        }

                        if (enableSnList.size() == 0) {
                            StringBuilder tipsSn = new StringBuilder();
                            tipsSn.append("当前不存在可用的唯一码\r\n");
                            if (repeatList.size() > 0) {
                                tipsSn.append("以下唯一码重复：" + StringUtil.listToString(repeatList));
                            }
                            if (errSnList.size() > 0) {
                                if (!TextUtils.isEmpty(tipsSn.toString())) {
                                    tipsSn.append("\r\n");
                                }
                                tipsSn.append("以下唯一码识别失败：" + StringUtil.listToString(errSnList));
                            }

                            DialogUtil.tip(getView().getActivity(), tipsSn.toString());
                        } else {
                            // Rebuilt on each check so it holds only the distinct SKU ids of this
                            // round.
                            skuIdSet.clear();
                            for (CheckSerialBean t : enableSnList) {
                                skuIdSet.add(t.getSkuId());
                            }

                            getGoodsMoreInfo(StringUtil.listToString(skuIdSet), enableSnList, repeatList, errSnList);
                        }

                    } else {
                        // A 200 response with no rows is reported as an error; other codes only
                        // hide the progress.
                        onError(ResponseUtil.error(bean));
                    }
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

    private void getGoodsMoreInfo(final String skuIds, final List<CheckSerialBean> enableSnList, List<String> repeatList, List<String> errSnList) {
        getView().showProgress(true);
        model.getGoodsDetailByWarehouse(skuIds, new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> bean) {
                // The view may already be gone when the response arrives.
                if (getView() == null)
                    return;
                if (bean.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(bean));
                    Util.playFail();
                    return;
                }
                List<ReceiveGoods> data = bean.getResult().getData();
                if (data != null && data.size() > 0) {

                    //有重复、有识别错误、有有效的展示错误提示
                    StringBuilder tipsSn = new StringBuilder();
                    if (enableSnList.size() == 0) {
                        tipsSn.append("当前不存在可用的唯一码\r\n");
                    }
                    if (repeatList.size() > 0) {
                        tipsSn.append("以下唯一码重复：" + StringUtil.listToString(repeatList));
                    }
                    if (errSnList.size() > 0) {
                        if (!TextUtils.isEmpty(tipsSn.toString())) {
                            tipsSn.append("\r\n");
                        }
                        tipsSn.append("以下唯一码识别失败：" + StringUtil.listToString(errSnList));
                    }

                    // With repeats or failures the user sees the tip first, and the serials are
                    // added only from the dialog callback.
                    if (!TextUtils.isEmpty(tipsSn.toString())) {
                        DialogUtil.tip(getView().getActivity(), tipsSn.toString(), null, dialog -> {
                            if (enableSnList.size() > 0) {
                                addRfidSnList(enableSnList, data);
                            }

                        });
                    } else {
                        addRfidSnList(enableSnList, data);
                    }

                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(bean));
                    Util.playFail();
                }
            }

            @Override
            public void onError(String message) {

                super.onError(message);
                if (getView() == null)
                    return;

                if (!TextUtils.isEmpty(message)) {
                    PrintUtil.toastMakeText(message);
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
     * Groups accepted serials by SKU id plus batch number into boxes; each box count is its serial
     * count, e.g. three serials of one SKU and batch give one box with count "3".
     */
    private void addRfidSnList(List<CheckSerialBean> snList, List<ReceiveGoods> data) {

        List<ReceiveBoxBean> boxBeans = new ArrayList<>();
        Map<String, ReceiveBoxBean> snGroupMap = new HashMap<>();

        Map<String, ReceiveGoods> snGoodsMap = new HashMap<>();
        for (ReceiveGoods receiveGoods : data) {
            snGoodsMap.put(receiveGoods.getSkuId(), receiveGoods);
        }
        for (CheckSerialBean bean : snList) {
            //按skuId和batchNo分组
            ReceiveBoxBean snGroup = snGroupMap.get(bean.getSkuId() + StringUtil.val(bean.getBatchNo()));
            if (snGroup == null) {
                snGroup = new ReceiveBoxBean();
                snGroup.setSkuId(bean.getSkuId());
                snGroup.setBatchNo(bean.getBatchNo());
                snGroup.setSnInoutList(new ArrayList<>());
                ReceiveGoods goods = snGoodsMap.get(bean.getSkuId());
                // A SKU missing from the detail response leaves the box's goods fields unset.
                if(goods!=null) {
                    snGroup.setGoodsName(goods.getGoodsName());
                    snGroup.setGoodsNo(goods.getGoodsNo());
                    snGroup.setImgUrl(goods.getImgUrl());
                    snGroup.setSkuBarcode(goods.getSkuBarcode());
                    snGroup.setSkuName(goods.getSkuName());
                    snGroup.setMainBarcode(goods.getMainBarcode());
                    snGroup.setIsBatch(goods.getIsBatchManagement());
                    snGroup.setIsSn(goods.getIsSerailManagement());
                    snGroup.setUnit(goods.getUnitName());
                    snGroup.setIsPeriodManage(goods.getIsPeriodManage());
                    snGroup.setShelfLife(goods.getShelfLife());
                    snGroup.setShelfLifeUnit(goods.getShelfLiftUnit());
                    snGroup.setSkuAssBarcode(goods.getSkuAssBarcode());
                    snGroup.setGoodsId(goods.getGoodsId());
                }
            }

            List<BoxBean.SnBean> sns = snGroup.getSnInoutList();
            BoxBean.SnBean snBean = new BoxBean.SnBean();
            snBean.setSn(bean.getSerialNo());
            snBean.setSn2(bean.getSerialNo2());
            snBean.setSkuId(bean.getSkuId());
            sns.add(snBean);
            snGroup.setBoxCount(sns.size() + "");
            snGroupMap.put(bean.getSkuId() + StringUtil.val(bean.getBatchNo()), snGroup);

        }
        // Box order follows HashMap iteration, not scan order.
        for (Map.Entry<String, ReceiveBoxBean> entry : snGroupMap.entrySet()) {
            boxBeans.add(entry.getValue());
        }
        setBoxNo(boxBeans, null);
    }

    /**
     * Sums the picked counts of all listed goods; an empty list gives 0.
     */
    private double getTotalAmount() {
        double total = 0;
        for (ReceiveGoods goods : simpleAdapter.getData()) {
            total = DoubleUtil.doubleAdd(total, goods.getPickedCount());
        }
        return total;
    }
}
