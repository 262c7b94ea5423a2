package jky.df.pda.goodslocation.presenter;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BarcodeUtil;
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
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    //网络相关
    private ReceiveGoodsModel model;

    //界面数据相关
    private StockInOrderBean orderBean;//入库单据信息
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();//单据详情
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    /**
     * Index into initOrderGoods. It may be -1 if the current goods are not found by indexOf.
     */
    private int mPosition;//列表正在操作的商品索引
    private String ownerId;
    private PositionBean positionBean;


    //当前选中数据
    private StockInOrderBean.StockInDetailViewsBean mGoods;//当前商品
    private ReceiveGoods.BatchInfoBean mBatchItem;//当前批次
    private String mBarcode;

    //设置相关
    private ReceivePrintBean settingBean;
    private boolean isAllGoodsToRfid;//是否所有商品都关联唯一码
    private boolean serialCheck = false;

    //唯一码相关
    private Set<String> skuidSet;//唯一码扫码的商品uid集合


    /**
     * 获取推荐库位
     *
     * @param item    操作的商品
     * @param isPutIn 非批次商品是否按拣货数量推荐
     */
    private void getRecommendPosition(final StockInOrderBean.StockInDetailViewsBean item, boolean isPutIn, String batchNo) {
        //首个批次是否为当前批次
        boolean isSameBatch = item.getBatchList() != null && item.getBatchList().size() > 0 && item.getBatchList().get(0).getBatchNo().equalsIgnoreCase(batchNo);
        // Skip the request only when the line already has a recommended location, its first batch
        // is not this batch, and it is a batch line or not a put-in. Lines with no recommendation,
        // a matching first batch, or non-batch put-ins always ask again.
        if (!TextUtils.isEmpty(item.getRecommandHw()) && !isSameBatch && ("1".equals(item.getIsBatch()) || !isPutIn)) {
            return;
        }
        getView().showProgress(true);
        double putCount = 1;
        // Batch lines recommend for the first batch's amount. A non-batch put-in uses the picked
        // count. Anything else asks for a quantity of 1.
        if ("1".equals(item.getIsBatch()) && !CollectionUtil.isEmpty(item.getBatchList())) {
            putCount = NumberUtil.parseDouble(item.getBatchList().get(0).getBatchAmount());
        } else if (isPutIn) {
            putCount = item.getPickedCount();
        }
        String quality = CountUtil.countToStr(putCount);
        // The quantity is converted to the base unit before it is sent. With unit switching on,
        // the selected unit from the unit list is used; otherwise the line's own unit is used.
        if (settingBean.isUnitSwitch()) {
            quality = CountUtil.countToStr(BarcodeUtil.assistToBasic(item.getUnitList(), item.getSelectUnit(), putCount));
        } else if (item.getUnitBean() != null) {
            quality = CountUtil.countToStr(BarcodeUtil.assistToBasic(item.getUnitBean(), item.getUnitName(), putCount));
        }
        // This local shadows the ownerId field. The serial check in validSn uses the field, not
        // this fallback.
        String ownerId = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
        RecommendReqBean recommendReqBean = new RecommendReqBean(orderBean.getInWarehouseId(), ownerId, item.getSkuId(),
                quality, orderBean.getInType(), NumberUtil.parseInt(item.getIsBatch()), batchNo, item.getIsCertified() + "");
        model.getRecommendPosition(recommendReqBean, new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<RecommendPositionBean> response) {
                // The view may already be detached when the response arrives.
                if (ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView() == null) {
                    return;
                }
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    RecommendPositionBean data = response.getResult().getData();
                    // The shared location is taken only from the first successful recommendation.
                    // Later results update just the line.
                    if (positionBean == null) {
                        positionBean = new PositionBean();
                        positionBean.setPositionsName(data.getRecommendPostionName());
                        positionBean.setPositionsId(data.getRecommendPostionId());
                    }
                    item.setRecommandHw(data.getRecommendPostionName());
                    item.setRecommandHwId(data.getRecommendPostionId());
                    item.setPositionStorageUnit(data.getStorageUnit());
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView() == null) {
                    return;
                }
                ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView().showProgress(false);
                // The list is redrawn after every call, whether it failed or not.
                if (simpleAdapter != null) {
                    simpleAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                if (ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView() == null) {
                    return;
                }
                PrintUtil.toastMakeText(message);
            }
        });
    }

    /**
     * 新增批次或唯一码后，重置状态
     *
     * @param batch
     */
    private void resetBatch(ReceiveGoods.BatchInfoBean batch, int dataFlag) {
        if (TextUtils.isEmpty(mBarcode))
            mBarcode = mGoods.getSkuBarcode();
        // Flag 2 handles newly added serial codes. Any other flag handles a batch.
        if (dataFlag == 2) {//处理新增的唯一码
            //记录barcode
            if (!TextUtils.isEmpty(mBarcode) && !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }
            // Expected serial count in base units. For example, picked 2 at rate 6 gives 12, so a
            // 13th serial triggers conversion.
            double cmt = DoubleUtil.mul(mGoods.getPickedCount(), mGoods.getCountRate());
            mPosition = initOrderGoods.indexOf(mGoods);
            double count = 0;
            // Batch and serial goods count only the current batch's serials. Other goods count
            // their own serial list and drop the current batch, so the conversion is not tied to a
            // batch.
            if (goodsIsBatchAndSn()) {
                count = mBatchItem.getBatchSnList().size();
            } else {
                count = mGoods.getSnList().length;
                mBatchItem = null;
            }
            // Conversion runs only when serial check is on, the serial count exceeds the expected
            // count, or the goods use both batches and serials. Otherwise the scanned serials are
            // stored but nothing is recalculated.
            if (serialCheck || count > cmt || goodsIsBatchAndSn()) {
                if (!TextUtils.isEmpty(mBarcode)) {
                    getAssistBarcodeConvert(mBarcode, count, mBatchItem);
                } else {
                    startAssistBarcodeConvert(count, mBatchItem, null);
                }
            }
            return;
        }
        //批次处理
        if (mGoods.getBatchList() == null) {
            mGoods.setBatchList(new ArrayList<ReceiveGoods.BatchInfoBean>());
        }
        if (!TextUtils.isEmpty(mBarcode)) {
            // A count of -1 marks the batch path. The quantity comes from the batch itself.
            getAssistBarcodeConvert(mBarcode, -1, batch);
        } else {
            startAssistBarcodeConvert(-1, batch, null);
        }
    }

    /**
     * 校验sn真实性
     *
     * @param serialNo 真实且唯一的唯一码
     * @param snList   重复的唯一码
     */
    private void validSn(List<String> serialNo, List<String> snList) {
        // serialNo holds the codes to verify. snList holds duplicates, used only in the error
        // message.
        getView().showProgress(true);
        CommonModel.checkSerialNos(GsonUtil.gsonString(serialNo), ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView().showProgress(false);
                if (response.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> result = response.getResult();
                    if (result.getData() != null && result.getData().size() > 0) {
                        List<CheckSerialBean> serialBeans = result.getData();
                        List<String> errorSNList = new ArrayList<>();//不合法的唯一码
                        List<CheckSerialBean> validBeans = new ArrayList<>();//合法的唯一码
                        for (CheckSerialBean bean : serialBeans) {
                            // A serial the server links to no SKU is rejected when every item is
                            // tied to a serial code. Otherwise it is credited to the current goods
                            // and, if one is active, its current batch.
                            if (TextUtils.isEmpty(bean.getSkuId())) {//唯一码检测返回的bean，未关联商品，默认为当前扫码商品
                                if (isAllGoodsToRfid) {//所有商品关联rfid，不处理未关联商品的
                                    errorSNList.add(bean.getSerialNo());
                                    continue;
                                }
                                bean.setSkuId(mGoods.getSkuId());
                                if (mBatchItem != null) {
                                    bean.setBatchNo(mBatchItem.getBatchNo());
                                }
                            }
                            boolean contain = false;//待入库商品列表中是否包含唯一码指向的商品
                            // In single-goods mode only serials of the current goods are accepted.
                            // When appointed batches are on and the first batch is appointed, the
                            // serial's batch must also match one of the goods' batches.
                            if (!isAllGoodsToRfid) {
                                if (mGoods.getSkuId().equals(bean.getSkuId())) {
                                    contain = true;
                                    if (Util.getString(R.string.common_one).equals(mGoods.getIsBatch())) {
                                        //校验批次
                                        if (bean.getBatchNo() == null) {
                                            bean.setBatchNo("");
                                        }
                                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                                            contain = false;
                                            //校验指定批次
                                            for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                                                if (bean.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                                                    contain = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                                    if (item.getSkuId().equals(bean.getSkuId())) {
                                        if (Util.getString(R.string.common_one).equals(item.getIsBatch())) {
                                            //校验批次
                                            if (bean.getBatchNo() == null) {
                                                bean.setBatchNo("");
                                            }
                                            if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(item.getBatchList()) && item.getBatchList().get(0).isAppointBatch()) {
                                                //校验指定批次，继续查找同一商品的其他明细
                                                for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                                                    if (bean.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                                                        contain = true;
                                                        break;
                                                    }
                                                }
                                                // An appointed-batch line never ends the search. A
                                                // batch match sets contain, but later lines of the
                                                // same SKU are still checked. contain is never reset
                                                // to false.
                                                continue;
                                            }
                                        }
                                        // A non-batch line, or one without appointed batches,
                                        // accepts the serial on the first SKU match.
                                        contain = true;
                                        break;
                                    }
                                }
                            }
                            if (!contain) {
                                errorSNList.add(bean.getSerialNo());
                            } else {
                                validBeans.add(bean);
                            }
                        }
                        // If no serial passes, only a message is shown and no goods are changed.
                        if (validBeans.size() == 0) {
                            //待入库商品中没有当前Sn对应的商品
                            StringBuilder msg = new StringBuilder();
                            msg.append("当前不存在可用的唯一码\r\n");
                            if (snList.size() > 0) {
                                msg.append("以下唯一码重复：" + StringUtil.listToString(snList));
                            }
                            if (errorSNList.size() > 0) {
                                // The heading is always appended first, so the separator is always
                                // added.
                                if (!TextUtils.isEmpty(msg.toString())) {
                                    msg.append("\r\n");
                                }
                                //拼接提示消息
                                msg.append("以下唯一码识别失败：" + StringUtil.listToString(errorSNList));
                            }
                            DialogUtil.tip(ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView().getActivity(), msg.toString());
                        } else {
                            List<StockInOrderBean.StockInDetailViewsBean> goodsList = new ArrayList<>();//唯一码商品集合
                            Map<String, StockInOrderBean.StockInDetailViewsBean> skuMap = new HashMap<>();//唯一码商品集合
                            // skuidSet is rebuilt from this response only. Every order line with a
                            // matched SKU is added to goodsList, but skuMap keeps only the last
                            // line per SKU.
                            if (isAllGoodsToRfid) {
                                skuidSet.clear();
                                //查询当前合法的唯一码uid
                                for (CheckSerialBean bean : validBeans) {
                                    skuidSet.add(bean.getSkuId());
                                }
                                //遍历商品列表，匹配当前uid集合包含的商品
                                for (String skuId : skuidSet) {
                                    for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                                        if (skuId.equals(item.getSkuId())) {
                                            goodsList.add(item);
                                            skuMap.put(item.getSkuId(), item);
                                        }
                                    }
                                }
                            } else {
                                // In single-goods mode skuMap stays empty and only the current
                                // goods are converted.
                                goodsList.add(mGoods);
                            }
                            //开始调用唯一码操作
                            getAssistBarcodeConvert(validBeans, goodsList, errorSNList, snList, skuMap);
                        }
                    } else {
                        // A 200 response with no data is reported like a failure, with the fail
                        // sound and a toast.
                        onError(ResponseUtil.error(response));
                    }
                }
            }

            @Override
            public void onError(String message) {
                Util.playFail();
                ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView().showProgress(false);
                PrintUtil.toastMakeText(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView().showProgress(false);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1) {

            //批次回传的结果
            ReceiveGoods.BatchInfoBean batchInfoBean = data.getParcelableExtra("batch");
            if (batchInfoBean != null) {
                // For serial goods under serial check, the chosen batch becomes the only unlocked
                // batch. A new batch is appended with amount "0" and the list is refreshed without
                // conversion.
                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                    //处理RFID扫码中点击列表新增的批次
                    if (mGoods.getBatchList() == null) {
                        mGoods.setBatchList(new ArrayList<ReceiveGoods.BatchInfoBean>());
                    }
                    boolean exist = false;
                    for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                        // Batch numbers are compared without regard to case, matching the serial
                        // checks.
                        if (batchInfoBean.getBatchNo().equalsIgnoreCase(item.getBatchNo())) {
                            item.setLocked(false);
                            exist = true;
                        } else {
                            item.setLocked(true);
                        }
                    }
                    if (!exist) {
                        //追加到批次列表
                        batchInfoBean.setLocked(false);
                        batchInfoBean.setBatchAmount("0");
                        mGoods.getBatchList().add(batchInfoBean);
                    }
                    //带唯一码商品处理
                    refreshData(mGoods);
                } else {
                    //其余正常处理
                    resetBatch(batchInfoBean, 1);
                }
            }
        } else if (requestCode == 2) {
            //唯一码回传结果
            List<String> snList = data.getStringArrayListExtra("snList");
            List<String> sn2List = data.getStringArrayListExtra("sn2List");
            // A result without a serial list leaves all state unchanged.
            if (snList == null) {
                return;
            }
            if (goodsIsBatchAndSn()) {
                //批次和唯一码
                if (sn2List != null && sn2List.size() > 0) {
                    mBatchItem.setBatchSn2List(sn2List);
                } else {
                    mBatchItem.setBatchSn2List(null);
                }
                mBatchItem.setBatchSnList(snList);
            } else {
                String[] snArr = snList.toArray(new String[0]);
                if (sn2List != null && sn2List.size() > 0) {
                    mGoods.setSn2List(sn2List.toArray(new String[0]));
                } else {
                    mGoods.setSn2List(null);
                }
                mGoods.setSnList(snArr);
            }
            boolean morePick = data.getBooleanExtra("morePick", false);
            mGoods.setHasMorePromote(morePick);
            // Flag 2 selects the serial branch of resetBatch.
            resetBatch(null, 2);
        } else if (requestCode == 1089) {
            //检货界面的选择商品结果
            String goodsId = data.getStringExtra("SELECT_GOODS");
            List<StockInOrderBean.StockInDetailViewsBean> goodsList = initOrderGoods;
            for (int i = 0; i < goodsList.size(); i++) {
                StockInOrderBean.StockInDetailViewsBean g = goodsList.get(i);
                // The first line with the same SKU and the same mode is chosen. If none match, the
                // current goods stay as they were.
                if (g.getSkuId().equals(goodsId) && getIsSameModeGoods(g)) {
                    mGoods = g;
                    // The previous barcode is kept when the chosen goods have none.
                    if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                        mBarcode = mGoods.getSkuBarcode();
                    }
                    mPosition = i;
                    verifyMainBarcodeGoodsType();
                    break;
                }
            }
        } else if (requestCode == 17) {
            //rfid识别结果
            List<String> rfidList = data.getStringArrayListExtra("RFID_LIST");
            if (!CollectionUtil.isEmpty(rfidList)) {
                List<String> snList = new ArrayList<>();
                List<String> serialCodeList = new ArrayList<>();
                for (String sn : rfidList) {
                    // Codes already scanned are reported and never sent for checking.
                    if (isSnRepeat(sn)) {
                        snList.add(sn);
                    } else {
                        serialCodeList.add(sn);
                    }
                }
                // If every code is a repeat, only the message is shown.
                if (serialCodeList.size() > 0) {
                    validSn(serialCodeList, snList);
                } else {
                    StringBuilder msg = new StringBuilder();
                    msg.append("当前不存在可用的唯一码\r\n");
                    if (snList.size() > 0) {
                        msg.append("以下唯一码重复：" + StringUtil.listToString(snList));
                    }
                    DialogUtil.tip(getView().getActivity(), msg.toString());
                }
            }
        }
    }

}
