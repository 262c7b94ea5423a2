package com.example.distribution.aftersale.activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityOrderReturnToWBinding;
import com.example.distribution.aftersale.adapter.OrderReturnToWarehouseAdapter;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.LabelBean;
import com.example.distribution.aftersale.bean.SearchReturnOrderBean;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.util.AssReturnMultiPositionHelper;
import com.example.distribution.aftersale.util.ExceedCountUtil;
import com.example.distribution.aftersale.util.OrderReturnMultiPositionHelper;
import com.example.distribution.dialog.ModifyLogisticDialog;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.SnUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ObjectUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives returned goods into the warehouse. mList holds the goods still to receive,
 * receivedGoodsList holds the goods already committed to positions, and mUsedSNs holds every
 * serial currently assigned. The mSn*, mChooseBatchBean and mSerizDetailBean fields carry context
 * to one activity result and are cleared when that result is read.
 */
public class OrderReturnToWarehouseActivity extends BaseViewBindingActivity<DisActivityOrderReturnToWBinding>
        implements ModifyLogisticDialog.OnOkListener, AppBaseView {

    protected OrderReturnToWarehouseAdapter mAdapter;
    protected final List<TradeAfterGoodsDtoArrBean> mList = new ArrayList<>();
    /**
     * Its size drives the received-SKU counter, and whether layoutReceived is shown.
     */
    private final List<TradeAfterGoodsDtoArrBean> receivedGoodsList = new ArrayList<>();
    private SearchReturnOrderBean mDataBean;
    private BatchBean mSnBatchBean;
    private TradeAfterGoodsDtoArrBean mChooseBatchBean;
    private TradeAfterGoodsDtoArrBean mSnGoodsBean;
    private final OrderReturnMultiPositionHelper returnMultiPositionHelper = new OrderReturnMultiPositionHelper();
    private boolean isChooseNewGoods;
    private String newGoodsBarcode;
    private final List<TradeAfterGoodsDtoArrBean> mainBeanList = new ArrayList<>();
    private SerizDetailBean mSerizDetailBean;
    /**
     * This is rebuilt from scratch after each serial change rather than patched, so it only ever
     * lists serials that are still assigned.
     */
    private final ArrayList<SerialAndSerial2Bean> mUsedSNs = new ArrayList<>();
    /**
     * When true, serial-tracked goods go through serial entry and their chosen count follows the
     * serial count. Otherwise serials can only raise the count.
     */
    private boolean isSnOnly = false;
    /**
     * This and fixedVal are passed with the return count to ExceedCountUtil.exceedCount to get how
     * far a line may be over-received.
     */
    private double percentVal = 0.0;
    private double fixedVal = 0.0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the result fails or has no data, the screen closes. On success the order takes the
        // current store as its warehouse and the returned id and name as the apply warehouse. If
        // mDataBean is null, nothing happens and the screen stays open.
        if (requestCode == 17) {
            if (resultCode != RESULT_OK || data == null) {
                finish();
            } else {
                String name = data.getStringExtra("name");
                String id = data.getStringExtra("id");
                //更新订单对象
                SearchReturnOrderBean bean = mDataBean;
                if (bean != null) {
                    bean.setWarehouseId(DFCacheHelper.getStore());
                    bean.setWarehouseName(DFCacheHelper.getStoreName());
                    bean.setIsPositonStock(DFCacheHelper.isStoreAccurate() ? 1 : 0);
                    bean.setApplyWarehouseId(id);
                    bean.setApplyWarehouseName(name);
                    startOrderReturn();
                }
            }
        }
        if (2 == requestCode && resultCode == RESULT_OK) {//射频录入返回
            if (data == null) {
                return;
            }
            // Both fields are read and cleared before dispatch, so a later entry never reuses
            // them. The batch path wins when both are set. When there is no goods bean, the result
            // is dropped.
            TradeAfterGoodsDtoArrBean goodsBean = mSnGoodsBean;
            BatchBean batchBean = mSnBatchBean;
            mSnGoodsBean = null;
            mSnBatchBean = null;
            if (goodsBean != null && batchBean != null) {
                onAddBatchSnResult(data, goodsBean, batchBean);
            } else if (goodsBean != null) {
                onAddSnResult(data, goodsBean);
            }
        } else if (requestCode == 1089 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            String code = data.getStringExtra("SELECT_GOODS");
            // The flag is reset before handling, so the next selection falls back to the main
            // barcode path.
            if (isChooseNewGoods) {
                isChooseNewGoods = false;
                onChooseNewGoods(code);
            } else {
                onMainBarcodeSelected(code);
            }
        } else if (4 == requestCode) {//批次回调
            if (data == null) {
                return;
            }
            onChooseBatchResult(data);
        } else if (66 == requestCode) {
            if (resultCode != RESULT_OK) {
                return;
            }

            //多货位处理
            if (AssReturnMultiPositionHelper.finishAfterCommit) {
                AssReturnMultiPositionHelper.finishAfterCommit = false;

                // If only part was committed, the remaining goods are cleared and loaded again.
                if (!AssReturnMultiPositionHelper.commitAll) {
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    //重新拉取商品
                    reLoadOrderGoods();
                }
                //回到初始状态
                receivedGoodsList.clear();
                // The list was just cleared, so this always shows 0 and hides the received layout.
                viewBinding.tvReceivedSkuCount.setText(String.valueOf(receivedGoodsList.size()));
                if (receivedGoodsList.size() > 0) {
                    viewBinding.layoutReceived.setVisibility(View.VISIBLE);
                } else {
                    viewBinding.layoutReceived.setVisibility(View.GONE);
                }
                return;
            }

            // The static lists are taken and then nulled, so a later result cannot apply them a
            // second time.
            List<TradeAfterGoodsDtoArrBean> deleteList = AssReturnMultiPositionHelper.mDeleteList;
            AssReturnMultiPositionHelper.mDeleteList = null;
            List<TradeAfterGoodsDtoArrBean> addList = AssReturnMultiPositionHelper.mList;
            AssReturnMultiPositionHelper.mList = null;

            List<TradeAfterGoodsDtoArrBean> updateList = new ArrayList<>();
            List<TradeAfterGoodsDtoArrBean> newAddList = new ArrayList<>();
            if (addList != null) {
                for (TradeAfterGoodsDtoArrBean bean : addList) {
                    // A modified bean is an edit of an existing received row; its flag is reset
                    // and it goes to updateList. The rest are new rows.
                    if (bean.isModified()) {
                        bean.setModified(false);
                        updateList.add(bean);
                    } else {
                        newAddList.add(bean);
                    }
                }
            }

            returnMultiPositionHelper.mergeReceiveGoods(
                    deleteList, updateList, newAddList, mList, receivedGoodsList);

            // Duplicates are merged and serials rebuilt only after updates or deletes. A result
            // holding only new rows also skips the counter refresh and the success sound.
            if (updateList.size() > 0 || (deleteList != null && deleteList.size() > 0)) {
                returnMultiPositionHelper.mergeSameGoodsInList(receivedGoodsList);
                // Serials are collected from both lists, because received goods keep their
                // serials.
                mUsedSNs.clear();
                for (TradeAfterGoodsDtoArrBean bean : mList) {
                    if (bean.getChooseSnList() != null && bean.getChooseSnList().size() > 0) {
                        mUsedSNs.addAll(bean.getChooseSnList());
                    }

                    List<BatchBean> batchs = bean.getBatchInfoList();
                    if (batchs.size() > 0) {
                        for (BatchBean b : batchs) {
                            mUsedSNs.addAll(b.getSnList());
                        }
                    }
                }

                for (TradeAfterGoodsDtoArrBean bean : receivedGoodsList) {
                    if (bean.getChooseSnList() != null && bean.getChooseSnList().size() > 0) {
                        mUsedSNs.addAll(bean.getChooseSnList());
                    }

                    List<BatchBean> batchs = bean.getBatchInfoList();
                    if (batchs.size() > 0) {
                        for (BatchBean b : batchs) {
                            mUsedSNs.addAll(b.getSnList());
                        }
                    }
                }

                viewBinding.tvReceivedSkuCount.setText(String.valueOf(receivedGoodsList.size()));
                if (receivedGoodsList.size() > 0) {
                    viewBinding.layoutReceived.setVisibility(View.VISIBLE);
                } else {
                    viewBinding.layoutReceived.setVisibility(View.GONE);
                }
                mAdapter.setNewData(mList);
                Util.playSuccess();
            }
        }
    }

    private void onChooseNewGoods(final String code) {
        // The barcode is taken and cleared first. Only the first mainBeanList entry with the
        // selected spec id gets it; with no match, nothing is added.
        final String barcode = newGoodsBarcode;
        newGoodsBarcode = null;
        for (TradeAfterGoodsDtoArrBean bean : mainBeanList) {
            if (!ObjectUtil.equals(code, bean.getSpecId())) {
                continue;
            }
            addNewGoods(bean, barcode);
            break;
        }
    }

    private void onAddBatchSnResult(final Intent data, final TradeAfterGoodsDtoArrBean goodsBean,
                                    final BatchBean batchBean) {
        // A missing list counts as empty, so the batch's serials end up cleared.
        List<String> snList = data.getStringArrayListExtra("snList");
        if (snList == null) {
            snList = new ArrayList<>();
        }

        final String barcode = goodsBean.getBarcode();
        // With no barcode, the count is simply the number of serials, for example 12 serials give
        // 12. Otherwise the count is converted through the server lookup. Only the entry whose sku
        // id equals the spec id is used; if none matches, the fail sound and toast run and nothing
        // changes.
        final boolean noDecomposition = TextUtils.isEmpty(barcode);
        if (noDecomposition) {
            afterAddBatchSnResult(snList.size(), data, snList, batchBean, goodsBean);
        } else {
            final List<String> finalSnList = snList;
            CommonPresenter.getAssistBarcodeConvert(barcode, goodsBean.getSpecId(), this
                    , new CallBack<List<AssistBarcodeConvertBean>>() {

                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> result) {
                            AssistBarcodeConvertBean convert = null;
                            for (AssistBarcodeConvertBean bean : result) {
                                if (!StringUtil.equals(bean.getSkuId(), goodsBean.getSpecId())) {
                                    continue;
                                }
                                convert = bean;
                                break;
                            }
                            if (convert != null) {
                                double assistChoose = BarcodeUtil.basicToAssist(
                                        convert, goodsBean.getUnit(), finalSnList.size());
                                afterAddBatchSnResult(assistChoose, data, finalSnList
                                        , batchBean, goodsBean);
                            } else {
                                Util.playFail();
                                PrintUtil.toastMakeText(R.string.common_order_return_to_basic_unit_fail);
                            }
                        }
                    });
        }
    }

    private void afterAddBatchSnResult(double countSn, Intent data, List<String> snList
            , BatchBean batchInfo, TradeAfterGoodsDtoArrBean goodsBean) {
        List<String> sn2List = data.getStringArrayListExtra("sn2List");
        if (sn2List == null) {
            sn2List = new ArrayList<>();
        }
        // Second serials are paired by index: the i-th sn2 is set on the i-th serial.
        List<SerialAndSerial2Bean> list = new ArrayList<>();
        for (String sn : snList) {
            SerialAndSerial2Bean bean = new SerialAndSerial2Bean();
            bean.setSn(sn);
            list.add(bean);
        }
        for (int index = 0; index < sn2List.size(); index++) {
            SerialAndSerial2Bean bean = list.get(index);
            bean.setSn2(sn2List.get(index));
        }
        // The batch's serials are replaced, not appended.
        batchInfo.getSnList().clear();
        batchInfo.getSnList().addAll(list);

        mUsedSNs.clear();
        for (TradeAfterGoodsDtoArrBean bean : mList) {
            if (bean.getChooseSnList() != null && bean.getChooseSnList().size() > 0) {
                mUsedSNs.addAll(bean.getChooseSnList());
            }

            List<BatchBean> batchs = bean.getBatchInfoList();
            if (batchs.size() > 0) {
                for (BatchBean b : batchs) {
                    mUsedSNs.addAll(b.getSnList());
                }
            }
        }

        batchInfo.setChooseCount(countSn);

        //批次列表对象
        List<BatchBean> batchInfoList = goodsBean.getBatchInfoList();
        // The goods count is recomputed as the sum of its batch counts, for example batches of 2
        // and 3 give 5.
        goodsBean.setChoosedCount(0);
        for (BatchBean batch : batchInfoList) {
            goodsBean.setChoosedCount(goodsBean.getChoosedCount() + batch.getChooseCount());
        }
        // The edited goods move to the top and the list scrolls to it.
        CollectionUtil.moveItemToFirst(mList, goodsBean);
        refreshAndScrollToFirst();
        getRecommendPosition(goodsBean, batchInfo);
        mAdapter.notifyDataSetChanged();
    }

    private void onAddSnResult(final Intent data, final TradeAfterGoodsDtoArrBean goodsBean) {
        List<String> snList = data.getStringArrayListExtra("snList");
        if (snList == null) {
            snList = new ArrayList<>();
        }
        final String barcode = goodsBean.getBarcode();
        final boolean noDecomposition = TextUtils.isEmpty(barcode);
        if (noDecomposition) {
            afterAddSnResult(snList.size(), data, goodsBean, snList);
        } else {
            final List<String> finalSnList = snList;
            CommonPresenter.getAssistBarcodeConvert(barcode, goodsBean.getSpecId(), this
                    , new CallBack<List<AssistBarcodeConvertBean>>() {

                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> result) {
                            AssistBarcodeConvertBean convert = null;
                            for (AssistBarcodeConvertBean bean : result) {
                                if (!StringUtil.equals(bean.getSkuId(), goodsBean.getSpecId())) {
                                    continue;
                                } else {
                                    convert = bean;
                                }
                                break;
                            }
                            if (convert != null) {
                                double assistChoose = BarcodeUtil.basicToAssist(
                                        convert, goodsBean.getUnit(), finalSnList.size());
                                afterAddSnResult(assistChoose, data, goodsBean, finalSnList);
                            } else {
                                Util.playFail();
                                PrintUtil.toastMakeText(R.string.common_order_return_to_basic_unit_fail);
                            }
                        }
                    });
        }
    }

    private void afterAddSnResult(double choosedCount, Intent data, TradeAfterGoodsDtoArrBean goodsBean
            , List<String> snList) {
        List<String> sn2List = data.getStringArrayListExtra("sn2List");
        if (sn2List == null) {
            sn2List = new ArrayList<>();
        }
        ArrayList<SerialAndSerial2Bean> snArrayList = goodsBean.getChooseSnList();
        List<SerialAndSerial2Bean> list = new ArrayList<>();
        for (String sn : snList) {
            SerialAndSerial2Bean bean = new SerialAndSerial2Bean();
            bean.setSn(sn);
            list.add(bean);
        }
        for (int index = 0; index < sn2List.size(); index++) {
            SerialAndSerial2Bean bean = list.get(index);
            bean.setSn2(sn2List.get(index));
        }
        snArrayList.clear();
        snArrayList.addAll(list);

        mUsedSNs.clear();
        for (TradeAfterGoodsDtoArrBean bean : mList) {
            if (bean.getChooseSnList() != null && bean.getChooseSnList().size() > 0) {
                mUsedSNs.addAll(bean.getChooseSnList());
            }
        }

        // For example, with a chosen count of 5: 3 serials leave 5 when isSnOnly is false, while 7
        // serials raise it to 7. When isSnOnly is true the count becomes exactly the converted
        // serial count.
        if (isSnOnly) {
            goodsBean.setChoosedCount(choosedCount);
        } else {
            if (choosedCount > goodsBean.getChoosedCount()) {
                goodsBean.setChoosedCount(choosedCount);
            }
        }

        // Labels whose serial is no longer in use are dropped. The list is replaced only if
        // something was removed.
        if (goodsBean.getLabelList().size() > 0) {
            List<LabelBean> labels = new ArrayList<>();
            for (LabelBean lb : goodsBean.getLabelList()) {
                if (SnUtil.isSnExists(mUsedSNs, lb.getLabelSn())) {
                    labels.add(lb);
                }
            }

            if (labels.size() != goodsBean.getLabelList().size()) {
                goodsBean.getLabelList().clear();
                goodsBean.getLabelList().addAll(labels);
            }
        }

        CollectionUtil.moveItemToFirst(mList, goodsBean);
        refreshAndScrollToFirst();
        getRecommendPosition(goodsBean, null);
        mAdapter.notifyDataSetChanged();
    }

    private void onChooseBatchResult(Intent data) {
        // The context is read and cleared before the null check, so a cancelled result still
        // clears it.
        ReceiveGoods.BatchInfoBean batch = data.getParcelableExtra("batch");
        TradeAfterGoodsDtoArrBean goodsBean = mChooseBatchBean;
        mChooseBatchBean = null;
        SerizDetailBean snProperty = mSerizDetailBean;
        mSerizDetailBean = null;
        if (batch == null || goodsBean == null) {
            return;
        }
        // A null batch number becomes a single space, so the match and any new batch always have a
        // non-null number.
        String batchNo = batch.getBatchNo() == null ? " " : batch.getBatchNo();
        BatchBean temp = null;
        //批次列表
        List<BatchBean> batchInfoList = goodsBean.getBatchInfoList();
        // Every batch is locked, and only the matched or new batch is unlocked. processMainGoods
        // then finds it as the unlocked batch next time. If several batches match, the last one is
        // used.
        for (BatchBean b : batchInfoList) {
            b.setLock(true);
            if (batchNo.equalsIgnoreCase(b.getBatchNo())) {
                temp = b;
            }
        }
        //批次射频商品且未录入射频:批次不存在则新建,然后录入射频
        if (isSnOnly && "1".equals(goodsBean.getIsSn())
                && "1".equals(goodsBean.getIsBatch()) && goodsBean.getSnList().size() == 0) {
            if (temp != null) {
                temp.setLock(false);
                // When the serial detail belongs to this sku, the count comes from
                // snMatchCountConvert instead of the serial page.
                if (snProperty != null && snProperty.getSkuId().equals(goodsBean.getSpecId())) {
                    snMatchCountConvert(BarcodeUtil.baseBarcode(goodsBean.getBarcode()),
                            snProperty, goodsBean, temp);
                } else {
                    goToAddBatchSn(goodsBean, temp);
                }
            } else {
                temp = new BatchBean();
                temp.setBatchNo(batchNo);
                temp.setContain(batch.getContain());
                //保质期信息
                temp.setProductDate(batch.getProductDate());
                temp.setExpireDate(batch.getExpireDate());
                temp.setShelfLife(batch.getShelfLife());
                temp.setShelfLifeUnit(batch.getShelfLifeUnit());
                temp.setBatchNumber(batch.getBatchNumber());

                temp.setLock(false);
                goodsBean.getBatchInfoList().add(temp);
                mAdapter.notifyDataSetChanged();
                if (snProperty != null && snProperty.getSkuId().equals(goodsBean.getSpecId())) {
                    snMatchCountConvert(BarcodeUtil.baseBarcode(goodsBean.getBarcode()),
                            snProperty, goodsBean, temp);
                } else {
                    goToAddBatchSn(goodsBean, temp);
                }
            }
            return;
        }

        // An existing batch adds tempBatchCount to its count; a new batch starts with it.
        if (temp != null) {
            temp.setLock(false);
            temp.setChooseCount(temp.getChooseCount() + goodsBean.getTempBatchCount());
        } else {
            temp = new BatchBean();
            temp.setBatchNo(batchNo);
            temp.setContain(batch.getContain());
            //保质期信息
            temp.setProductDate(batch.getProductDate());
            temp.setExpireDate(batch.getExpireDate());
            temp.setShelfLife(batch.getShelfLife());
            temp.setShelfLifeUnit(batch.getShelfLifeUnit());
            temp.setBatchNumber(batch.getBatchNumber());
            temp.setLock(false);
            temp.setChooseCount(goodsBean.getTempBatchCount());
            goodsBean.getBatchInfoList().add(temp);
        }

        if (snProperty != null && snProperty.getSkuId().equals(goodsBean.getSpecId())) {
            snMatchCountConvert(BarcodeUtil.baseBarcode(goodsBean.getBarcode()),
                    snProperty, goodsBean, temp);
        } else {
            // tempBatchCount is folded into the goods count and then zeroed, so it is never
            // counted twice.
            goodsBean.setChoosedCount(goodsBean.getChoosedCount() + goodsBean.getTempBatchCount());
            goodsBean.setTempBatchCount(0);
            CollectionUtil.moveItemToFirst(mList, goodsBean);
            mAdapter.notifyDataSetChanged();
            getRecommendPosition(goodsBean, temp);
            Util.playSuccess();
        }
    }

    private void onMainBarcodeSelected(final String code) {
        if (code == null) {
            return;
        }
        //匹配商品均已超出允许的超收数量
        boolean maybeOverCount = false;
        //匹配商品均已达到退货数量
        boolean maybeLimit = false;
        TradeAfterGoodsDtoArrBean temp = null;
        for (TradeAfterGoodsDtoArrBean bean : mainBeanList) {
            if (!skuIdMatch(code, bean)) {
                continue;
            }
            // The first matching entry that can take one more unit wins. For example, with a
            // return count of 10 and an allowance of 2, a chosen count of 10 passes because 11 <=
            // 12. A chosen count of 12 fails because 13 > 12. With a zero allowance it fails as a
            // limit only.
            if ((bean.getChoosedCount() + 1)
                    > bean.getReturnCount()) {
                //超数
                double overRate = ExceedCountUtil.exceedCount(
                        percentVal, fixedVal, bean.getReturnCount());
                // !(overRate > 0) also rejects a NaN allowance.
                if (!(overRate > 0) || !(bean.getChoosedCount() + 1
                        <= bean.getReturnCount() + overRate)) {
                    if (overRate > 0) {
                        maybeOverCount = true;
                    }
                    maybeLimit = true;
                    continue;
                }
            }
            temp = bean;
            break;
        }
        if (temp != null) {
            temp.setBarcodeScanned(true);
            processMainGoods(temp);
        } else {
            // The over-count toast takes priority. If no sku matched at all, no toast is shown.
            if (maybeOverCount) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
            } else if (maybeLimit) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
            }
        }
    }

    private void processMainGoods(TradeAfterGoodsDtoArrBean temp) {
        // Serial-only goods with a batch go to serial entry for an unlocked batch, or to the batch
        // picker when there is none. Without a batch they go to the serial page. All other goods
        // are counted by 1.
        if (isSnOnly && "1".equals(temp.getIsSn())) {
            if ("1".equals(temp.getIsBatch())) {
                List<BatchBean> batchInfoList = temp.getBatchInfoList();
                BatchBean findUnlock = null;//看下批次是否存在已解锁的
                for (BatchBean b : batchInfoList) {
                    if (!b.isLock()) {
                        findUnlock = b;
                        break;
                    }
                }
                if (findUnlock != null) {
                    goToAddBatchSn(temp, findUnlock);
                } else {
                    goToChooseBatchPage(temp, 1);
                }
            } else {
                goToAddSnPage(temp);
            }
        } else {
            goodsNoProcess(temp, 1);
        }
    }

}
