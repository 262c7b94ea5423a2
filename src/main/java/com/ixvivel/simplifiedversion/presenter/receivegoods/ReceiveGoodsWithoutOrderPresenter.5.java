package com.ixvivel.simplifiedversion.presenter.receivegoods;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.checkgoodsallocation.CheckGoodsBean;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsWithoutOrderView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CheckGoodsWrapperBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.PackageGoodsBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.bean.SupplierBean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CheckGoodsWrapperUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReceiveGoodsWithoutOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView> implements ScanEditText.OnScanListener {

    ReceiveGoodsModel model;
    BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;

    String positionId;
    private String ownerId;
    private String vedioStartTime;
    private List<CheckGoodsBean.DataBean> goodsList;
    private PositionBean positionBean;

    /**
     * 批次物品当前选中的批次
     */
    private ReceiveGoods.BatchInfoBean mBatchItem;

    /**
     * 当前选中的物品
     */
    private ReceiveGoods mGoods;

    private List<SupplierBean> supplierBeanList = new ArrayList<>();
    /**
     * Decides in startAssistBarcodeConvert whether the goods row is moved to the top or inserted
     * as a new row.
     */
    private boolean isExist = false;
    private final List<String> boxNoList = new ArrayList<>();

    private void startAssistBarcodeConvert(List<AssistBarcodeConvertBean> goodsUnitList, double serialCount, ReceiveGoods.BatchInfoBean batch, final ReceiveGoods mGoods) {

        // With no unit list every scan counts as 1.
        double convert = 1;

        if (!CollectionUtil.isEmpty(goodsUnitList)) {

            for (AssistBarcodeConvertBean.UnitListBean unitListBean : goodsUnitList.get(0).getUnitList()) {
                if ("1".equals(unitListBean.getPBaseUnit())) {
                    // The base unit is only taken while nothing has been picked, so counts already
                    // made keep the unit they were made in.
                    if (mGoods.getPickedCount() == 0) {
                        mGoods.setUnit(unitListBean.getUnitName());
                    }
                }
            }
            convert = BarcodeUtil.getAssistCodeConvert(goodsUnitList, mGoods.getUnit());
        }

        // A zero factor means the current unit has no conversion; the scan is refused and nothing
        // is changed.
        if (convert == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.sv_assist_unit_no_unit_info);
        } else {

            if (serialCount == 0) {
                // A scan without a serial count adds one unit's worth: picked 5 and convert 12
                // give 17.
                mGoods.setPickedCount(DoubleUtil.doubleAdd(convert, mGoods.getPickedCount()));

            } else {
                if(goodsIsBatchAndSn(mGoods)){
                    // Replaces the batch's earlier share with the new serial total, so the count
                    // is not doubled: picked 10, batch amount 4, convert 2 and serialCount 3 give
                    // 10 + 6 - 4 = 12. It reads mBatchItem's amount before that amount is
                    // overwritten further down, so the two steps must keep this order.
                    mGoods.setPickedCount(DoubleUtil.sub(DoubleUtil.doubleAdd(mGoods.getPickedCount(), DoubleUtil.mul(convert, serialCount)), NumberUtil.parseDouble(mBatchItem.getBatchAmount())));

                }else {
                    // Without batch and serial management the serial count sets the total outright
                    // instead of adding to it: convert 2 and serialCount 3 give 6, whatever was
                    // picked before.
                    mGoods.setPickedCount(DoubleUtil.mul(convert, serialCount));
                }
            }

            // For batch-managed goods only the scanned batch grows by one unit factor and stays
            // editable, with its serial lists cleared; every other batch is locked. Nothing
            // happens here when batch is null.
            if (mGoods.getIsBatchManagement() == 1) {
                if (batch != null) {
                    for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                        if (batch.getBatchNo().equalsIgnoreCase(bean.getBatchNo())) {
                            bean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), convert) + "");
                            bean.setLocked(false);
                            bean.setBatchSnList(null);
                            bean.setBatchSn2List(null);
                        } else {
                            bean.setLocked(true);
                        }
                    }
                }
            }

            // When no batch was passed in, the selected batch's amount becomes the serial total.
            if (goodsIsBatchAndSn(mGoods) && batch == null) {
                mBatchItem.setBatchAmount(DoubleUtil.mul(convert, serialCount) + "");
            }

            // isExist marks a row already in the list, which is moved to the top rather than added
            // again. A new row goes to the top, and the first row reveals the button layout.
            if (isExist) {
                if (simpleAdapter.getData().size() > 1) {
                    simpleAdapter.getData().remove(mGoods);
                    simpleAdapter.getData().add(0, mGoods);
                    getView().getList().smoothScrollToPosition(0);
                }
                assistUnitConvert(mGoods, false);
            } else {
                simpleAdapter.getData().add(0, mGoods);
                assistUnitConvert(mGoods, false);
                if (simpleAdapter.getData().size() == 1) {
                    getView().getLayoutBtn().setVisibility(View.VISIBLE);
                }
            }
        }
    }

