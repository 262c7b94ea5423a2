package jky.df.pda.goodslocation.presenter;

import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.addbatch.bean.BatchSerialInfoBean;
import df.jky.pda.common.bean.CheckPmStockBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.InterceptSetBean;
import df.jky.pda.common.bean.PickErrorRegistBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.CheckPackMaterialStockHelper;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.bean.RecommondMaterial;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.dialogs.MaterialListDialog;
import jky.df.pda.goodslocation.model.OutStoreCheckModel;
import jky.df.pda.goodslocation.presenter.helper.DealBarCodeHelper;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

public class MultipleInspectionPresenter extends BasePresenter<OutStoreCheckView> {
    private OutStoreCheckModel model;
    private String orderNo=null;
    private int index;

    private OutStoreGoodsBean mOrder;
    private boolean mainBarcodeAutoAssign;
    private int isChangeBatchNo;
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    private DealBarCodeHelper<OutStoreGoodsBean.GoodsListBean> dealCode;
    private List<SelectGoodsBean> mList;
    private Set<String> goodsSet;
    private PrintBean settingBean;
    private List<BatchSerialInfoBean.BatchinfoBean> batchList;
    private double totalAmount;
    private RecommondMaterial recommondMaterial;

    private MaterialListDialog materialListDialog;

    private String orderId;
    private boolean stockManagerClose;
    private boolean isContainSerizGoods;
    private boolean unExistSeriaUnCheckOut;

    private List<OutStoreGoodsBean.GoodsListBean> materialGoodsList;
    private List<BoxBean> boxMaterialList;
    private List<OutStoreGoodsBean.GoodsListBean> reductionBatchGoodsList;
    private Map<String,List<OutStoreGoodsBean.GoodsListBean>> addBatchListMap;
    private InterceptSetBean systemGoodsBarcodeIntercept;

