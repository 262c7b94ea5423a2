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
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CheckPackMaterialStockHelper;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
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

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.bean.RecommondMaterial;
import jky.df.pda.goodslocation.bean.invoiceinformation.InvoiceInformationBean;
import jky.df.pda.goodslocation.cache.OutStockBarcodeTypeCache;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.dialogs.MaterialListDialog;
import jky.df.pda.goodslocation.model.OutStoreCheckModel;
import jky.df.pda.goodslocation.presenter.helper.DealBarCodeHelper;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

/**
 * 出库核对
 */

public class OutStoreCheckPresenter extends BasePresenter<OutStoreCheckView> {

    private List<SelectGoodsBean> mList;

    private boolean isContainSerizGoods;
    private OutStoreCheckModel model;
    private String orderId;
    /**
     * 订单数据
     */
    private OutStoreGoodsBean mOrder;
    /**
     * 商品数据
     */
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    private double totalAmount;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    private int index;
    private boolean unExistSeriaUnCheckOut;
    private boolean notFillingInSerial;//是否不录入序列号

    private PrintBean settingBean;
    private String orderNo;//订单号

    private MaterialListDialog materialListDialog;

    private boolean stockManagerClose;

    private int isChangeBatchNo;

    private List<BatchSerialInfoBean.BatchinfoBean> batchList;
    /**
     * 是否是根据批次选择商品
     */
    private boolean selectGoodsByBatchNo;
    /**
     * 商品条码拦截设置
     */
    private InterceptSetBean systemGoodsBarcodeIntercept;


    private List<BoxBean> boxMaterialList;

    private DealBarCodeHelper<OutStoreGoodsBean.GoodsListBean> dealCode;
    /**
     * 配货发票信息设置
     */
    private List<InvoiceInformationBean> scanedCodeTypeList;

    private RecommondMaterial recommondMaterial;
    private List<OutStoreGoodsBean.GoodsListBean> materialGoodsList;

    private List<OutStoreGoodsBean.GoodsListBean> reductionBatchGoodsList;
    private Map<String, List<OutStoreGoodsBean.GoodsListBean>> addBatchListMap;

