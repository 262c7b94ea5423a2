package com.example.distribution.aftersale.activity;

import android.text.TextUtils;
import android.view.View;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityReturnGoodsToWBinding;
import com.example.distribution.aftersale.adapter.ReturnGoodsToWarehouseAdapter;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.LabelBean;
import com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo;
import com.example.distribution.aftersale.bean.SaleChannelBean;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.model.ReturnGoodsToWarehouseModel;
import com.example.distribution.aftersale.util.OrderReturnCacheUtil;
import com.example.distribution.aftersale.util.QueryGoodsHelper;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.ErpGoodsBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.receivebyquerygoods.bean.FuzzyQueryGoodsBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReturnGoodsToWarehouseActivity extends BaseViewBindingActivity<DisActivityReturnGoodsToWBinding> implements View.OnClickListener {

    private String ownerId;
    private SaleChannelBean mSaleChannelBean;
    private OrderReturnToWarehouseSetVo vo = OrderReturnCacheUtil.getVo();
    private final ReturnGoodsToWarehouseModel mModel = new ReturnGoodsToWarehouseModel();
    private final List<TradeAfterGoodsDtoArrBean> goodsList = new ArrayList<>();
    private ReturnGoodsToWarehouseAdapter mAdapter;
    private String goodsStorageUnitDiffError;
    private String mReturnPositionId;// 退货货位ID
    private PositionBean positionBean;
    private String positionId;
    private boolean allowSelectStorageUnit = false;
    private final ArrayList<SerialAndSerial2Bean> mUsedSNs = new ArrayList<>();
    private final List<String> boxIdList = new ArrayList<>();

    private void buildNewData(final ErpGoodsBean goodsBean, final LabelBean labelBean) {
        final TradeAfterGoodsDtoArrBean mTradeAfterGoodsDtoBean = new TradeAfterGoodsDtoArrBean();
        mTradeAfterGoodsDtoBean.setGoodsId(goodsBean.getGoodsId());
        mTradeAfterGoodsDtoBean.setGoodsNo(goodsBean.getGoodsNo());
        mTradeAfterGoodsDtoBean.setGoodsName(goodsBean.getGoodsName());
        mTradeAfterGoodsDtoBean.setSpecId(goodsBean.getSkuId());
        mTradeAfterGoodsDtoBean.setSpecName(goodsBean.getSkuName());
        mTradeAfterGoodsDtoBean.setUnit(goodsBean.getUnitName());
        mTradeAfterGoodsDtoBean.setSelectUnit(goodsBean.getUnitName());
        mTradeAfterGoodsDtoBean.setBarcode(goodsBean.getSkuBarcode());
        mTradeAfterGoodsDtoBean.setMainBarcode(goodsBean.getMainBarcode());
        mTradeAfterGoodsDtoBean.setImgUrl(goodsBean.getImgUrl());
        mTradeAfterGoodsDtoBean.setUnitList(goodsBean.getUnitList());
        if (!TextUtils.isEmpty(labelBean.getLabelSn())) {
            SerialAndSerial2Bean snBean = new SerialAndSerial2Bean(labelBean.getLabelSn(), null, null);
            // The SN is recorded both in the screen-wide used list and in this line's chosen list.
            mUsedSNs.add(snBean);
            mTradeAfterGoodsDtoBean.getChooseSnList().add(snBean);
        }
        goodsList.add(0, mTradeAfterGoodsDtoBean);
        mAdapter.notifyItemChanged(0);
        addGoodsNo(mTradeAfterGoodsDtoBean, 1, labelBean);
    }

    private void getPositionId(String positionId) {
        mModel.getInStoragePosition(positionId, DFCacheHelper.getStore(),
                new DFHttpCallBack<DFResponse<PositionBean>>(getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<PositionBean> listDFResponse) {
                        if (listDFResponse.getCode() == 200) {
                            Util.playSuccess();
                            positionBean = listDFResponse.getResult().getData();
                            // When the lookup returns no position data, nothing further happens.
                            if (positionBean != null) {
                                mReturnPositionId = positionBean.getPositionsId();
                                DialogUtil.confirm(ReturnGoodsToWarehouseActivity.this.getActivity(), getString(R.string.dis_whether_to_confirm_return), v -> {
                                    // Storage unit differences are checked first only when
                                    // selection is enabled and there are goods to compare.
                                    if (allowSelectStorageUnit && !CollectionUtil.isEmpty(goodsList)) {
                                        verifyStorageUnitDiff(mReturnPositionId);
                                    } else {
                                        submitReturn(mReturnPositionId);
                                    }
                                });
                            }
                        } else {
                            ToastUtil.toastFailNoSpeak(ResponseUtil.error(listDFResponse));
                        }
                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        ToastUtil.toastFailNoSpeak(message);
                    }
                });
    }

    private void addQueryGoods(FuzzyQueryGoodsBean fuzzyQueryGoodsBean) {
        TradeAfterGoodsDtoArrBean queryGoodsBean = QueryGoodsHelper.toReturnGoodsBean(fuzzyQueryGoodsBean);
        TradeAfterGoodsDtoArrBean oldGoodsBean = null;
        for (TradeAfterGoodsDtoArrBean goodsBean : goodsList) {
            // Goods are matched by specId, so scanning the same SKU again adds to its existing
            // line.
            if (ObjectUtil.equals(queryGoodsBean.getSpecId(), goodsBean.getSpecId())) {
                oldGoodsBean = goodsBean;
                break;
            }
        }

        if (oldGoodsBean != null) {
            if ("1".equals(oldGoodsBean.getIsBatch())) {
                BatchBean nextBatch = null;
                // There is no break, so the last unlocked batch in the list is the one that gets
                // the extra unit.
                for (BatchBean batchBean : oldGoodsBean.getBatchInfoList()) {
                    if (!batchBean.isLock()) {
                        nextBatch = batchBean;
                    }
                }
                if (nextBatch != null) {
                    // SN goods do not count up here. Each unit needs an SN entered on the batch SN
                    // page.
                    if ("1".equals(oldGoodsBean.getIsSn())) {
                        goToAddBatchSn(oldGoodsBean, nextBatch);
                        return;
                    }
                    Util.playSuccess();
                    nextBatch.setChooseCount(nextBatch.getChooseCount() + 1);
                    oldGoodsBean.setReturnCount(oldGoodsBean.getReturnCount() + 1);
                    // The matched line is moved to the top, so the latest scanned goods are always
                    // shown first.
                    goodsList.remove(oldGoodsBean);
                    goodsList.add(0, oldGoodsBean);
                    mAdapter.notifyDataSetChanged();
                    viewBinding.recyclerview.scrollToPosition(0);
                    getItemAssistUnit(oldGoodsBean, nextBatch);
                } else {
                    // With no unlocked batch, the user picks a batch before the count changes.
                    goToChooseBatch(oldGoodsBean, 1);
                }
            } else {
                if ("1".equals(oldGoodsBean.getIsSn())) {
                    goToAddSnPage(oldGoodsBean);
                    return;
                }
                Util.playSuccess();
                oldGoodsBean.setReturnCount(oldGoodsBean.getReturnCount() + 1);
                goodsList.remove(oldGoodsBean);
                goodsList.add(0, oldGoodsBean);
                mAdapter.notifyDataSetChanged();
                viewBinding.recyclerview.scrollToPosition(0);
                getItemAssistUnit(oldGoodsBean, null);
            }
        } else {
            // A new line starts at 0. Only goods with neither batch nor SN are set to 1 right
            // away; the others get their count from the batch or SN page.
            queryGoodsBean.setReturnCount(0);
            goodsList.add(0, queryGoodsBean);
            mAdapter.notifyItemInserted(0);
            viewBinding.recyclerview.scrollToPosition(0);
            if ("1".equals(queryGoodsBean.getIsBatch())) {
                goToChooseBatch(queryGoodsBean, 1);
            } else {
                if ("1".equals(queryGoodsBean.getIsSn())) {
                    goToAddSnPage(queryGoodsBean);
                    return;
                }
                Util.playSuccess();
                queryGoodsBean.setReturnCount(1);
                mAdapter.notifyItemChanged(0);
                getItemAssistUnit(queryGoodsBean, null);
            }
        }
    }

    private double returnAll = 0;
    private void submitReturn(String positionId) {
        // Repeated taps are ignored so that one return is not submitted twice.
        if (!OnClickUtils.isFirstClick()) {
            return;
        }
        // In accurate-store mode a position is required unless goods are received by recommended
        // position.
        if (DFCacheHelper.isStoreAccurate() && TextUtils.isEmpty(positionId) && !OrderReturnCacheUtil.getVo().isReceiveByRecommendPosition()) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.dis_return_tips));
            return;
        }
        // A null positionId becomes "", so later isEmpty checks and the position and tray beans
        // all receive an empty string.
        if (positionId == null) positionId = "";
        returnAll = 0;
        for (TradeAfterGoodsDtoArrBean mTradeAfterGoodsDtoBean : goodsList) {
            // This adds up the return counts of all lines. Assigning on a zero total and adding
            // otherwise gives the same result as plain addition; for example, counts 0, 2 and 3
            // give 5.
            if (returnAll == 0) {
                returnAll = mTradeAfterGoodsDtoBean.getReturnCount();
            } else {
                returnAll += mTradeAfterGoodsDtoBean.getReturnCount();
            }
        }
        if (returnAll == 0) {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_refunds_cannot_be_empty));
            DFSpeeckUtil.speeck(Util.getString(R.string.dis_refunds_cannot_be_empty));
            if (goodsList.size() > 0) {
                viewBinding.recyclerview.scrollToPosition(0);
            }
            return;
        }
        if (TextUtils.isEmpty(viewBinding.tvLogisticsNum.getText().toString())) {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_logistics_number_can_not_be_empty));
            DFSpeeckUtil.speeck(Util.getString(R.string.dis_logistics_number_can_not_be_empty));
            return;
        }

        if (OrderReturnCacheUtil.getVo().isNoOrderReturnRecordPhone() && TextUtils.isEmpty(viewBinding.tvPhoneNum.getText().toString())) {
            PrintUtil.toastMakeText(R.string.dis_return_phone_cannot_empty);
            DFSpeeckUtil.speeck(ContextHolder.getString(R.string.dis_return_phone_cannot_empty_1));
            return;
        }

        if (DFCacheHelper.isStoreAccurate()) {
            List<CheckPositionStockBean> positionStockBeans = new ArrayList<>();
            for (TradeAfterGoodsDtoArrBean pb : goodsList) {
                // Only lines with a positive count are checked against position stock.
                if (pb.getReturnCount() > 0) {
                    if (OrderReturnCacheUtil.getVo().isReceiveByRecommendPosition() && !TextUtils.isEmpty(pb.getRecommandHw())) { // 在无推荐货位不让收货的情况下有推荐货位接收推荐货位，非推荐货位收货非推荐货位
                        positionStockBeans.add(new CheckPositionStockBean(pb.getSpecId(), pb.getReturnCount(), pb.getRecommandHwId()));
                    } else if (!TextUtils.isEmpty(positionId)) {
                        positionStockBeans.add(new CheckPositionStockBean(pb.getSpecId(), pb.getReturnCount(), positionId));
                    }
                }
            }
            // Nothing is submitted, and no message is shown, when no line with a positive count
            // has a recommended position or the given positionId.
            if (CollectionUtil.isEmpty(positionStockBeans)) {
                return;
            }

            // A separate final copy is needed because positionId is reassigned above and the
            // callback lambda can only capture an effectively final variable.
            String finalPositionId = positionId;
            CommonPresenter.checkPositionStock(getActivity(), ownerId, DFCacheHelper.getStore(),
                    positionStockBeans, new CallBack<PositionPlanningDetailBean>() {
                        @Override
                        public void onSuccess(PositionPlanningDetailBean positionPlanningDetailBean) {
                            // A non-empty message from the stock check is a warning. Submitting
                            // still goes ahead once the user confirms it.
                            String message = getMessage();
                            if (message != null && message.length() > 0) {
                                Util.playFail();
                                DialogUtil.confirm(ReturnGoodsToWarehouseActivity.this.getActivity(), message, v -> {
                                    buildCommitData(finalPositionId);
                                });
                            } else {
                                buildCommitData(finalPositionId);
                            }
                        }

                        @Override
                        public void onFail(String message) {
                            super.onFail(message);
                            ToastUtil.toastFailNoSpeak(message);
                        }
                    });
        } else {
            buildCommitData(positionId);
        }
    }

    private void buildCommitData(String positionId) {
        /*单号*/
        String orderId = "";
        // The position used for this commit is kept in a field.
        this.positionId = positionId;
        String logisticsNo = viewBinding.tvLogisticsNum.getText().toString();
        String phone = viewBinding.tvPhoneNum.getText().toString();
        String orderUser = viewBinding.tvOrderUser.getText().toString();
        String orderAddress = viewBinding.tvOrderAddress.getText().toString();
        String orderReason = viewBinding.tvOrderReason.getText().toString();
        String shopId = null;
        String shopName = null;
        if(mSaleChannelBean != null){
            shopName = mSaleChannelBean.getChannelName();
            shopId = mSaleChannelBean.getChannelId();
        }
        /*生成商品信息*/
        List<CommitReceiveGoods.GoodsBean> goods = new ArrayList<>();
        List<TradeAfterGoodsDtoArrBean> storageUnitDiffGoods = new ArrayList<>();
        for (TradeAfterGoodsDtoArrBean pb : goodsList) {
            if (pb.getReturnCount() <= 0) {
                continue;
            }
            buildCommitGoodsDetail(positionId, shopName, shopId, goods, storageUnitDiffGoods, pb);
        }
        if (CollectionUtil.isEmpty(goods)) {
            return;
        }

        if (allowSelectStorageUnit && storageUnitDiffGoods.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (TradeAfterGoodsDtoArrBean diffGoods : storageUnitDiffGoods) {
                // indexOf stops the list after three goods (indexes 0 to 2). Any further differing
                // goods are only hinted at by the ",..." added below.
                if (storageUnitDiffGoods.indexOf(diffGoods) == 3) {
                    break;
                }

                if (!TextUtils.isEmpty(builder.toString())) {
                    builder.append(",\r\n");
                }
                if (OrderReturnCacheUtil.getVo().isReceiveByRecommendPosition() && !TextUtils.isEmpty(diffGoods.getRecommandHw())) {
                    builder.append("当前");
                    builder.append(diffGoods.getGoodsName());
                    builder.append("货品在");
                    builder.append(diffGoods.getRecommandHw());
                    builder.append("货位的存储单位将从\"");
                    builder.append(diffGoods.getPositionStorageUnit());
                    builder.append("\"修改为\"");
                    builder.append(diffGoods.getStorageUnit());
                    builder.append("\"");
                } else if (!TextUtils.isEmpty(positionId) || !DFCacheHelper.isStoreAccurate()) {
                    builder.append("当前");
                    builder.append(diffGoods.getGoodsName());
                    builder.append("货品在");
                    builder.append(positionBean != null ? positionBean.getPositionsName() : "");
                    builder.append("货位的存储单位将从\"");
                    builder.append(diffGoods.getPositionStorageUnit());
                    builder.append("\"修改为\"");
                    builder.append(diffGoods.getStorageUnit());
                    builder.append("\"");
                }
            }

            if (storageUnitDiffGoods.size() > 3) {
                builder.append(",...");
            }

            builder.append(",是否继续？");
            goodsStorageUnitDiffError = builder.toString();
        }

        /*生成托盘信息*/
        List<CommitReceiveGoods.BoxBean> box = new ArrayList<>();
        // Trays are attached only when not receiving by recommended position, and every tray is
        // bound to the same positionId.
        if (boxIdList.size() > 0 && !vo.isReceiveByRecommendPosition()) {
            for (String boxId : boxIdList) {
                box.add(new CommitReceiveGoods.BoxBean(positionId, boxId));
            }
        }

        // The total is the sum of each goods line's parsed amount; for example, amounts "2" and
        // "3" give 5.0.
        double totalCount = 0;
        for (CommitReceiveGoods.GoodsBean goodsBean : goods) {
            totalCount += NumberUtil.parseDouble(goodsBean.getGoodsAmount());
        }

        String remark = viewBinding.memo.getText().toString(); //备注信息
        String warehouseId = DFCacheHelper.getStore();
        String realName = DFCacheHelper.getLoginName();
        // When no login name is cached, "admin" is used as the operator.
        if (TextUtils.isEmpty(realName)) {
            realName = "admin";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        CommitReceiveGoods mCommitReceiveGoods = new CommitReceiveGoods(ownerId, orderId, "105",
                warehouseId, simpleDateFormat.format(new Date()), "", "", realName, totalCount, remark, "",
                logisticsNo, goods, box);
        mCommitReceiveGoods.setHandlerOperator(DFCacheHelper.getRealName());
        mCommitReceiveGoods.setHandlerOperatorId(DFCacheHelper.getUserId());
        mCommitReceiveGoods.setIsStockin(0);
        mCommitReceiveGoods.setIsSameMember(1);
        mCommitReceiveGoods.setNeedQc(0);
        mCommitReceiveGoods.setSenderPhone(phone);
        mCommitReceiveGoods.setSenderName(orderUser);
        mCommitReceiveGoods.setSenderAddress(orderAddress);
        mCommitReceiveGoods.setReturnReason(orderReason);

        // Label IDs are collected from every line, including lines whose count is 0 and which are
        // skipped in the goods list.
        List<Long> labelIdList = new ArrayList<>();
        for (TradeAfterGoodsDtoArrBean goodsDtoArrBean : goodsList) {
            for (LabelBean labelBean : goodsDtoArrBean.getLabelList()) {
                labelIdList.add(labelBean.getLabelId());
            }
        }
        mCommitReceiveGoods.setLabelIdList(labelIdList);
        mCommitReceiveGoods.setWarehouseName(DFCacheHelper.getStoreName());
        mCommitReceiveGoods.setShopName(shopName);
        mCommitReceiveGoods.setShopId(shopId);

        // When storage units differ, the user must confirm before anything is submitted.
        if (allowSelectStorageUnit && !TextUtils.isEmpty(goodsStorageUnitDiffError)) {
            DialogUtil.confirm(getActivity(), "", goodsStorageUnitDiffError, v -> {
                submitReturnData(mCommitReceiveGoods);
            }, null);
        } else {
            submitReturnData(mCommitReceiveGoods);
        }
    }

    private void buildCommitGoodsDetail(String positionId, String shopName, String shopId, List<CommitReceiveGoods.GoodsBean> goods, List<TradeAfterGoodsDtoArrBean> storageUnitDiffGoods, TradeAfterGoodsDtoArrBean pb) {
        List<CommitReceiveGoods.GoodsBean.PositionBean> positionList = new ArrayList<>();
        List<ReceiveGoods.BatchInfoBean> batchList = new ArrayList<>();
        List<BatchBean> bbList = pb.getBatchInfoList();
        for (BatchBean bb : bbList) {
            ReceiveGoods.BatchInfoBean bt = new ReceiveGoods.BatchInfoBean(String.valueOf(bb.getBatchId()), bb.getBatchNo(),
                    bb.getProductDate(), bb.getExpireDate(), String.valueOf(bb.getChooseCount()), bb.getShelfLife(),
                    bb.getShelfLifeUnit());
            bt.setBatchNumber(bb.getBatchNumber());
            batchList.add(bt);
        }
        int isBatch = NumberUtil.parseInt(pb.getIsBatch());
        int isSn = NumberUtil.parseInt(pb.getIsSn());

        // This copies the line's own chosen SNs, so adding each batch's SNs here leaves the bean's
        // chooseSnList unchanged. The batch SN beans themselves are modified, since setBatchNo
        // tags each one with its batch number.
        List<SerialAndSerial2Bean> usedSNs = new ArrayList<>(pb.getChooseSnList());
        for (BatchBean bb : bbList) {
            for (SerialAndSerial2Bean sb : bb.getSnList()) {
                sb.setBatchNo(bb.getBatchNo());
                usedSNs.add(sb);
            }

            // With storage unit selection on, every batch takes the line's storage unit.
            if (allowSelectStorageUnit) {
                bb.setStorageUnit(pb.getStorageUnit());
            }
        }

        // The recommended position takes priority. Otherwise the given position is used, and in
        // non-accurate stores it may be empty.
        if (OrderReturnCacheUtil.getVo().isReceiveByRecommendPosition() && !TextUtils.isEmpty(pb.getRecommandHw())) { // 在无推荐货位不让收货的情况下有推荐货位接收推荐货位，非推荐货位收货非推荐货位
            CommitReceiveGoods.GoodsBean.PositionBean pb2 = new CommitReceiveGoods.GoodsBean.PositionBean(pb.getRecommandHwId(), pb.getReturnCount(), batchList, usedSNs);
            if (allowSelectStorageUnit) {
                pb2.setStorageUnit(pb.getStorageUnit());
            }
            pb2.setMemo(pb.getGoodsRemarks());
            positionList.add(pb2);
        } else if (!TextUtils.isEmpty(positionId) || !DFCacheHelper.isStoreAccurate()) {
            CommitReceiveGoods.GoodsBean.PositionBean pb2 = new CommitReceiveGoods.GoodsBean.PositionBean(positionId, pb.getReturnCount(), batchList, usedSNs);
            if (allowSelectStorageUnit) {
                pb2.setStorageUnit(pb.getStorageUnit());
            }
            pb2.setMemo(pb.getGoodsRemarks());
            positionList.add(pb2);
        }

        CommitReceiveGoods.GoodsBean gb = new CommitReceiveGoods.GoodsBean(pb.getSpecId(), String.valueOf(pb.getReturnCount()), "", "",
                pb.getReturnCount(), "", pb.getUnit(), pb.getGoodsNo(), pb.getGoodsName(), pb.getSpecName(), "",
                isBatch, isSn, positionList);
        gb.setSource("OMS");
        gb.setIsCertified(pb.getIsCertified());
        gb.setShopName(shopName);
        gb.setShopId(shopId);
        // A line with no position entry is left out of the commit. In accurate-store mode with an
        // empty positionId and no recommended position, every line is dropped, and buildCommitData
        // then returns without submitting.
        if (!CollectionUtil.isEmpty(positionList)) {
            goods.add(gb);

            // When allowSelectStorageUnit is on and a position storage unit is present,
            // getStorageUnit() must be non-null, or equals throws.
            if (allowSelectStorageUnit && !TextUtils.isEmpty(pb.getPositionStorageUnit()) && !pb.getStorageUnit().equals(pb.getPositionStorageUnit())) {
                storageUnitDiffGoods.add(pb);
            }
        }
    }

}