//==========================================处理物品==============================================================

    private void dealGoodNo(String scanBarcode) {
        // Matches a scan against the rows in the list by SKU barcode or assist barcode, ignoring
        // case; the first row that passes verifyGoods wins, and mGoods stays null when no row
        // matches.
        mGoods = null;
        List<String> skuAssBarcodeList = new ArrayList<>();
        boolean isAddGoods = false;
        List<ReceiveGoods> goodsList = simpleAdapter.getData();
        for (int i = 0; i < goodsList.size(); i++) {
            ReceiveGoods temp = goodsList.get(i);

            skuAssBarcodeList.clear();

            if (temp.getSkuAssBarcode() != null) {
                // Assist barcodes are stored comma-separated and upper-cased here, so contains()
                // matches the upper-cased scan.
                skuAssBarcodeList.addAll(Arrays.asList(temp.getSkuAssBarcode().toUpperCase().split(",")));
                if (!TextUtils.isEmpty(temp.getSkuBarcode())) {
                    // When a SKU barcode exists, the first assist entry is dropped and only the
                    // rest count as assist barcodes.
                    skuAssBarcodeList.remove(0);
                }
            }

            if (scanBarcode.equalsIgnoreCase(temp.getSkuBarcode()) || skuAssBarcodeList.contains(scanBarcode.toUpperCase())) {
                this.mGoods = temp;
                // A row that matches but fails verifyGoods leaves mGoods set, and the search goes
                // on to later rows.
                isAddGoods = verifyGoods(temp, scanBarcode);
            }
            if (isAddGoods) {
                break;
            }
        }

        // If some row's SKU barcode equals the scan, the matched row is moved to the top;
        // otherwise the match came through an assist barcode and mGoods is inserted at index 0.
        if (isAddGoods) {
            for (ReceiveGoods receiveGoods : simpleAdapter.getData()) {
                if (receiveGoods.getSkuBarcode().equalsIgnoreCase(scanBarcode)) {
                    if (simpleAdapter.getData().size() > 1) {
                        simpleAdapter.getData().remove(mGoods);
                        simpleAdapter.getData().add(0, mGoods);
                        getView().getList().smoothScrollToPosition(0);
                    }
                    assistUnitConvert(mGoods, false);
                    return;
                }
            }

            if (mGoods != null) {
                simpleAdapter.getData().add(0, mGoods);
                assistUnitConvert(mGoods, false);
                if (simpleAdapter.getData().size() == 1) {
                    getView().getLayoutBtn().setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * 验证货位数据
     *
     * @param scanPositionBarcode
     */
    private void getVerifyPosition(final String scanPositionBarcode) {
        // Checks a scanned position barcode for the current store on the server; on success it
        // becomes the receiving position and the commit check runs.
        getView().showProgress(true);
        model.getInStoragePosition(DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<PositionBean>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<PositionBean> response) {
                // The view may be detached before the response arrives, so every callback returns
                // early then.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                } else {
                    Util.playSuccess();
                    positionBean = response.getResult().getData();
                    if (positionBean != null) {

                        positionId = positionBean.getPositionsId();
                        // positionId is stored before this check, so it stays set even when the
                        // commit is refused for an empty list.
                        if (simpleAdapter.getData().size() == 0) {
                            PrintUtil.toastMakeText(R.string.sv_receive_scan_goods);
                            Util.playFail();
                            return;
                        }

                        verifyCommitData();
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }

            @Override
            public void onError(String desc) {
                super.onError(desc);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(desc)) {
                    PrintUtil.toastMakeText(desc);
                }
                Util.playFail();
            }
        }, scanPositionBarcode);
    }

    /**
     * 获取供应商列表
     */
    private void getSupplierList() {

        getView().showProgress(true);

        model.getSuppliersList(new DFHttpCallBack<DFResponse<List<SupplierBean>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<SupplierBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                } else {
                    // supplierBeanList is replaced by whatever the server returned, null included;
                    // the popup only opens for a non-empty list.
                    supplierBeanList = response.getResult().getData();
                    if (supplierBeanList != null && supplierBeanList.size() > 0) {
                        showSuppliersPopWindow();
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.common_no_suppliers_available), response.getResult().getContextId());
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }

            @Override
            public void onError(String desc) {
                super.onError(desc);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(desc)) {
                    PrintUtil.toastMakeText(desc);
                }
                Util.playFail();
            }
        });
    }