    /**
     * 登记标记为拣错的商品
     */
    private void pickErrorRegist() {
        // Only lines flagged as wrong are registered. When none are flagged, no request is sent.
        List<PickErrorRegistBean> pickErrorRegistBeans = new ArrayList<>();
        for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
            if (goodsListBean.isWrongRemarked()) {
                pickErrorRegistBeans.add(new PickErrorRegistBean(mOrder.getOrderNo(), mOrder.getPicker(), mOrder.getPickerId(),
                        BarcodeUtil.baseBarcode(goodsListBean.getSkuBarcode()), DFCacheHelper.getLoginName(), DFCacheHelper.getUserId(), mOrder.getOrderId(), goodsListBean.getSkuId()));
            }
        }
        if (pickErrorRegistBeans.size() > 0) {
            model.pickErrorRegist(GsonUtil.gsonString(pickErrorRegistBeans), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                    // The response can arrive after the view is detached, so each callback stops
                    // when there is no view.
                    if (getView() == null) {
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
                public void onError(String msg) {
                    super.onError(msg);
                    if (getView() == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        PrintUtil.toastMakeText(msg);
                    }
                    Util.playFail();
                }
            });
        }
    }

    /**
     * 领用材料弹框
     */
    private void showMaterialDialog(int isRefundDetect, int isCheckExpire) {
        materialListDialog = new MaterialListDialog(getView().getActivity());
        materialListDialog.show();
        // A scan matching a row's SKU or main barcode, ignoring case, adds 1 to that row. Only
        // unknown codes are looked up on the server. The listener always returns false.
        materialListDialog.getEdtGoodsBarcode().setOnScanListener(s -> {
            if (!TextUtils.isEmpty(s)) {
                List<OutStoreGoodsBean.GoodsListBean> materialGoods = materialListDialog.getGoodsAdapter().getData();
                if (!CollectionUtil.isEmpty(materialGoods)) {
                    for (OutStoreGoodsBean.GoodsListBean goodsListBean : materialGoods) {
                        if (s.equalsIgnoreCase(goodsListBean.getSkuBarcode()) || s.equalsIgnoreCase(goodsListBean.getMainBarcode())) {
                            goodsListBean.setPickedCount(DoubleUtil.doubleAdd(goodsListBean.getPickedCount(), 1));
                            materialListDialog.getGoodsAdapter().notifyDataSetChanged();
                            materialListDialog.getEdtGoodsBarcode().setText("");
                            return false;
                        }
                    }
                }
                getMaterials(s, materialGoods);
                materialListDialog.getEdtGoodsBarcode().setText("");
            }
            return false;
        });
        materialListDialog.setSubmitOnclicklistener(v -> {
            List<OutStoreGoodsBean.GoodsListBean> materialGoods = materialListDialog.getGoodsAdapter().getData();
            // The order is never confirmed with an empty material list. On submit, the materials
            // are merged into the goods list and their stock is checked before confirmation.
            if (CollectionUtil.isEmpty(materialGoods)) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_null_materials_exception));
                Util.playFail();
            } else {
                materialListDialog.dismiss();
                mGoodsList.addAll(materialGoods);
                checkPmStock(materialGoods);
                confirmOrder(isRefundDetect, isCheckExpire);
            }
        });
    }

    /**
     * 根据条码获取物料明细
     */
    private void getMaterials(String skuBarcode, List<OutStoreGoodsBean.GoodsListBean> goodsList) {
        // mOrder is copied to a local first, so the ownership check in the callback uses the order
        // that was current when the request was sent.
        OutStoreGoodsBean order = mOrder;
        if (order == null) return;
        getView().showProgress(true);
        model.getGoodsDetail(skuBarcode, order.getWarehouseId(), "1", new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                List<ReceiveGoods> receiveGoods = response.getResult().getData();
                // A response may come back after the dialog was closed and cleared. In that case
                // nothing is added.
                if (receiveGoods != null && receiveGoods.size() > 0 && materialListDialog != null) {
                    ReceiveGoods bean = null;
                    //获取attr等于4物料并且领用负责人等于订单负责人
                    for (ReceiveGoods goods : receiveGoods) {
                        // Owner precedence: a goods attr 4 item whose owner equals the order owner
                        // wins first. Only if none exists is an attr 4 item with owner type 0
                        // taken. Items with any other attr are never used as material.
                        if (4 == goods.getGoodsAttr() && goods.getOwnerId().equals(order.getOwnerId())) {
                            bean = goods;
                            break;
                        }
                    }
                    if (bean == null) {
                        //获取attr等于4物料并且领用负责人为入库批次负责人
                        for (ReceiveGoods goods : receiveGoods) {
                            if (4 == goods.getGoodsAttr() && goods.getOwnerType() == 0) {
                                bean = goods;
                                break;
                            }
                        }
                    }
                    if (bean == null) {
                        ToastUtil.toastFail(ResponseUtil.error(R.string.common_material_owner_error, response));
                        return;
                    }
                    // Package items are resolved through their package SKU details instead of
                    // being added directly.
                    if (bean.getIsPackageInfo() == 1) {
                        getPackageSkuDetail(bean.getGoodsId(), true, goodsList);
                        return;
                    }
                    Util.playSuccess();
                    OutStoreGoodsBean.GoodsListBean goodsListBean = new OutStoreGoodsBean.GoodsListBean();
                    goodsListBean.setIsMaterial("1");//领用物料标识
                    goodsListBean.setGoodsName(bean.getGoodsName());
                    goodsListBean.setSkuName(bean.getSkuName());
                    goodsListBean.setUnit(bean.getUnitName());
                    goodsListBean.setSkuId(bean.getSkuId());
                    goodsListBean.setOrderId(orderId);
                    goodsListBean.setGoodsNo(bean.getGoodsNo());
                    // Only the first of a comma-separated barcode list is kept, for example
                    // "A1,A2" gives "A1". An empty value gives "".
                    goodsListBean.setSkuBarcode(TextUtils.isEmpty(bean.getSkuBarcode()) ? "" : bean.getSkuBarcode().split(",")[0]);
                    goodsListBean.setPickedCount(1);
                    goodsListBean.setOwnerId(bean.getOwnerId());
                    goodsListBean.setMainBarcode(bean.getMainBarcode());
                    goodsListBean.setIsPackageInfo(bean.getIsPackageInfo());
                    goodsListBean.setGoodsId(bean.getGoodsId());
                    // Scanning a SKU already in the dialog list adds 1 to that row and adds no
                    // second row.
                    for (OutStoreGoodsBean.GoodsListBean listBean : goodsList) {
                        if (goodsListBean.getSkuId().equals(listBean.getSkuId())) {
                            listBean.setPickedCount(DoubleUtil.doubleAdd(listBean.getPickedCount(), 1));
                            materialListDialog.getGoodsAdapter().notifyDataSetChanged();
                            return;
                        }
                    }
                    //清除选择过的物料
                    if (settingBean.isRegisterMaterials() && settingBean.isReplaceMaterials()) {//替换物料
                        materialListDialog.getGoodsAdapter().getData().clear();
                    }
                    materialListDialog.addData(goodsListBean);
                } else {
                    PrintUtil.toastMakeText(Util.getString(R.string.location_materials_not_existed));
                    Util.playFail();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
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
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    /**
     * 检查勾选的固定包材时的库存
     *
     * @param fixPackMaterialBean 当前需检查的包材
     */
    private void checkPmStock(OutStoreGoodsBean.GoodsListBean fixPackMaterialBean) {
        // This wraps a single material so both overloads share one stock check.
        List<OutStoreGoodsBean.GoodsListBean> fixPackMaterialBeans = new ArrayList<>();
        fixPackMaterialBeans.add(fixPackMaterialBean);
        checkPmStock(fixPackMaterialBeans);
    }

    /**
     * 检查勾选的固定包材时的库存
     */
    private void checkPmStock(final List<OutStoreGoodsBean.GoodsListBean> fixPackMaterialBeans) {
        OutStoreGoodsBean order = mOrder;
        if (order == null) return;
        List<CheckPmStockBean> pmBeanList = new ArrayList<>();
        List<String> orderIds = new ArrayList<>();
        for (OutStoreGoodsBean.GoodsListBean fixBean : fixPackMaterialBeans) {
            pmBeanList.add(new CheckPmStockBean(fixBean.getSkuId(), fixBean.getPickedCount(), fixBean.getSkuName(),
                    fixBean.getGoodsNo(), fixBean.getGoodsName(), fixBean.getUnit(), fixBean.getSkuBarcode(),
                    fixBean.getGoodsId(), fixBean.getIsPackageInfo()));
        }
        // Stock is checked against the current order only.
        orderIds.add(order.getOrderId());
        CheckPackMaterialStockHelper.checkPmStock(getView().getActivity(), pmBeanList, orderIds);
    }

    private void resetData() {
        isChangeBatchNo = 0;
        batchList = null;
        stockManagerClose = false;
        orderNo = null;
        mGoodsList.clear();
        simpleAdapter.notifyDataSetChanged();
        // -1 means no goods line is selected.
        index = -1;
        // Totals are recalculated before the checked count is written, so the "0/total" label
        // reflects the cleared list.
        reCaculateData();
        getView().setCheckedCount("0/" + CountUtil.countToStr(totalAmount));
        getView().setOrderNo("");
        getView().getLayoutProgress().setVisibility(View.GONE);
        getView().getButtonLayout().setVisibility(View.GONE);
        getView().getOrderTag().setText(Util.getString(R.string.location_out_order_tag));
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT))) {
            String warehouseIds = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_WAREHOUSE);
            // The limit applies to every warehouse when the warehouse list is empty. Otherwise it
            // applies only when the current store is in the comma list, for example "3,7" with
            // store "7". When the config is not "1", the flag keeps its previous value.
            unExistSeriaUnCheckOut = TextUtils.isEmpty(warehouseIds) || Arrays.asList(warehouseIds.split(",")).contains(DFCacheHelper.getStore());
        }
        Util.playSuccess();
        getView().getMaterials().setText("");

        setInvoiceInfoShow();
        recommondMaterial = null;
        materialGoodsList = null;
        boxMaterialList.clear();
        reductionBatchGoodsList.clear();
        addBatchListMap.clear();

        if (settingBean != null) {
            // A fixed weight survives a reset. Any other weight type clears the field.
            if (!settingBean.getWeightType().equals("固定重量")) {
                getView().getViewPackageWeight().setText("");
            }
        }
        getView().getScanEdit().setHint(HintUtil.hint(Hint.SENDER, Hint.LOGISTIC, Hint.ASSOCIATED));
        getView().getScanEdit().setText("");
        getView().getScanEdit().requestFocus();
        // A weight left in the field is reformatted through CountUtil.
        if (!TextUtils.isEmpty(getView().getViewPackageWeight().getText().toString())) {
            getView().getViewPackageWeight().setText(CountUtil.countToStr(getView().getViewPackageWeight().getText().toString()));
        }
        setCameraOsd("");
        if (settingBean.isRegisterShipper() && settingBean.getRegisterShipperType().equals("手工选择")) {
            getView().getRegistPickerView().setText("");
        }
        if (settingBean.isRegisterPacker() && settingBean.getRegisterPackerType().equals("手工选择")) {
            getView().getRegistPackerView().setText("");
        }
    }

    private void showResetDialog() {
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_move_reset_promote), v -> {
            resetData();
        });
    }

    /**
     * 商品条码枪逻辑
     */
    private void dealGoodNo(String code) {
        // The universal code is checked before any barcode interception, so it is matched against
        // the raw scan.
        if (settingBean.isOpenUniversalCode() && !TextUtils.isEmpty(settingBean.getUniversalCode())) {
            if (isUniversalCodeScaned(code)) {
                return;
            }
        }
        String splitCode = InterceptUtil.interceptBarcode(code);
        // QR codes are parsed only when the order contains serial goods. Otherwise they go through
        // normal barcode matching.
        if (isContainSerizGoods && Util.isQrCode(splitCode)) {
            analysisQrCode(splitCode);
            return;
        }
        // The result decides the branch: -1 means no line matched, so the code is tried as a batch
        // number and then as a box number; -3 goes to main barcode handling; -2 goes to serial
        // input; -99 and -101 raise the "all picked" and "picked count full" exceptions; any other
        // value is a position in mGoodsList.
        index = dealCode.barCodeIndex(getView().getActivity(), splitCode, code, systemGoodsBarcodeIntercept, OutStockBarcodeTypeCache.codeCanScanByType("主条码", scanedCodeTypeList));
        if (index == -1) {
            if (OutStockBarcodeTypeCache.codeCanScanByType("批次号", scanedCodeTypeList)) {
                List<OutStoreGoodsBean.GoodsListBean> batchCodeList = new ArrayList<>();
                for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                    // Batch matching uses the raw scanned code, not the intercepted one. It only
                    // takes lines whose sell count is still above the picked count, so a fully
                    // picked batch line is never counted again.
                    if (!TextUtils.isEmpty(goodsListBean.getBatchNo()) && goodsListBean.getSellCount() > goodsListBean.getPickedCount() && goodsListBean.getBatchNo().equalsIgnoreCase(code)) {
                        batchCodeList.add(goodsListBean);
                    }
                }
                if (batchCodeList.size() > 0) {
                    // A single match is counted at once. Several lines sharing the batch open the
                    // goods selection screen instead, and selectGoodsByBatchNo marks that the
                    // choice came from a batch scan.
                    if (batchCodeList.size() == 1) {
                        batchCodeList.get(0).setPickedCount(DoubleUtil.doubleAdd(batchCodeList.get(0).getPickedCount(), 1));
                        index = mGoodsList.indexOf(batchCodeList.get(0));
                        batchCodeList.get(0).setScanBarcoded(true);
                        refreshData(true);
                    } else {
                        selectGoodsByBatchNo = true;
                        mList.clear();
                        for (OutStoreGoodsBean.GoodsListBean bean : batchCodeList) {
                            ImageBean imageBean = null;
                            if (!TextUtils.isEmpty(bean.getImgUrl())) {
                                imageBean = GsonUtil.fromJson(bean.getImgUrl(), ImageBean.class);
                            }
                            mList.add(new SelectGoodsBean(imageBean, bean.getMainBarcode(),
                                    bean.getGoodsNo(), bean.getGoodsName(), bean.getSkuId(),
                                    null, bean.getSkuBarcode(), null,
                                    bean.getSkuName(), null, null, null));
                        }
                        SelectGoodsActivity.start(getView().getActivity(), mList);
                    }
                    return;
                }
            }
            //正在使用的箱码判断
            List<String> boxNo_list = mGoodsList.get(0).getBoxNoList();
            if (boxNo_list != null && boxNo_list.contains(code.toUpperCase())) {
                PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                Util.playFail();
                return;
            }
            verifyBoxNo(code);
        } else if (index == -3) {
            mainBarcodeLogic(splitCode);
        } else if (index == -2) {
            jumpSerialInput(splitCode, null);
        } else if (index == -99) {
            //已拣货完毕
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                    Util.getString(R.string.location_goods_picked_complete));
        } else if (index == -101) {
            //拣货数已满
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                    Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
        } else {
            OutStoreGoodsBean.GoodsListBean bean = mGoodsList.get(index);
            //辅助条码需要额外处理
            if (dealCode.getIsAssistBarcode()) {
                getAssistBarcodeConvert(splitCode, bean);
                return;
            }
            bean.setScanBarcoded(true);
            refreshData(true);

            // Material lines re-check packing material stock after every scan, because the picked
            // count just changed.
            if ("1".equals(bean.getIsMaterial())) {
                //刷新固定包材的库存
                checkPmStock(bean);
            }
        }
    }

    /**
     * 通用码逻辑处理
     *
     * @param code 扫描到的码
     */
    private boolean isUniversalCodeScaned(String code) {
        // The universal code counts one unit on the first line that can still take one, meaning
        // picked + 1 <= sell. For example, a line with sell 2 and picked 2 is skipped, and a line
        // with sell 3 and picked 1 is taken.
        if (settingBean.getUniversalCode().equalsIgnoreCase(code)) {
            //通用码相关
            OutStoreGoodsBean.GoodsListBean universalGoods = null;
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                if (DoubleUtil.doubleAdd(goodsListBean.getPickedCount(), 1) <= goodsListBean.getSellCount()) {
                    index = mGoodsList.indexOf(goodsListBean);
                    universalGoods = goodsListBean;
                    break;
                }
            }
            if (universalGoods != null) {
                // Serial-tracked goods go to serial input, unless serial entry is turned off. The
                // barcode passed is the first SKU barcode, upper-cased and run through the system
                // intercept, or "" when the line has none.
                if ("1".equals(universalGoods.getIsSn()) && !notFillingInSerial) {
                    jumpSerialInput(!TextUtils.isEmpty(universalGoods.getSkuBarcode()) ? InterceptUtil.getSystemInterceptBarcode(universalGoods.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept) : "", universalGoods);
                } else {
                    universalGoods.setPickedCount(DoubleUtil.doubleAdd(universalGoods.getPickedCount(), 1));
                    universalGoods.setScanBarcoded(true);
                    refreshData(true);
                }
                return true;
            }
        }
        // This returns false when the code is not the universal code, and also when every line is
        // already full. In both cases normal barcode handling continues.
        return false;
    }

}