    private void pickErrorRegist(){
        List<PickErrorRegistBean> params = new ArrayList<>();
        // Only lines flagged as wrongly remarked are registered, all in one JSON array. No request
        // is sent when none are flagged.
        for(OutStoreGoodsBean.GoodsListBean bean : mGoodsList){
            if(bean.isWrongRemarked()){
                params.add(new PickErrorRegistBean(mOrder.getOrderNo(),mOrder.getPicker(),mOrder.getPickerId(),bean.getSkuBarcode(), DFCacheHelper.getLoginName(),DFCacheHelper.getUserId(),mOrder.getOrderId(),bean.getSkuId()));
            }
        }

        if(params.size() > 0){
            model.pickErrorRegist(GsonUtil.gsonString(params), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                    // The view may be gone when the response arrives, so every callback checks it
                    // before touching the UI.
                    if(getView() == null){
                        return;
                    }
                    if (response.getCode() != 200) {
                        PrintUtil.toastMakeText(ResponseUtil.error(response));
                        Util.playFail();
                        return;
                    }
                    PrintUtil.toastMakeText(Util.getString(R.string.location_pick_error_regist_success));
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    if(getView() == null){
                        return;
                    }
                    if (!TextUtils.isEmpty(message)) {
                        PrintUtil.toastMakeText(message);
                    }
                    Util.playFail();
                }
            });
        }
    }

    private void showMaterialDialog(int isRefundDetect, int isCheckExpire) {
        materialListDialog = new MaterialListDialog(getView().getActivity());
        materialListDialog.show();
        materialListDialog.getEdtGoodsBarcode().setOnScanListener(barcode -> {
            if(!TextUtils.isEmpty(barcode)){
                // Sku or main barcode matches ignoring case, and the first matching row gets +1.
                // An unmatched code goes to the server lookup.
                List<OutStoreGoodsBean.GoodsListBean> dataList = materialListDialog.getGoodsAdapter().getData();
                if(!CollectionUtil.isEmpty(dataList)){
                    for(OutStoreGoodsBean.GoodsListBean bean : dataList){
                        if(barcode.equalsIgnoreCase(bean.getSkuBarcode()) || barcode.equalsIgnoreCase(bean.getMainBarcode())){
                            bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(),1));
                            materialListDialog.getGoodsAdapter().notifyDataSetChanged();
                            materialListDialog.getEdtGoodsBarcode().setText("");
                            return false;
                        }
                    }
                }
                getMaterials(barcode,dataList);
                materialListDialog.getEdtGoodsBarcode().setText("");
            }
            return false;
        });
        materialListDialog.setSubmitOnclicklistener(v -> {
            List<OutStoreGoodsBean.GoodsListBean> dataList = materialListDialog.getGoodsAdapter().getData();
            if(CollectionUtil.isEmpty(dataList)){
                PrintUtil.toastMakeText(Util.getString(R.string.location_null_materials_exception));
                Util.playFail();
                return;
            }
            materialListDialog.dismiss();
            mGoodsList.addAll(dataList);
            checkPmStock(dataList);
            // The material lines join mGoodsList before the stock check and confirmOrder run, so
            // the confirmation includes the materials just registered.
            confirmOrder(isRefundDetect, isCheckExpire);
        });
    }

    private void getMaterials(String materialCode, List<OutStoreGoodsBean.GoodsListBean> dataList) {
        getView().showProgress(true);
        model.getGoodsDetail(materialCode, mOrder.getWarehouseId(),new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity(),false) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                if(getView() == null){
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                // Only the first returned goods record is used.
                List<ReceiveGoods> goodlist =  response.getResult().getData();
                if(goodlist == null || goodlist.size() <= 0){
                    PrintUtil.toastMakeText(Util.getString(R.string.location_materials_not_existed));
                    Util.playFail();
                    return;
                }
                // If the dialog is gone when the response arrives, the result is dropped with the
                // not-existed message.
                if(materialListDialog == null ){
                    PrintUtil.toastMakeText(Util.getString(R.string.location_materials_not_existed));
                    Util.playFail();
                    return;
                }
                ReceiveGoods getGoodsDetail = goodlist.get(0);
                // Only goodsAttr 4 is accepted as a material. With package info 1 it is resolved
                // through getPackageSkuDetail instead.
                if(getGoodsDetail.getGoodsAttr() == 4){
                    if (getGoodsDetail.getIsPackageInfo() == 1) {
                        getPackageSkuDetail(getGoodsDetail.getGoodsId(), true,dataList);
                    } else {
                        Util.playSuccess();
                        OutStoreGoodsBean.GoodsListBean newData = new OutStoreGoodsBean.GoodsListBean();
                        newData.setIsMaterial("1");
                        newData.setGoodsName(getGoodsDetail.getGoodsName());
                        newData.setSkuName(getGoodsDetail.getSkuName());
                        newData.setUnit(getGoodsDetail.getUnitName());
                        newData.setSkuId(getGoodsDetail.getSkuId());
                        newData.setOrderId(orderId);
                        newData.setGoodsNo(getGoodsDetail.getGoodsNo());
                        // Only the first comma-separated barcode is kept; an empty value gives "".
                        newData.setSkuBarcode(TextUtils.isEmpty(getGoodsDetail.getSkuBarcode()) ? "" : getGoodsDetail.getSkuBarcode().split(",")[0]);
                        newData.setPickedCount(1);
                        newData.setOwnerId(getGoodsDetail.getOwnerId());
                        newData.setMainBarcode(getGoodsDetail.getMainBarcode());
                        newData.setIsPackageInfo(getGoodsDetail.getIsPackageInfo());
                        newData.setGoodsId(getGoodsDetail.getGoodsId());

                        // A repeat scan of a SKU already in the dialog adds 1 to that row instead
                        // of adding a second row. It returns before the replace-clear below, so a
                        // repeat never empties the list.
                        for(OutStoreGoodsBean.GoodsListBean bean : dataList){
                            if(newData.getSkuId().equals(bean.getSkuId())){
                                bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(),1.0));
                                materialListDialog.getGoodsAdapter().notifyDataSetChanged();
                                return;
                            }
                        }
                        // With both register and replace settings on, the dialog holds at most one
                        // material: the list is emptied before the new row is added.
                        if(settingBean.isRegisterMaterials() && settingBean.isReplaceMaterials()){
                            materialListDialog.getGoodsAdapter().getData().clear();
                        }
                        materialListDialog.addData(newData);
                    }
                }else{
                    PrintUtil.toastMakeText(Util.getString(R.string.location_materials_not_existed));
                    Util.playFail();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if(getView() == null){
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }

                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if(getView() == null){
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    /**
     * Wraps one line so it goes through the list version.
     */
    private void checkPmStock(OutStoreGoodsBean.GoodsListBean fixPackMaterialBean){
        List<OutStoreGoodsBean.GoodsListBean> fixPackMaterialBeans = new ArrayList<>();
        fixPackMaterialBeans.add(fixPackMaterialBean);
        checkPmStock(fixPackMaterialBeans);
    }

    private void checkPmStock(final List<OutStoreGoodsBean.GoodsListBean> fixPackMaterialBeans) {
        // Without a loaded order nothing is checked. Each line is sent with its pickedCount as
        // quantity, and the order id is the only business id.
        OutStoreGoodsBean orderBean = mOrder;
        if (orderBean == null) {
            return;
        }
        List<CheckPmStockBean> checkPmStockBeans = new ArrayList<>();
        List<String> businessIds = new ArrayList<>();

        for (OutStoreGoodsBean.GoodsListBean bean : fixPackMaterialBeans) {
            //耗材分类 checkPmstock sku
            CheckPmStockBean checkPmStockBean = new CheckPmStockBean(bean.getSkuId(), bean.getPickedCount(),
                    bean.getSkuName(), bean.getGoodsNo(), bean.getGoodsName(),bean.getUnit(), bean.getSkuBarcode(),
                    bean.getGoodsId(),  bean.getIsPackageInfo());
            checkPmStockBeans.add(checkPmStockBean);
        }
        //耗材分类 checkPmstock businessId
        businessIds.add(orderBean.getOrderId());
        CheckPackMaterialStockHelper.checkPmStock(getView().getActivity(), checkPmStockBeans, businessIds);
    }

    /**
     * 重置数据
     */
    private void resetData() {
        // The list is cleared and the adapter notified before reCaculateData, and the
        // checked-count label is built from the totalAmount it leaves.
        mOrder = null;
        isChangeBatchNo = 0;
        batchList = null;
        stockManagerClose = false;
        orderNo=null;
        mGoodsList.clear();
        simpleAdapter.notifyDataSetChanged();
        // -1 marks that no line is current.
        index = -1;
        reCaculateData();
        getView().setCheckedCount("0/" + CountUtil.countToStr(totalAmount));
        getView().setOrderNo("");
        getView().getLayoutProgress().setVisibility(View.GONE);
        getView().getButtonLayout().setVisibility(View.GONE);
        getView().getOrderTag().setText(Util.getString(R.string.location_out_order_tag));
        // unExistSeriaUnCheckOut changes only when this config is "1"; otherwise it keeps its
        // previous value. An empty warehouse list applies it to every store. Otherwise the current
        // store must appear exactly among the comma-separated entries.
        String cfgVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT);
        if("1".equals(cfgVal)){
            String warehouseCfgVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_WAREHOUSE);
            if(TextUtils.isEmpty(warehouseCfgVal) || Arrays.asList(warehouseCfgVal.split(",")).contains(DFCacheHelper.getStore())){
                unExistSeriaUnCheckOut = true;
            }else{
                unExistSeriaUnCheckOut = false;
            }
        }

        Util.playSuccess();
        getView().getMaterials().setText("");
        setInvoiceInfoShow();
        recommondMaterial = null;

        materialGoodsList = null;
        boxMaterialList.clear();
        reductionBatchGoodsList.clear();
        addBatchListMap.clear();
        // The weight is cleared unless the weight type equals this configured literal. A null
        // settingBean skips the clear.
        if(settingBean != null && !settingBean.getWeightType().equals("\u56fa\u5b9a\u91cd\u91cf")){
            getView().getViewPackageWeight().setText("");
        }
        getView().getScanEdit().setHint(HintUtil.hint(new Hint[]{Hint.SENDER,Hint.LOGISTIC, Hint.ASSOCIATED}));
        getView().getScanEdit().setText("");
        getView().getScanEdit().requestFocus();
        // A remaining weight is reformatted through countToStr.
        if(!TextUtils.isEmpty(getView().getViewPackageWeight().getText().toString())){
            getView().getViewPackageWeight().setText(CountUtil.countToStr(getView().getViewPackageWeight().getText().toString()));
        }
        setCameraOsd("");
        // Picker and packer fields are cleared only when registration is on and the type equals
        // this literal.
        if(settingBean.isRegisterShipper()&&settingBean.getRegisterShipperType().equals("\u624b\u5de5\u9009\u62e9")){
            getView().getRegistPickerView().setText("");
        }
        if(settingBean.isRegisterPacker()&&settingBean.getRegisterPackerType().equals("\u624b\u5de5\u9009\u62e9")){
            getView().getRegistPackerView().setText("");
        }
    }

    private void showResetDialog() {
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_move_reset_promote),
                v -> resetData());
    }

    private void dealGoodNo(String barcode) {
        //判断是否开启通用码
        if(settingBean.isOpenUniversalCode()){
            // An empty configured universal code never matches, so the scan falls through.
            if(!TextUtils.isEmpty(settingBean.getUniversalCode()) && isUniversalCodeScaned(barcode)){
                return;
            }
        }
        String interceptBarcode = InterceptUtil.interceptBarcode(barcode);
        // QR parsing uses the intercepted barcode and applies only when the order contains serial
        // goods.
        if(isContainSerizGoods){
            if(Util.isQrCode(interceptBarcode)){
                analysisQrCode(interceptBarcode);
                return;
            }
        }
        this.index = dealCode.barCodeIndex(getView().getActivity(), interceptBarcode,barcode,
                systemGoodsBarcodeIntercept, true);
        if (this.index == -1) {//条码为批次号
            // Batch matching compares the raw barcode, not the intercepted one. It only hits lines
            // with quantity left, and the first hit gets +1.
            for(OutStoreGoodsBean.GoodsListBean bean : mGoodsList){
                if(!TextUtils.isEmpty(bean.getBatchNo()) &&
                bean.getSellCount() > bean.getPickedCount() &&
                bean.getBatchNo().equalsIgnoreCase(barcode)){
                    bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(),1));
                    this.index = mGoodsList.indexOf(bean);
                    bean.setScanBarcoded(true);
                    refreshData(true);
                    return;
                }
            }

            // Box numbers are read from the first line only. The scan is uppercased before lookup.
            List<String> boxNoList = mGoodsList.get(0).getBoxNoList();
            //包装箱中是否存在该箱号
            if(boxNoList != null && boxNoList.contains(barcode.toUpperCase())){
                PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                Util.playFail();
                return;
            }
            //同一订单多箱号
            verifyBoxNo(barcode);
            return;
        }

        // The negative results of barCodeIndex each route elsewhere, and none of them reads
        // mGoodsList by index.
        if (this.index == -3) {
            mainBarcodeLogic(interceptBarcode);
            return;
        }

        if (this.index == -2) {
            jumpSerialInput(interceptBarcode,null);
            return;
        }
        if(this.index == -99){
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
            return ;
        }
        if(index == -101){
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
            return ;
        }
        // Any other value of index is used as a position in mGoodsList.
        OutStoreGoodsBean.GoodsListBean bean = mGoodsList.get(this.index);
        // Assist barcodes are converted first, so the line is not marked scanned here.
        if(dealCode.getIsAssistBarcode()){
            getAssistBarcodeConvert(interceptBarcode,bean);
            return;
        }
        // pickedCount is not changed on this path, unlike the batch, universal-code and
        // main-barcode paths.
        bean.setScanBarcoded(true);
        refreshData(true);
        // Each scan of a material line triggers a packing-material stock check for that line
        // alone.
        if("1".equals(bean.getIsMaterial())){
            checkPmStock(bean);
        }
    }

    /**
     * 通用码扫描
     */
    private boolean isUniversalCodeScaned(String barcode){
        //查找第一个未完成的商品
        if(settingBean.getUniversalCode().equalsIgnoreCase(barcode)){
            OutStoreGoodsBean.GoodsListBean scanGoodsBean = null;
            for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                if (DoubleUtil.doubleAdd(bean.getPickedCount(), 1.0) <= bean.getSellCount()) {
                    index = mGoodsList.indexOf(bean);
                    scanGoodsBean = bean;
                    break;
                }
            }
            if(scanGoodsBean != null){
                // Serial lines go to serial input with the first SKU barcode, intercepted and
                // uppercased. Their count is not raised here.
                if ("1".equals(scanGoodsBean.getIsSn())) {
                    String serialNo = "";
                    if(!TextUtils.isEmpty(scanGoodsBean.getSkuBarcode())){
                        serialNo = InterceptUtil.getSystemInterceptBarcode(scanGoodsBean.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept);
                    }
                    jumpSerialInput(serialNo, scanGoodsBean);
                    return true;
                }
                scanGoodsBean.setPickedCount(DoubleUtil.doubleAdd(scanGoodsBean.getPickedCount(), 1.0));
                scanGoodsBean.setScanBarcoded(true);
                refreshData(true);
                return true;
            }
        }
        return false;
    }

    /**
     * 处理主条码逻辑
     * 只有一个匹配商品或开启自动分配时直接选择第一个；
     * 多个匹配商品但对应的sku相同时也自动选择第一个；
     * 否则进入商品列表由用户选择
     */
    private void mainBarcodeLogic(String mainBarcode) {
        List<OutStoreGoodsBean.GoodsListBean> list = new ArrayList<>();
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            if (!TextUtils.isEmpty(bean.getMainBarcode()) && bean.getMainBarcode().equalsIgnoreCase(mainBarcode)) {
                if (!"1".equals(bean.getIsMaterial())) {
                    if(bean.getPickedCount() < bean.getSellCount()){
                        list.add(bean);
                    }
                } else {
                    if ("1".equals(bean.getIsMaterial())) {
                        list.add(bean);
                    }
                }
            }
        }
        if(list.size() == 0){
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
            return;
        }
        if(list.size() == 1 || mainBarcodeAutoAssign){
            OutStoreGoodsBean.GoodsListBean bean = list.get(0);
            if ( "1".equals(bean.getIsSn())) {
                // index is set before the serial screen opens, so the serial input can be tied to
                // this line.
                this.index = mGoodsList.indexOf(bean);
                jumpSerialInput(InterceptUtil.getSystemInterceptBarcode(bean.getSkuBarcode().split(",")[0].toUpperCase(),
                        systemGoodsBarcodeIntercept), bean);
            } else {
                bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount() , 1.0));
                this.index = mGoodsList.indexOf(bean);
                bean.setScanBarcoded(true);
                refreshData(true);
            }
        }else{
            // goodsSet is a reused field, so it is cleared on every call before collecting the
            // distinct SKUs.
            goodsSet.clear();
            for(OutStoreGoodsBean.GoodsListBean bean : list){
                goodsSet.add(bean.getSkuId());
            }
            if(goodsSet.size() == 1){
                OutStoreGoodsBean.GoodsListBean bean = list.get(0);
                if ( "1".equals(bean.getIsSn())) {
                    this.index = mGoodsList.indexOf(bean);
                    jumpSerialInput(InterceptUtil.getSystemInterceptBarcode(bean.getSkuBarcode().split(",")[0].toUpperCase(),
                            systemGoodsBarcodeIntercept), null);
                } else {
                    bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount() , 1.0));
                    this.index = mGoodsList.indexOf(bean);
                    bean.setScanBarcoded(true);
                    refreshData(true);
                }
            }else{
                mList.clear();
                // One entry per distinct SKU, built from the first matching line. The order
                // follows goodsSet's iteration order.
                for(String skuId : goodsSet){
                    for(OutStoreGoodsBean.GoodsListBean bean : list){
                        if(skuId.equals(bean.getSkuId())){
                            ImageBean image = !TextUtils.isEmpty(bean.getImgUrl()) ?
                                    GsonUtil.fromJson(bean.getImgUrl(),ImageBean.class) : null;
                            mList.add(new SelectGoodsBean(image, bean.getMainBarcode(), bean.getGoodsNo(),
                                    bean.getGoodsName(), bean.getSkuId(),null, bean.getSkuBarcode(), null,
                                    bean.getSkuName(),null,null,null));
                            break;
                        }
                    }
                }
                SelectGoodsActivity.start(getView().getActivity(), mList);
            }
        }
    }
}
