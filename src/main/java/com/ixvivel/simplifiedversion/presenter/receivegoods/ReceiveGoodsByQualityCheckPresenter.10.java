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

public class ReceiveGoodsByQualityCheckPresenter
        extends BasePresenter<ReceiveGoodsView>
        implements ScanEditText.OnScanListener,
                BaseQuickAdapter.RequestLoadMoreListener{

    private StockInOrderBean orderBean;  //单据
    /**
     * Order rows as first loaded; positions and goods lookups always index this list.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();  //初始进来时候，原始货品
    private StockInOrderBean.StockInDetailViewsBean mGoods;   //当前货品信息
    private String mBarcode;   //主条码
    private ReceiveGoods.BatchInfoBean mBatchItem; //当前选中的批次
    private int mPosition;          //位置

    private boolean serialCheck = false;
    private String ownerId;

    private ReceiveGoodsModel model;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private ReceivePrintBean settingBean;



    /**
     * When true, RFID serials may be matched to any goods in the order rather than only to the
     * current goods.
     */
    private boolean isAllGoodsToRfid ;
    private Set<String> skuidSet;
    private PositionBean positionBean;

    /**
     * Requests a recommended position before saving the goods. The amount sent is the first
     * batch's amount for batch goods that have a batch list, the picked count for a box code, and
     * one otherwise.
     */
    private void getRecommendPosition(StockInOrderBean.StockInDetailViewsBean item, boolean isBox, String batchNo) {
        // True only when the first entry of the batch list has the given batch number, ignoring
        // case; then the goods are always sent for a new recommendation.
        boolean batchListBool= false;
        if(item.getBatchList()!=null&&item.getBatchList().size()>0){
            ReceiveGoods.BatchInfoBean infoBean =  item.getBatchList().get(0);
            if(infoBean.getBatchNo().equalsIgnoreCase(batchNo)){
                batchListBool = true;
            }else{
                batchListBool = false;
            }
        }

        //保存之前判断推荐货位
        if (!TextUtils.isEmpty(item.getRecommandHw())&&!batchListBool) {
            if("1".equals(item.getIsBatch())){
                saveReceiveGoods();
                return;
            }

            if (!isBox) {
                // 非箱码，不获取推荐货位
                saveReceiveGoods();
                return;
            }
        }
        getView().showProgress(true);

        String warehouseId = orderBean.getInWarehouseId();
        String number;
        if("1".equals(item.getIsBatch()) && !CollectionUtil.isEmpty(item.getBatchList())){
            ReceiveGoods.BatchInfoBean infoBean =  item.getBatchList().get(0);
            number = infoBean.getBatchAmount();
        }else if (isBox) {
            number = CountUtil.countToStr(Double.valueOf(item.getPickedCount()));
        } else {
            number = Util.getString(R.string.common_one);
        }

        String memberId;
        // The order's owner is used when present; otherwise the cached member id stands in.
        if (TextUtils.isEmpty(orderBean.getOwnerId())) {
            memberId = DFCacheHelper.getMemberId();
        } else {
            memberId = orderBean.getOwnerId();
        }

        RecommendReqBean reqBean = new RecommendReqBean(warehouseId,
                memberId,
                item.getSkuId(),
                number,
                orderBean.getInType(),
                NumberUtil.parseInt(item.getIsBatch()),
                batchNo,
                item.getIsCertified()+"");
        model.getRecommendPosition(reqBean,
                new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<RecommendPositionBean> response) {
                        // The view may have detached while the request was running, so every
                        // callback checks it before touching the UI.
                        if (getView() == null) return;
                        if (response.getCode() == 200 && response.getResult().getData() != null) {
                            RecommendPositionBean positionBean = response.getResult().getData();
                            //记住上次被选择的货品货位
                            if(ReceiveGoodsByQualityCheckPresenter.this.positionBean == null){
                                ReceiveGoodsByQualityCheckPresenter.this.positionBean = new PositionBean();
                                ReceiveGoodsByQualityCheckPresenter.this.positionBean.setPositionsName(positionBean.getRecommendPostionName());
                                ReceiveGoodsByQualityCheckPresenter.this.positionBean.setPositionsId(positionBean.getRecommendPostionId());
                            }
                            item.setRecommandHw(positionBean.getRecommendPostionName());
                            item.setRecommandHwId(positionBean.getRecommendPostionId());
                        } else {
                            PrintUtil.toastMakeText(ResponseUtil.error(response));
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (getView() == null) return;
                        getView().showProgress(false);
                        if (simpleAdapter != null) {
                            simpleAdapter.notifyDataSetChanged();
                        }
                        // The save runs here, after the adapter refresh, so the saved item carries
                        // any position that onSuccess has just set on it.
                        saveReceiveGoods();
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

        if (resultCode == Activity.RESULT_OK) {
            // Request codes: 1 is batch selection, 2 is serial selection, 1089 is picking other
            // goods, 17 is an RFID scan.
            if (requestCode == 1) {
                // 选择批次
                ReceiveGoods.BatchInfoBean batchItem = data.getParcelableExtra("batch");

                if (batchItem != null) {
                    // For serial goods under serial check, the chosen batch becomes the only
                    // unlocked one. A batch not yet in the list is added with amount "0", so it
                    // starts empty.
                    if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                        if (mGoods.getBatchList() == null) {
                            mGoods.setBatchList(new ArrayList<>());
                        }

                        boolean isInBatchList = false;
                        for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                            if (batchItem.getBatchNo().equalsIgnoreCase(item.getBatchNo())) {
                                isInBatchList = true;
                                item.setLocked(false);
                            } else {
                                item.setLocked(true);
                            }
                        }

                        if (!isInBatchList) {
                            batchItem.setLocked(false);
                            batchItem.setBatchAmount("0");
                            mGoods.getBatchList().add(batchItem);
                        }

                        refreshData(mGoods);
                        saveReceiveGoods();
                    } else {
                        resetBatch(batchItem, requestCode);
                    }
                }
            } else if (requestCode == 2) {
                // 选择序列号
                List<String> snList = data.getStringArrayListExtra("snList");
                List<String> sn2List = data.getStringArrayListExtra("sn2List");
                // A missing serial list means nothing was returned, so the current goods are left
                // unchanged.
                if (snList == null)
                    return;

                if (goodsIsBatchAndSn()) {
                    // An empty second-serial list is stored as null rather than as an empty list.
                    if (sn2List != null && sn2List.size() > 0) {
                        mBatchItem.setBatchSn2List(sn2List);
                    } else {
                        mBatchItem.setBatchSn2List(null);
                    }
                    mBatchItem.setBatchSnList(snList);
                } else {
                    String[] snArr = snList.toArray(new String[]{});
                    if (sn2List != null && sn2List.size() > 0) {
                        mGoods.setSn2List(sn2List.toArray(new String[]{}));
                    } else {
                        mGoods.setSn2List(null);
                    }
                    mGoods.setSnList(snArr);
                }

                boolean morePick = data.getBooleanExtra("morePick", false);
                mGoods.setHasMorePromote(morePick);
                resetBatch(null, requestCode);
            } else if (requestCode == 1089) {
                // 这里是选择另外一个货品信息的
                // 需要更新当前货品信息，需要判断在显示模式中是否能够显示
                String skuId = data.getStringExtra("SELECT_GOODS");
                List<StockInOrderBean.StockInDetailViewsBean> goodsList = initOrderGoods;
                for (int i = 0; i < goodsList.size(); i++) {
                    StockInOrderBean.StockInDetailViewsBean item = goodsList.get(i);
                    if (item.getSkuId().equals(skuId)) {
                        // Goods are switched only when they can be shown in the current display
                        // mode; otherwise the current goods stay selected. Without a SKU barcode,
                        // the previous main barcode is kept.
                        if (getIsSameModeGoods(item)) {
                            mGoods = item;
                            if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                                mBarcode = mGoods.getSkuBarcode();
                            }
                            // mPosition always indexes initOrderGoods.
                            mPosition = i;
                            verifyMainBarcodeGoodsType();
                            break;
                        }
                    }
                }
            } else if (requestCode == 17) {
                // RFID扫描
                List<String> snList = data.getStringArrayListExtra("RFID_LIST");
                if (!CollectionUtil.isEmpty(snList)) {
                    // Serials already present are split off, so only new ones are checked with the
                    // server. If every one is a repeat, the user is only shown which ones repeat.
                    List<String> repeatSnList = new ArrayList<>();
                    List<String> noRepeatSnList = new ArrayList<>();
                    for(String sn : snList) {
                        boolean isRepeat = isSnRepeat(sn);
                        if(isRepeat) {
                            repeatSnList.add(sn);
                        }else{
                            noRepeatSnList.add(sn);
                        }
                    }
                    if (noRepeatSnList.size() > 0) {
                        validSn(noRepeatSnList, repeatSnList);
                    }else {
                        StringBuilder resultTipStr = new StringBuilder();
                        resultTipStr.append("当前不存在可用的唯一码\r\n");
                        if(repeatSnList.size() > 0){
                            resultTipStr.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
                        }
                        DialogUtil.tip(getView().getActivity(),resultTipStr.toString());
                    }
                }
            }
        }
    }
    //重新计算框条码辅助条码数量转化
    private void resetBatch(ReceiveGoods.BatchInfoBean item, int requestCode){
        // Falls back to the SKU barcode when no main barcode was scanned.
        if (TextUtils.isEmpty(mBarcode)) {
            mBarcode = mGoods.getSkuBarcode();
        }
        if (requestCode == 2) {
            if (!TextUtils.isEmpty(mBarcode)) {
                // After serial selection, the conversion always starts from the SKU barcode, not
                // from an auxiliary or box barcode scanned earlier.
                if (!mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
                    mBarcode = mGoods.getSkuBarcode();
                }
            }

            // Auxiliary count is picked count times rate; for example, 2 picked at a rate of 12
            // gives 24.
            double assistCount = DoubleUtil.mul(mGoods.getPickedCount(), mGoods.getCountRate());
            boolean needScan = true;
            mPosition = initOrderGoods.indexOf(mGoods);

            double smallUnitCount;
            if (goodsIsBatchAndSn()) {
                // 选择的是批次
                smallUnitCount = mBatchItem.getBatchSnList().size();
            } else {
                smallUnitCount = mGoods.getSnList().length;
                // Goods without batch and serial tracking must not carry a batch from an earlier
                // item into the conversion.
                mBatchItem = null;
            }

            if (!serialCheck) {
                // 判断数量是否已收满
                if (smallUnitCount <= assistCount) {
                    needScan = false;
                }
            }
            if (!needScan && !goodsIsBatchAndSn()) {
                saveReceiveGoods();
            } else {
                if (!TextUtils.isEmpty(mBarcode)) {
                    getAssistBarcodeConvert(mBarcode, smallUnitCount, mBatchItem);
                } else {
                    startAssistBarcodeConvert(smallUnitCount, mBatchItem, null);
                }
            }
        } else {
            // The batch list must exist before the conversion can add the selected batch to it.
            if (mGoods.getBatchList() == null) {
                mGoods.setBatchList(new ArrayList<>());
            }
            if (!TextUtils.isEmpty(mBarcode)) {
                // -1.0 is passed in place of a serial count on the batch-selection path.
                getAssistBarcodeConvert(mBarcode, -1.0, item);
            }else {
                startAssistBarcodeConvert(-1.0, item, null);
            }
        }

    }


    // 这里是对唯一码有效性校验
    private void validSn(List<String> snList, List<String> repeatSnList) {
        getView().showProgress(true);
        CommonModel.checkSerialNos(GsonUtil.gsonString(snList)
                , ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> dfResponseResult = response.getResult();
                    if (dfResponseResult.getData() != null && dfResponseResult.getData().size() > 0) {
                        List<CheckSerialBean> serialBeanList = dfResponseResult.getData();

                        List<CheckSerialBean> validSnList = new ArrayList<>();
                        List<String> noValidSnList = new ArrayList<>();

                        for (CheckSerialBean item : serialBeanList) {
                            boolean skuMatch = true;
                            // A serial with no SKU from the server is rejected when all goods
                            // accept RFID. Otherwise it is assigned to the current goods and
                            // current batch.
                            if(TextUtils.isEmpty(item.getSkuId())){
                                if(isAllGoodsToRfid){
                                    noValidSnList.add(item.getSerialNo());
                                    continue;
                                }
                                item.setSkuId(mGoods.getSkuId());
                                if(mBatchItem!=null) {
                                    item.setBatchNo(mBatchItem.getBatchNo());
                                }
                            }

                            // In all-goods mode, the first order row with the same SKU is a match,
                            // unless it is batch goods restricted to appointed batches. Then the
                            // serial's batch must be in that row's list, and later rows of the
                            // same SKU are still searched.
                            if(isAllGoodsToRfid){
                                // 指定批次的货品继续查找同一货品的其他行，其余情况找到即匹配
                                boolean goodsMatch = false;
                                boolean batchMatch = false;
                                for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                                    if (goods.getSkuId().equals(item.getSkuId())) {
                                        if(Util.getString(R.string.common_one).equals(goods.getIsBatch())){
                                            // A null batch number becomes empty so the
                                            // case-insensitive comparison below can be called on
                                            // it.
                                            if(item.getBatchNo()==null){
                                                item.setBatchNo("");
                                            }
                                            if(settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(goods.getBatchList())&&goods.getBatchList().get(0).isAppointBatch()) {
                                                for (ReceiveGoods.BatchInfoBean batch : goods.getBatchList()) {
                                                    if (item.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                                                        batchMatch = true;
                                                        break;
                                                    }
                                                }
                                                continue;
                                            }
                                        }
                                        goodsMatch = true;
                                        break;
                                    }
                                }
                                skuMatch = goodsMatch || batchMatch;
                            }else {
                                if (mGoods.getSkuId().equals(item.getSkuId())) {
                                    if(Util.getString(R.string.common_one).equals(mGoods.getIsBatch())){
                                        if(item.getBatchNo()==null){
                                            item.setBatchNo("");
                                        }
                                        // With appointed batches enabled, a serial of the current
                                        // goods is accepted only when its batch is one of the
                                        // listed batches.
                                        if(settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList())&&mGoods.getBatchList().get(0).isAppointBatch()) {
                                            skuMatch = false;
                                            for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                                                if (item.getBatchNo().equalsIgnoreCase(batchInfoBean.getBatchNo())) {
                                                    skuMatch = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    skuMatch = false;
                                }
                            }

                            if (skuMatch) {
                                validSnList.add(item);
                            }else {
                                noValidSnList.add(item.getSerialNo());
                            }
                        }

                        if (validSnList.size() == 0) {
                            StringBuilder resultTipStr = new StringBuilder();
                            resultTipStr.append("当前不存在可用的唯一码\r\n");
                            if(repeatSnList.size() > 0){
                                resultTipStr.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
                            }
                            if(noValidSnList.size() > 0){
                                if(!TextUtils.isEmpty(resultTipStr.toString())){
                                    resultTipStr.append("\r\n");
                                }
                                resultTipStr.append("以下唯一码识别失败：" + StringUtil.listToString(noValidSnList));
                            }
                            DialogUtil.tip(getView().getActivity(),resultTipStr.toString());
                        } else {
                            //对需要添加唯一码的货品进行赋值
                            List<StockInOrderBean.StockInDetailViewsBean> currentGoodsList = new ArrayList<>();
                            HashMap<String,StockInOrderBean.StockInDetailViewsBean> goodsInitMap = new HashMap<>();
                            if(isAllGoodsToRfid){
                                // skuidSet is rebuilt on every check so it holds only the SKUs of
                                // this scan's valid serials.
                                skuidSet.clear();
                                for (CheckSerialBean snItem : validSnList) {
                                    skuidSet.add(snItem.getSkuId());
                                }
                                for(String skuId:skuidSet){
                                    for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                                        if (skuId.equals(goods.getSkuId())) {
                                            currentGoodsList.add(goods);
                                            // Every order row of a SKU goes into the list, but the
                                            // map keeps only the last row seen for each SKU.
                                            goodsInitMap.put(goods.getSkuId(),goods);
                                        }
                                    }
                                }
                            }else {
                                currentGoodsList.add(mGoods);
                            }
                            getAssistBarcodeConvert(validSnList,currentGoodsList,noValidSnList,repeatSnList,goodsInitMap);
                        }
                    } else {
                        // A successful reply with no serial data is reported the same way as a
                        // failed request.
                        onError(ResponseUtil.error(response));
                    }
                }
            }

            @Override
            public void onError(String msg) {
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