//=============================================获取物品信息=================================================

    /**
     * 获取物品详情列表
     */
    private void getGoodsDetail(final String barcode, final String scanBarcode, final boolean goodsIsSearched) {

        getView().showProgress(true);
        // One lookup decides what the barcode is: type 0 a position, 1 goods, 2 a box number, and
        // any other type is reported as goods not found. barcode is what is looked up, and
        // scanBarcode is the raw scan passed on to the position, box and serial paths.
        model.getGoodsDetailByWms(barcode, ownerId, new DFHttpCallBack<DFResponse<CheckGoodsWrapperBean>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<CheckGoodsWrapperBean> response) {

                if (response.getCode() == 200 && response.getResult().getData() != null) {

                    CheckGoodsWrapperBean wrapperBean = response.getResult().getData();

                    if (wrapperBean.getType() == 0) {
                        getVerifyPosition(scanBarcode);

                    } else if (wrapperBean.getType() == 1) {

                        CheckGoodsBean checkGoodsBean = CheckGoodsWrapperUtil.wrapperToBean(wrapperBean, CheckGoodsBean.class);

                        if (checkGoodsBean != null) {

                            //获取初次扫描视频编码时间
                            if (TextUtils.isEmpty(vedioStartTime)) {
                                // The video start time comes only from the first successful goods
                                // response's context id and is kept for later scans.
                                vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                            }

                            // goodsList is shared with setGoods, which reads it afterwards.
                            goodsList = checkGoodsBean.getData();

                            if (CollectionUtil.isEmpty(goodsList)) {
                                onError(ResponseUtil.error(R.string.sv_receive_goods_not_found, response));
                            } else {

                                CheckGoodsBean.DataBean goodsDataBean = goodsList.get(0);

                                //扫到的条码是本物品的条码时直接设置物品，否则按序列号校验
                                boolean goodsIsExist = false;
                                if (!(goodsDataBean.getGoodsDTO() == null)) {
                                    // The first result counts as this goods when the barcode
                                    // equals its SKU barcode, its main barcode or one of its
                                    // comma-separated assist barcodes, ignoring case; otherwise
                                    // the barcode is checked as a serial number.
                                    goodsIsExist = barcode.equalsIgnoreCase(goodsDataBean.getGoodsDTO().getSkuBarcode()) || barcode.equalsIgnoreCase(goodsDataBean.getGoodsDTO().getMainBarcode()) || StringUtil.containsIgnoreCase(StringUtil.val(goodsDataBean.getGoodsDTO().getSkuAssBarcode()).split(","), barcode);
                                }
                                if (goodsIsExist) {
                                    setGoods(barcode);
                                } else {
                                    validSn(scanBarcode, barcode, goodsIsSearched);
                                }
                            }
                        } else {
                            onError(ResponseUtil.error(R.string.sv_receive_goods_not_found, response));
                        }
                    } else if (wrapperBean.getType() == 2) {
                        // boxNoList holds upper-case box numbers, so a box scanned twice is
                        // refused before any further check.
                        if (boxNoList.size() > 0 && boxNoList.contains(barcode.toUpperCase())) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                        } else {
                            // A box number is only accepted when BoxUtil has a non-empty box
                            // string.
                            if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
                                onError(ResponseUtil.error(R.string.sv_receive_goods_not_found, response));
                            } else {
                                verifyBoxNo(scanBarcode);
                            }
                        }
                    } else {
                        onError(ResponseUtil.error(R.string.sv_receive_goods_not_found, response));
                    }
                } else {
                    // For this sub code the server's own message is shown and no serial lookup is
                    // made.
                    if ("0190250000".equals(response.getSubCode())) {
                        onError(ResponseUtil.error(response));
                    } else {
                        // Only a barcode that did not come from a search falls back to the serial
                        // lookup.
                        if (goodsIsSearched) {
                            onError(ResponseUtil.error(R.string.sv_receive_goods_not_found, response));
                        }else {
                            //无条码做反向查找
                            validSn(scanBarcode, barcode, goodsIsSearched);
                        }

                    }
                }
            }

            @Override
            public void onError(String desc) {
                super.onError(desc);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(desc)) {
                    PrintUtil.toastMakeText(desc);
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
     * Reused across calls and cleared before each de-duplication.
     */
    private final Set<String> skuIdSet = new HashSet<>();

    /**
     * 设置物品参数,并确定是否多个物品选择
     *
     * @param barcode 条码
     */
    private void setGoods(String barcode) {

        // f becomes true when any candidate is batch- or serial-managed, and it selects the picker
        // entry point below.
        boolean f = false;

        List<CheckGoodsBean.DataBean.GoodsDtoBean> tempList = new ArrayList<>();


        for (CheckGoodsBean.DataBean dataBean : goodsList) {

            if (!TextUtils.isEmpty(dataBean.getGoodsDTO().getImgUrl())) {
                dataBean.getGoodsDTO().setImg(GsonUtil.fromJson(dataBean.getGoodsDTO().getImgUrl(), ImageBean.class));
            }

            tempList.add(dataBean.getGoodsDTO());

            if (!Util.getString(R.string.common_zero).equals(dataBean.getGoodsDTO().getIsBatchManagement()) || !Util.getString(R.string.common_zero).equals(dataBean.getGoodsDTO().getIsSerailManagement())) {
                f = true;
            }
        }

        // A single result skips the picker: a package goods is expanded into its component SKUs,
        // and any other goods is set up directly.
        if (goodsList.size() == 1) {
            if (goodsList.get(0).getGoodsDTO().getIsPackageInfo() == 1) {
                getPackageSkuDetail(goodsList.get(0).getGoodsDTO().getGoodsId());
            } else {
                initGoods(goodsList.get(0).getGoodsDTO(), barcode);
            }
        } else {
            List<SelectGoodsBean> dataList = new ArrayList<>();
            List<SelectGoodsBean> selectedGoodsBeans = new ArrayList<>();
            for (CheckGoodsBean.DataBean.GoodsDtoBean goodsDTOBean : tempList) {
                ImageBean imgBean = null;
                if (!TextUtils.isEmpty(goodsDTOBean.getImgUrl())) {
                    imgBean = GsonUtil.fromJson(goodsDTOBean.getImgUrl(), ImageBean.class);
                }
                SelectGoodsBean goods = new SelectGoodsBean(imgBean, goodsDTOBean.getMainBarcode(), goodsDTOBean.getGoodsNo(), goodsDTOBean.getGoodsName(),
                        goodsDTOBean.getSkuId(), null, goodsDTOBean.getSkuBarcode(), null, goodsDTOBean.getSkuName(), null, null, goodsDTOBean.getOwnerName());
                dataList.add(goods);
            }

            // Keeps the first candidate of each SKU id, so the picker lists each SKU once. HashSet
            // order means the picker order need not follow the server list.
            skuIdSet.clear();
            for (SelectGoodsBean bean : dataList) {
                skuIdSet.add(bean.getSkuId());
            }

            for (String key : skuIdSet) {
                for (SelectGoodsBean goodsBean : dataList) {
                    if (key.equalsIgnoreCase(goodsBean.getSkuId())) {
                        selectedGoodsBeans.add(goodsBean);
                        break;
                    }
                }
            }

            if (f) {
                SelectGoodsActivity.start(getView().getActivity(), selectedGoodsBeans);
            } else {
                SelectGoodsActivity.receiptStart(getView().getActivity(), selectedGoodsBeans);
            }
        }
    }

    /**
     * 获取组合商品sku信息
     *
     * @param goodsId 商品id
     */
    private void getPackageSkuDetail(String goodsId) {

        getView().showProgress(true);

        CommonModel.getPackageSkuDetail(goodsId, new DFHttpCallBack<DFResponse<List<PackageGoodsBean>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<PackageGoodsBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<PackageGoodsBean> goodsInfoStrList = response.getResult().getData();
                    // An empty component list is handled as an error.
                    if (goodsInfoStrList != null && goodsInfoStrList.size() > 0) {
                        packageGoodsToReceiveGoods(goodsInfoStrList);
                    } else {
                        onError(ResponseUtil.error(response));
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }

            @Override
            public void onError(String desc) {
                super.onError(desc);
                if (getView() == null) {
                    return;
                }
                if (desc != null) {
                    PrintUtil.toastMakeText(desc);
                }
                Util.playFail();
            }
        });
    }

    /**
     * 将包装商品转化为列表
     * @param packageGoodsBeanList
     */
    private void packageGoodsToReceiveGoods(List<PackageGoodsBean> packageGoodsBeanList) {
        // Each component becomes its own row, with its package amount as the picked count. The SKU
        // barcode is never null here (empty instead), and assist barcodes are cleared.
        List<ReceiveGoods> skuList = new ArrayList<>();
        StringBuilder skuIDs = new StringBuilder();
        for (PackageGoodsBean packageGoodsBean : packageGoodsBeanList) {
            ReceiveGoods receiveGoods = new ReceiveGoods();
            receiveGoods.setSkuId(packageGoodsBean.getSkuId());
            receiveGoods.setGoodsName(packageGoodsBean.getGoodsName());
            receiveGoods.setGoodsNo(packageGoodsBean.getGoodsNo());
            receiveGoods.setImgUrl(packageGoodsBean.getImgUrl());
            receiveGoods.setSkuBarcode(TextUtils.isEmpty(packageGoodsBean.getSkuBarcode()) ? "" : packageGoodsBean.getSkuBarcode());
            receiveGoods.setSkuName(packageGoodsBean.getSkuProperitesName());
            receiveGoods.setMainBarcode(packageGoodsBean.getMainBarcode());
            receiveGoods.setIsBatchManagement(packageGoodsBean.getIsBatchManagement());
            receiveGoods.setIsSerailManagement(packageGoodsBean.getIsSerailManagement());
            receiveGoods.setUnit(packageGoodsBean.getUnitName());
            receiveGoods.setIsPeriodManage(-1);
            receiveGoods.setShelfLife(null);
            receiveGoods.setShelfLiftUnit(null);
            receiveGoods.setSkuAssBarcode(null);
            receiveGoods.setGoodsId(packageGoodsBean.getGoodsId());
            receiveGoods.setPickedCount(NumberUtil.parseDouble(packageGoodsBean.getGoodsAmount()));
            receiveGoods.setImg(GsonUtil.fromJson(packageGoodsBean.getImgUrl(), ImageBean.class));
            skuList.add(receiveGoods);
            // SKU ids are joined with commas for the follow-up request: ids 11 and 12 give
            // "11,12".
            if (TextUtils.isEmpty(skuIDs.toString())) {
                skuIDs.append(packageGoodsBean.getSkuId());
            }else {
                skuIDs.append(",").append(packageGoodsBean.getSkuId());
            }
        }
        getGoodsMoreInfo(skuIDs.toString(), skuList);
    }

}
