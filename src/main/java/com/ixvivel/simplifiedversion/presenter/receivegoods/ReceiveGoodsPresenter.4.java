package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.GoodsAttrBean;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.takepictures.OpenCameraActivity;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.GoodsVolumeWeightUtil;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**通用收货逻辑处理类
 *  presenter
 */
public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**当前的入库单*/
    private StockInOrderBean orderBean;
    // 所有的收货商品
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private ReceiveGoodsModel model;
    private ReceivePrintBean settingBean;
    private PrintTagManager printTagManager;
    private Set<String> requestIds;//防重提交
    private PrintCheckUtil printCheckUtil;
    // 是否只收部分
    private boolean notCompletely;
    private List<SelectGoodsBean> mList;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    // 是否允许零重量或零体积商品收货
    private boolean zeroWeightOrVolumeReceivable;
    // 零重量或零体积时不允许收货的类型
    private String notAllowedReceiveType;
    private String positionId;
    /**当前扫码仓库所属货主*/
    private String ownerId;
    private String vedioStartTime;


    /**
     * 更新收货单 商品的属性
     */
    private void updateGoodsAttr(final List<StockInOrderBean.StockInDetailViewsBean> allGoods,final WareHouseBean wareHouseBean){
        // A set is used so each SKU is requested once, even when it appears on several lines.
        Set<String> skuIds=new HashSet<>();
        for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : allGoods) {
            skuIds.add(stockInDetailViewsBean.getSkuId());
        }
        showProgress(true);
        CommonModel.getGoodsInfos(StringUtil.listToString(skuIds), wareHouseBean.getWarehouseId(), new DFHttpCallBack<DFResponse<List<GoodsAttrBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<GoodsAttrBean>> listDFResponse) {
                showProgress(false);
                if (listDFResponse.isSuccess()){
                    List<GoodsAttrBean> data=listDFResponse.getResult().getData();
                    // An empty attribute list counts as an error, and the order goods are left
                    // unchanged.
                    if (data!=null&&data.size()!=0){//服务端最新商品属性
                        Map<String,GoodsAttrBean> map=new HashMap<>();
                        for (GoodsAttrBean goodsAttrBean : data) {
                            map.put(goodsAttrBean.getSkuId(),goodsAttrBean);
                        }
                        for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : allGoods) {
                            GoodsAttrBean goodsAttrBean=map.get(stockInDetailViewsBean.getSkuId());
                            if (goodsAttrBean!=null){
                                // If serial management changed, batch and serial lists no longer
                                // match the goods. If the goods is now serial managed, its picked
                                // count is reset to 0 so it is received again under that rule.
                                if(! StringUtil.val(stockInDetailViewsBean.getIsSerial()).equals(""+goodsAttrBean.getIsSerailManagement())){
                                    stockInDetailViewsBean.setBatchList(null);
                                    stockInDetailViewsBean.setSnList(null);
                                    stockInDetailViewsBean.setSn2List(null);
                                    if (goodsAttrBean.getIsSerailManagement()==1){
                                        stockInDetailViewsBean.setPickedCount(0d);
                                    }

                                }else if(!StringUtil.val(stockInDetailViewsBean.getIsBatch()).equals(""+goodsAttrBean.getIsBatchManagement())){
                                    stockInDetailViewsBean.setBatchList(null);
                                    if (goodsAttrBean.getIsBatchManagement()==1){
                                        stockInDetailViewsBean.setPickedCount(0d);
                                    }
                                }
                                stockInDetailViewsBean.setIsSerial(""+goodsAttrBean.getIsSerailManagement());
                                stockInDetailViewsBean.setIsBatch(""+goodsAttrBean.getIsBatchManagement());
                                // The recommended location is cleared for every goods the server
                                // returned.
                                stockInDetailViewsBean.setRecommandHw("");
                            }

                        }
                        // Warehouses with position stock hand the updated goods, as JSON, to the
                        // receive-goods route with request code 1, and this page closes. Other
                        // warehouses refresh the list in place and reload the settings.
                        if (wareHouseBean.getIsPositonStock() == 1){
                            Bundle bundle=new Bundle();
                            bundle.putString("source", "ERP");
                            bundle.putString("ownerId", ownerId);
                            bundle.putParcelable("InStorageOrder", orderBean);
                            bundle.putString("orderData",GsonUtil.gsonString(allGoods));
                            bundle.putString("warehouseCategoryType","2");
                            ARouter.getInstance()
                                    .build("/goods/receivegoods")
                                    .with(bundle)
                                    .navigation(getView().getActivity(), 1);
                            getView().getActivity().finish();
                        }else{
                            simpleAdapter.notifyDataSetChanged();
                            getWmsReceiveByWithoutOrderSetting(false);
                        }
                    }else{
                        onError(ResponseUtil.errorNoData(listDFResponse));
                    }
                }else{
                    onError(listDFResponse.getMsgAndContextId());
                }
            }
            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    /**
     * 验证提交数据
     */
    public void verifyCommitData(boolean forceSave) {
        /*校验邮费*/
        String postage = EditTextUtil.getString(getView().getEtPostage()).trim();
        // An empty or unparseable postage parses to -1 and passes. Only values above 99999 are
        // rejected.
        if (NumberUtil.parseDouble(postage,-1)>99999){
            PrintUtil.toastMakeText(Util.getString(R.string.common_max_postage_limit));
            Util.playFail();
            getView().getEtPostage().setSelection(postage .length());
            getView().getEtPostage().requestFocus();
            return;
        }
        /*非强制保存时先校验数量*/
        if (!forceSave){
            verifyCount();
            return;
        }
        CommitReceiveGoods commitReceiveGoods = getCommitGoods();
        // A null payload means there is nothing to submit.
        if (commitReceiveGoods==null){
            return;
        }
        getView().showProgress(true);
        GoodsVolumeWeightUtil.processVolumeWeight(getView().getActivity(), commitReceiveGoods, new CallBack<CommitReceiveGoods>() {
            @Override
            public void onSuccess(CommitReceiveGoods data) {
                //验证
                if(!zeroWeightOrVolumeReceivable){
                    // The zero weight or volume check runs on the data after volume and weight
                    // processing. Goods of the disallowed type block the whole submit.
                    String zeroWeightOrVolumeGoodsStr = GoodsVolumeWeightUtil.getZeroWeightOrVolumeGoodsStr(data,notAllowedReceiveType);
                    if (!TextUtils.isEmpty(zeroWeightOrVolumeGoodsStr)){
                        //停止提交
                        getView().showProgress(false);
                        DialogUtil.tip(getView().getActivity(), zeroWeightOrVolumeGoodsStr,
                                getString(R.string.common_confirm),3, null);
                        return;
                    }
                }
                commitData(data);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }

            @Override
            public void onFail(String msg) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    /**提交数据*/
    private void commitData(CommitReceiveGoods commitReceiveGoods) {
        // The request id is the MD5 of the serialized payload, so an identical payload sent again
        // while the first is still in flight is dropped. Any change to the payload gives a new id.
        final String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(commitReceiveGoods));
        if (requestIds.contains(pdaRequestId)) return;
        // The id is removed again in onError and onComplete, so the same payload can be
        // resubmitted once the request has ended.
        requestIds.add(pdaRequestId);
        getView().showProgress(true);


        model.confirmReceive(commitReceiveGoods, getCameraInfo(),new DFHttpCallBack<DFResponse<ReceiveResultBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<ReceiveResultBean> o) {

                // The response can arrive after the view is detached; without a view there is
                // nothing to update.
                if (getView() == null) return;
                if (o.getCode() != 200) {
                    if (o.getSubCode()!=null){
                        // These two sub codes get the exception dialog instead of the generic
                        // failure toast. The stock refresh and finish are skipped, so the page
                        // stays open.
                        if("0051310002".equals(o.getSubCode()) || "0051310003".equals(o.getSubCode())){
                            showExcptionDialog(o.getMsg(), o.getSubCode());
                            Util.playFail();
                            return;
                        }else if (o.getSubCode().equals("0051430033")){
                            String msg = StringUtil.val(o.getMsg())+Util.getString(R.string.common_unit_error);
                            DialogUtil.tip(getView().getActivity(), msg, getString(R.string.common_confirm),
                                    3, null);
                            return ;
                        }
                    }
                    ToastUtil.toastFail(o.getMsg(), o.getResult().getContextId(),o.getSubCode());
                } else {
                    // The video start time is derived from the context id of the successful
                    // response.
                    vedioStartTime = TimeUtil.contextIdToTime(o.getResult().getContextId());
                    DFSpeeckUtil.speeck(ContextHolder.getString(R.string.sv_receive_success));
                    PrintUtil.toastMakeText(ContextHolder.getString(R.string.sv_receive_success));
                    // Each post-receipt action below needs the returned receipt data; it is
                    // skipped when that data is null.
                    if (settingBean.isAutoPrint() && o.getResult().getData()!=null){
                        printCheckUtil.printReceipt(o.getResult().getData().getReceiveId());
                    }
                    if (settingBean.isPrintLabel() && o.getResult().getData()!=null){
                        printGoods(commitReceiveGoods,o.getResult().getData());
                    }
                    if (settingBean.isOpenCamera() && o.getResult().getData()!=null){
                        ReceiveResultBean data=o.getResult().getData();
                        data.setOperateStep("收货入库");
                        // Both confirm and cancel refresh the stock. On confirm the camera page is
                        // started first, because the refresh can finish this activity.
                        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_need_to_take_pictures), v -> {
                            Intent intent = new Intent(getView().getActivity(), OpenCameraActivity.class);
                            intent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(data));
                            getView().getActivity().startActivity(intent);
                            refreshGoodsStock();
                        }, v -> refreshGoodsStock());
                    }else{
                        refreshGoodsStock();
                    }
                    // The position is cleared so the next receipt does not carry it over.
                    positionId = null;
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                PrintUtil.toastMakeText(msg);
                Util.playFail();
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                getView().showProgress(false);
                requestIds.remove(pdaRequestId);
            }
        });
    }


    /**
     * 打印商品
     * @param receiveResultBean
     */
    private void printGoods(CommitReceiveGoods commitReceiveGoods, ReceiveResultBean receiveResultBean) {
        List<PrintBarCodeBean> labelList = new ArrayList<>();
        List<PrintBarCodeBean> goodsList = new ArrayList<>();
        /*转换数据*/
        for (CommitReceiveGoods.GoodsBean goodsBean : commitReceiveGoods.getGoodsList()) {
            // Each goods line adds one entry to the label list and one to the barcode list, each
            // only when its setting is on. The batch number is left blank.
            if (settingBean.isPrintTagLabel()){
                PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean();
                printBarCodeBean.setSkuId(goodsBean.getSkuId());
                // The label count is derived from the received amount of the goods line.
                printBarCodeBean.setPrintCount(PrintTagManager.getPrintCount(goodsBean.getRcvAmount()));
                printBarCodeBean.setBatchNo("");
                printBarCodeBean.setGoodsNo(goodsBean.getGoodsNo());
                printBarCodeBean.setSkuName(goodsBean.getSkuName());
                printBarCodeBean.setFunctionName("收货");
                printBarCodeBean.setFunctionPrintType("15");//单据类型 15:收货
                printBarCodeBean.setOrderNo(receiveResultBean.getReceiveNo());
                printBarCodeBean.setOrderId(receiveResultBean.getReceiveId());
                labelList.add(printBarCodeBean);
            }
            if (settingBean.isPrintBarCode()){
                PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean();
                printBarCodeBean.setSkuId(goodsBean.getSkuId());
                printBarCodeBean.setPrintCount(PrintTagManager.getPrintCount(goodsBean.getRcvAmount()));
                printBarCodeBean.setBatchNo("");
                printBarCodeBean.setGoodsNo(goodsBean.getGoodsNo());
                printBarCodeBean.setSkuName(goodsBean.getSkuName());
                printBarCodeBean.setFunctionName("收货");
                printBarCodeBean.setFunctionPrintType("15");//单据类型 15:收货
                printBarCodeBean.setOrderNo(receiveResultBean.getReceiveNo());
                printBarCodeBean.setOrderId(receiveResultBean.getReceiveId());
                goodsList.add(printBarCodeBean);
            }
        }
        // Both lists are passed even when one or both are empty.
        printTagManager.receiptPrint(labelList,goodsList);
    }

    private void refreshGoodsStock() {

        // The cached draft for this order is deleted once the receipt succeeded, so it is not
        // restored later.
        RealmUtil.deleteString(getCacheDataKey());

        // A partial receipt keeps the page open with the remaining quantities. A full receipt
        // returns result 1 and closes.
        if (notCompletely) {/*部分收货*/
            deductionGoodsPicked();
        } else {/*完整收货*/
            getView().getActivity().setResult(1);
            getView().getActivity().finish();
        }
    }

    /**部分收货后扣减已收的数量*/
    private void deductionGoodsPicked() {
        List<StockInOrderBean.StockInDetailViewsBean> removes = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            // Only goods with a picked count this time were received, so others keep their counts.
            if (bean.getPickedCount() > 0) {//有本次收货才是收货成功的商品
                double inPickedCount = bean.getPickedCount();
                // Goods whose picked count covers the unreceived count leave the list.
                if (inPickedCount >= NumberUtil.parseDouble(bean.getUninnerCount())) {
                    removes.add(bean);
                    // Removals are collected and applied after the loop, because removing while
                    // iterating the list would throw.
                    continue;
                }
                // The remaining count is the unreceived count minus the picked count, for example
                // 10 unreceived and 4 picked leaves 6.
                double sub = DoubleUtil.sub(NumberUtil.parseDouble(bean.getUninnerCount()), inPickedCount);
                bean.setUninnerCount(CountUtil.countToStr(sub));

                // The assist-unit display is rebuilt from the unit conversion rates for the new
                // remainder. When no units exist it keeps its old text.
                if (bean.getUnitBean() != null) {
                    List<ErpSkuUnitInfo> unitlist = new ArrayList<>();
                    for (AssistBarcodeConvertBean.UnitListBean unitBean : bean.getUnitBean().getUnitList()) {
                        ErpSkuUnitInfo unit = new ErpSkuUnitInfo(unitBean.getUnitName(), new BigDecimal(unitBean.getCountRate()), unitBean.getGoodsId(), unitBean.getPBaseUnit(), unitBean.getSkuId());
                        unitlist.add(unit);
                    }
                    if (unitlist.size() > 0) {
                        String unitCount = UnitAssistShowUtil.calcUnitShow(unitlist, new BigDecimal(sub),bean.getUnitName());
                        bean.setUnitAssistShow(unitCount);
                    }
                }
            }
        }
        if (removes.size() > 0) {
            initOrderGoods.removeAll(removes);
        }

        // Reset runs after the counts are deducted so it works on the reduced list.
        resetAll(true);
    }
}
