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

public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private ReceiveGoodsModel model;
    private StockInOrderBean orderBean;
    private ReceiveGoods.BatchInfoBean mBatchItem;//编辑批次信息
    private StockInOrderBean.StockInDetailViewsBean mGoods;//当前操作的商品
    private ReceivePrintBean settingBean;//收货设置
    private PositionBean positionBean;
    private String ownerId;//货主id
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private Set<String> skuidSet;//保存扫描的sn对应的skuId集合
    private boolean isAllGoodsToRfid;//是否需要所有商品调用sn识别接口 true需要，false不需要
    private boolean serialCheck = false;//是否需要弹出sn管理界面

    //收货任务验货记录-收货
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private int mPosition;//当前商品的在收货任务商品列表中的位置
    /**
     * Barcode used for the assist conversion; it falls back to the current goods barcode when
     * empty.
     */
    private String mBarcode;

    private void getRecommendPosition(StockInOrderBean.StockInDetailViewsBean item, boolean isUseGoodsCount, String batchNo) {
        // Only the first batch entry is compared, case-insensitively; a null batchNo never
        // matches.
        boolean isUseExitPosition = item.getBatchList() != null && item.getBatchList().size() > 0
                && item.getBatchList().get(0).getBatchNo().equalsIgnoreCase(batchNo);
        // 特殊逻辑：有推荐库位无该批次时需要根据sku查询推荐库位
        if (!TextUtils.isEmpty(item.getRecommandHw()) && !isUseExitPosition) {
            //商品未批次管理调用接口
            if ("1".equals(item.getIsBatch()) || !isUseGoodsCount) {
                return;
            }
        }
        getView().showProgress(true);
        String warehourseId = orderBean.getInWarehouseId();
        // The amount defaults to one. Batch goods with batches use the first batch amount;
        // otherwise the picked count is used when isUseGoodsCount is set.
        String purchaseAmount = Util.getString(R.string.common_one);
        if ("1".equals(item.getIsBatch()) && !CollectionUtil.isEmpty(item.getBatchList())) {
            purchaseAmount = item.getBatchList().get(0).getBatchAmount();
        } else if (isUseGoodsCount) {
            //商品未批次管理，根据实收计算
            purchaseAmount = CountUtil.countToStr(item.getPickedCount());
        }
        String ownerId = orderBean.getOwnerId();
        // This local shadows the ownerId field, which is left unchanged; an order without an owner
        // falls back to the member id.
        if (TextUtils.isEmpty(ownerId)) {
            ownerId = DFCacheHelper.getMemberId();
        }
        final RecommendReqBean recommendReqBean = new RecommendReqBean(warehourseId, ownerId,
                item.getSkuId(), purchaseAmount, orderBean.getInType(), NumberUtil.parseInt(item.getIsBatch()),
                batchNo, item.getIsCertified() + "");

        model.getRecommendPosition(recommendReqBean,
                new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<RecommendPositionBean> response) {
                        // The view may be gone by the time the response arrives.
                        if (getView() == null) return;
                        if (response.getCode() != 200 || response.getResult().getData() == null) {
                            PrintUtil.toastMakeText(ResponseUtil.error(response));
                            return;
                        }
                        RecommendPositionBean recommendPositionBean = response.getResult().getData();
                        // positionBean keeps the first recommendation received; later responses
                        // update only the item.
                        if (positionBean == null) {
                            //保存自动分配的库位数据
                            positionBean = new PositionBean();
                            positionBean.setPositionsName(recommendPositionBean.getRecommendPostionName());
                            positionBean.setPositionsId(recommendPositionBean.getRecommendPostionId());
                        }
                        item.setRecommandHw(recommendPositionBean.getRecommendPostionName());
                        item.setRecommandHwId(recommendPositionBean.getRecommendPostionId());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (getView() == null) return;
                        // Progress is hidden and the list refreshed whatever the outcome.
                        getView().showProgress(false);
                        if (simpleAdapter != null)
                            simpleAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        if (getView() == null) return;
                        PrintUtil.toastMakeText(msg);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored. Codes: 1 batch, 2 serial numbers, 1089 goods selection,
        // 17 RFID scan.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            ReceiveGoods.BatchInfoBean batchItem = data.getParcelableExtra("batch");
            if (batchItem == null) {
                return;
            }
            // Serial goods under forced SN management merge the batch into the goods list instead
            // of going through resetBatch.
            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                if (mGoods.getBatchList() == null) {
                    mGoods.setBatchList(new ArrayList<ReceiveGoods.BatchInfoBean>());
                }
                boolean isNewBatch = false;
                // The matching batch is unlocked and every other batch is locked, so at most one
                // batch stays editable after this pass.
                for (ReceiveGoods.BatchInfoBean recordBean : mGoods.getBatchList()) {
                    //点击编辑图标-获取批次-判断是否存在批次表格-存在-
                    if (batchItem.getBatchNo().equalsIgnoreCase(recordBean.getBatchNo())) {//切换批次了
                        recordBean.setLocked(false);
                        //批次首笔长按/单笔/编辑已有流水单
                        isNewBatch = true;
                    } else {
                        //中间批次是锁住的不可以被删除/修改
                        recordBean.setLocked(true);
                    }
                }
                if (!isNewBatch) {
                    batchItem.setLocked(false);
                    //切换新批次默认流水单数量=0
                    batchItem.setBatchAmount("0");
                    mGoods.getBatchList().add(batchItem);
                }
                //在强制sn管理-五种补救的方式-输入批次需要进行刷新
                refreshData(mGoods);
            } else {
                resetBatch(batchItem, 1);
            }
        } else if (requestCode == 2) {
            //保存上个界面录入后的数据（要不然下次进是空的）
            List<String> snList = data.getStringArrayListExtra("snList");
            List<String> sn2List = data.getStringArrayListExtra("sn2List");
            // Without an SN list nothing is saved, including the morePick flag.
            if (snList == null) return;
            // Batch-plus-SN goods keep SNs on the current batch, other goods on the goods line. An
            // empty second list is stored as null.
            if (goodsIsBatchAndSn()) {
                if (sn2List != null && sn2List.size() > 0) {
                    mBatchItem.setBatchSn2List(sn2List);
                } else {
                    mBatchItem.setBatchSn2List(null);
                }
                mBatchItem.setBatchSnList(snList);
            } else {
                String[] snArray = new String[snList.size()];
                if (sn2List != null && sn2List.size() > 0) {
                    mGoods.setSn2List(sn2List.toArray(new String[0]));
                } else {
                    mGoods.setSn2List(null);
                }
                mGoods.setSnList(snList.toArray(snArray));
            }
            boolean isHasMorePromote = data.getBooleanExtra("morePick", false);
            mGoods.setHasMorePromote(isHasMorePromote);

            resetBatch(null, 2);
        } else if (requestCode == 1089) {
            String skuId = data.getStringExtra("SELECT_GOODS");
            List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViews = initOrderGoods;
            // The first line with the selected sku and the same mode becomes current. If none
            // matches, the current goods and position stay as they were.
            for (int i = 0; i < stockInDetailViews.size(); i++) {
                StockInOrderBean.StockInDetailViewsBean temp = stockInDetailViews.get(i);
                if (temp.getSkuId().equals(skuId) &&
                        getIsSameModeGoods(temp)) {
                    mGoods = temp;
                    // The barcode is replaced only when the selected line has one.
                    if (!TextUtils.isEmpty(temp.getSkuBarcode())) {
                        mBarcode = mGoods.getSkuBarcode();
                    }
                    mPosition = i;
                    verifyMainBarcodeGoodsType();
                    break;
                }
            }
        } else if (requestCode == 17) { //rfid扫描结果
            List<String> rfidList = data.getStringArrayListExtra("RFID_LIST");
            if (!CollectionUtil.isEmpty(rfidList)) {
                List<String> canUsedSnList = new ArrayList<>();//当前sku可用的sn集合
                List<String> repeatSnList = new ArrayList<>();//重复的sn
                for (String rfidStr : rfidList) {
                    // Repeated SNs are kept aside and reported together with the server result.
                    if (isSnRepeat(rfidStr)) {
                        repeatSnList.add(rfidStr);
                    } else {
                        canUsedSnList.add(rfidStr);
                    }
                }
                // Only non-repeated SNs go to the server. When there are none, the dialog lists
                // the repeats instead.
                if (canUsedSnList.size() > 0) {
                    validSn(canUsedSnList, repeatSnList);
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("当前不存在可用的唯一码\r\n");
                    if (repeatSnList.size() > 0) {
                        stringBuilder.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
                    }
                    DialogUtil.tip(getView().getActivity(), stringBuilder.toString());
                }
            }
        }
    }

    /**
     * 修改批次数量
     *
     * @param batchItem
     * @param resetType 1批次，2序列号
     */
    private void resetBatch(ReceiveGoods.BatchInfoBean batchItem, int resetType) {
        // An empty barcode falls back to the current goods barcode.
        if (TextUtils.isEmpty(mBarcode)){
            mBarcode = mGoods.getSkuBarcode();
        }

        //批量输入序列号
        if (resetType == 2) {
            // For SN input the barcode is realigned to the current goods, so a barcode left from
            // another line is not used.
            if (!TextUtils.isEmpty(mBarcode) && !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }
            // countRate is the received count converted by the goods rate and compared with the
            // number of SNs. For example, 2 picked with a rate of 12 gives 24, so 30 SNs exceed it
            // and 24 do not.
            double countRate = DoubleUtil.mul(mGoods.getPickedCount(), mGoods.getCountRate());
            // The position is -1 when the goods are not in initOrderGoods.
            mPosition = initOrderGoods.indexOf(mGoods);
            double snLen;
            if (goodsIsBatchAndSn()) {
                snLen = mBatchItem.getBatchSnList().size();
            } else {
                snLen = mGoods.getSnList().length;
                // Non-batch goods clear mBatchItem, so the conversion below receives a null batch.
                mBatchItem = null;
            }
            //强制sn管理单位会错乱 || 实际输入序列号长度 > 实收数量
            if (serialCheck || snLen > countRate || goodsIsBatchAndSn()) {
                if (!TextUtils.isEmpty(mBarcode)) {
                    // -1 as the SN count marks a batch reset instead of an SN reset.
                    getAssistBarcodeConvert(mBarcode, snLen, mBatchItem);
                } else
                    startAssistBarcodeConvert(snLen, mBatchItem, null);
            }
        } else {
            // The batch list must exist before the conversion adds to it.
            if (mGoods.getBatchList() == null) {
                mGoods.setBatchList(new ArrayList<>());
            }
            if (!TextUtils.isEmpty(mBarcode)) {
                getAssistBarcodeConvert(mBarcode, -1, batchItem);
            } else
                startAssistBarcodeConvert(-1, batchItem, null);
        }
    }

    /**
     * 校验sn是否存在
     *
     * @param snList 给本地跟后台返回的sn符合的情况下匹配使用
     */
    private void validSn(List<String> snList, List<String> repeatSnList) {

        getView().showProgress(true);
        CommonModel.checkSerialNos(GsonUtil.gsonString(snList), ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> result = response.getResult();
                    if (result.getData() != null && result.getData().size() > 0) {
                        List<CheckSerialBean> data = result.getData();
                        // 不可用序列号
                        List<String> unAvaliableSnList = new ArrayList<>();
                        List<CheckSerialBean> availableList = new ArrayList();
                        for (CheckSerialBean temp : data) {
                            // 后台没有识别出来SKU接口没有返回skuId的sn-如果不是多sku的情况-默认填充当前的数据
                            if (TextUtils.isEmpty(temp.getSkuId())) {
                                if (isAllGoodsToRfid) {
                                    unAvaliableSnList.add(temp.getSerialNo());
                                    continue;
                                }
                                temp.setSkuId(mGoods.getSkuId());
                                if (mBatchItem != null)
                                    temp.setBatchNo(mBatchItem.getBatchNo());
                            }
                            // Here an SN is accepted when any order line has its skuId. For a
                            // batch-managed line with appointed batches, the SN's batch must also
                            // match one of that line's batches; otherwise the next line with the
                            // same sku is tried.
                            if (isAllGoodsToRfid) {
                                boolean isExitSku = false;//是否存在后台返回的skuId与扫码跟要识别的sn
                                for (final StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                                    String serialSkuId = bean.getSkuId();
                                    if (serialSkuId.equals(temp.getSkuId())) {
                                        boolean isSerial = Util.getString(R.string.common_one).equals(bean.getIsBatch());
                                        if (isSerial) {
                                            // A null batch number becomes "" so the
                                            // case-insensitive comparison below can run; it then
                                            // matches only a batch stored as "".
                                            if (temp.getBatchNo() == null) {
                                                temp.setBatchNo("");
                                            }
                                            if (settingBean.isChooseAppointedBatch()
                                                    && !CollectionUtil.isEmpty(bean.getBatchList())
                                                    && bean.getBatchList().get(0).isAppointBatch()) {
                                                for (ReceiveGoods.BatchInfoBean goodsBatch : bean.getBatchList()) {
                                                    if (temp.getBatchNo().equalsIgnoreCase(goodsBatch.getBatchNo())) {
                                                        isExitSku = true;
                                                        //根据后台返回数据查找对应的批次
                                                        break;
                                                    }
                                                }
                                                continue;
                                            }
                                        }
                                        isExitSku = true;
                                        break;
                                    }
                                }
                                if (!isExitSku) {
                                    unAvaliableSnList.add(temp.getSerialNo());
                                    continue;
                                }
                            } else {
                                //后台返回sku包含当前sku,默认匹配成功
                                if (!mGoods.getSkuId().equals(temp.getSkuId())) {
                                    unAvaliableSnList.add(temp.getSerialNo());
                                    continue;
                                } else {
                                    if (Util.getString(R.string.common_one).equals(mGoods.getIsBatch())) {
                                        if (temp.getBatchNo() == null) {
                                            temp.setBatchNo("");
                                        }
                                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                                            boolean isExitBatchNo = false;//是否存在后台返回的批次
                                            for (ReceiveGoods.BatchInfoBean goodsBatch : mGoods.getBatchList()) {
                                                if (temp.getBatchNo().equalsIgnoreCase(goodsBatch.getBatchNo())) {
                                                    isExitBatchNo = true;
                                                    break;
                                                }
                                            }
                                            if (!isExitBatchNo) {
                                                unAvaliableSnList.add(temp.getSerialNo());
                                                continue;
                                            }
                                        }
                                    }
                                }
                            }
                            availableList.add(temp);
                        }

                        if (availableList.size() == 0) {
                            //提示当前sn都不可用
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("当前不存在可用的唯一码\r\n");
                            if (repeatSnList.size() > 0) {
                                stringBuilder.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
                            }
                            if (unAvaliableSnList.size() > 0) {
                                // The header line is always present here, so the separator is
                                // always added before the failed list.
                                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                                    stringBuilder.append("\r\n");
                                }
                                stringBuilder.append("以下唯一码识别失败：" + StringUtil.listToString(unAvaliableSnList));
                            }
                            DialogUtil.tip(getView().getActivity(), stringBuilder.toString());
                        } else {
                            List<StockInOrderBean.StockInDetailViewsBean> tempSkuModels = new ArrayList<>();
                            HashMap<String, StockInOrderBean.StockInDetailViewsBean> skuGoodsMap = new HashMap<>();
                            // skuidSet is rebuilt from the accepted SNs only. A sku with several
                            // order lines adds every line to tempSkuModels, while skuGoodsMap
                            // keeps the last line seen.
                            if (isAllGoodsToRfid) {
                                //根据sn识别的sku列表，获取对应跟ordergoods的匹配
                                skuidSet.clear();
                                for (CheckSerialBean bean : availableList) {
                                    skuidSet.add(bean.getSkuId());
                                }
                                for (String skuIdTemp : skuidSet) {
                                    for (final StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                                        if (skuIdTemp.equals(bean.getSkuId())) {
                                            tempSkuModels.add(bean);
                                            skuGoodsMap.put(bean.getSkuId(), bean);
                                        }
                                    }
                                }
                            } else {
                                tempSkuModels.add(mGoods);
                            }

                            getAssistBarcodeConvert(availableList, tempSkuModels, unAvaliableSnList, repeatSnList, skuGoodsMap);
                        }
                    } else {
                        // Only an empty or null data list is routed to onError; a non-200 code
                        // leaves onSuccess without a message.
                        onError(ResponseUtil.error(response));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // Failure plays the fail sound before the message.
                Util.playFail();
                getView().showProgress(false);
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }
}
