package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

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
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.CheckGoodsBean;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsWithoutOrderView;

/**
 * Presenter for receiving goods without an order. A position is scanned first, then goods, boxes
 * and serial numbers fill the list.
 */
public class ReceiveGoodsWithoutOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView> implements ScanEditText.OnScanListener {
    /**
     * Set to 2 once a position has been accepted.
     */
    private int scanType;
    private List<SupplierBean> supplierBeanList;
    private PositionBean positionBean;
    private String positionId;
    private String ownerId;
    private List<String> boxNoList;                     //绑定箱号列表
    private List<CheckGoodsBean.DataBean> goodsList;
    private ReceiveGoodsModel model;
    private ReceiveGoods mGoods;
    private BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;
    private String vedioStartTime;                  //视频开始时间
    private ReceiveGoods.BatchInfoBean mBatchItem;
    /**
     * Decides whether a scan moves an existing row to the top or inserts a new one.
     */
    private boolean isExist;
    //上一次扫描的条码是否为序列码
    private boolean lastBarcodeIsSn;
    /**
     * Reused for deduplicating selection results; it is cleared before each use.
     */
    private Set<String> skuIdSet;

    /**
     * Turns a scan into a picked quantity in the goods unit, updates batch amounts and locks, then
     * shows the goods at the top of the list. The mGoods parameter hides the field of the same
     * name.
     */
    private void startAssistBarcodeConvert(List<AssistBarcodeConvertBean> goodsUnitList, double scanBarcodeNum, ReceiveGoods.BatchInfoBean scanBatch, final ReceiveGoods mGoods) {
        double unitConvert;
        if (CollectionUtil.isEmpty(goodsUnitList)) {
            // Without unit data each scan counts as one.
            unitConvert = 1;
        } else {
            List<AssistBarcodeConvertBean.UnitListBean> unitList = goodsUnitList.get(0).getUnitList();
            for (AssistBarcodeConvertBean.UnitListBean unitListBean : unitList) {
                // The base unit is adopted only while nothing has been picked, so the unit never
                // changes under an existing count.
                if ("1".equals(unitListBean.getPBaseUnit()) && mGoods.getPickedCount() == 0) {
                    mGoods.setUnit(unitListBean.getUnitName());
                }
            }
            unitConvert = BarcodeUtil.getAssistCodeConvert(goodsUnitList, mGoods.getUnit());
        }
        // A conversion of 0 means the goods unit is not in the unit list; nothing is counted and
        // the list is not touched.
        if (unitConvert == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
        } else {
            if (scanBarcodeNum == 0) {
                //普通商品
                mGoods.setPickedCount(DoubleUtil.doubleAdd(unitConvert, mGoods.getPickedCount()));
            } else if (goodsIsBatchAndSn(mGoods)) {
                //批次加序列
                double pickNum = mGoods.getPickedCount();
                pickNum = DoubleUtil.doubleAdd(pickNum, DoubleUtil.mul(unitConvert, scanBarcodeNum));
                // The batch item's old amount is subtracted so a rescan replaces that batch's
                // earlier share instead of adding to it. For example, picked 5, conversion 2, scan
                // count 3 and old batch amount 4 give 5 + 6 - 4 = 7. This must run before the
                // batch amount is overwritten further down.
                pickNum = DoubleUtil.sub(pickNum, NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
                mGoods.setPickedCount(pickNum);
            } else {
                //序列或批次
                double pickNumber = DoubleUtil.mul(unitConvert, scanBarcodeNum);
                // Serial-only or batch-only goods take the scanned count as the new total rather
                // than adding to it. For example, conversion 12 and count 2 set 24.
                mGoods.setPickedCount(pickNumber);
            }
            if (mGoods.getIsBatchManagement() == 1 && scanBatch != null) {
                for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                    if (scanBatch.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                        // The matching batch grows by one conversion, independent of the scan
                        // count, and its serial lists are reset. All other batches are locked.
                        double batchAmount = DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), unitConvert);
                        batch.setBatchAmount(batchAmount + "");
                        batch.setLocked(false);
                        batch.setBatchSnList(null);
                        batch.setBatchSn2List(null);
                    } else {
                        //非本次扫描的批次设为锁定，不可编辑
                        batch.setLocked(true);
                    }
                }
            }
            if (goodsIsBatchAndSn(mGoods) && scanBatch == null) {
                //首次扫描批次加序列码
                mBatchItem.setBatchAmount(DoubleUtil.mul(unitConvert, scanBarcodeNum) + "");

            }

            if (isExist) {
                //将扫描到的商品移到列表第一条
                if (simpleAdapter.getData().size() > 1) {
                    // Removing and re-inserting at 0 moves the row to the top without duplicating
                    // it. This is skipped when it is the only row.
                    simpleAdapter.getData().remove(mGoods);
                    simpleAdapter.getData().add(0, mGoods);
                    getView().getList().smoothScrollToPosition(0);
                }
                assistUnitConvert(mGoods, false);

            } else {
                simpleAdapter.getData().add(0, mGoods);
                assistUnitConvert(mGoods, false);
                // The button layout is shown once the first row exists.
                if (simpleAdapter.getData().size() == 1) {
                    getView().getLayoutBtn().setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * 在列表中查找条码匹配的商品
     */

    private void dealGoodNo(String barcode) {
        // Reset so it stays null when no row matches.
        mGoods = null;
        List<String> skuAssBarcodeList = new ArrayList<>();
        List<ReceiveGoods> list = simpleAdapter.getData();
        boolean find = false;
        for (int i = 0; i < list.size(); i++) {
            ReceiveGoods goods = list.get(i);
            // The list is reused, so it is emptied per row; codes are upper-cased to compare
            // case-insensitively.
            skuAssBarcodeList.clear();
            if (goods.getSkuAssBarcode() != null) {
                skuAssBarcodeList.addAll(Arrays.asList(goods.getSkuAssBarcode().toUpperCase().split(",")));
                if (!TextUtils.isEmpty(goods.getSkuBarcode())) {
                    // When a SKU barcode exists, the first assist entry is treated as the main
                    // code and dropped, so only the remaining assist codes match here.
                    skuAssBarcodeList.remove(0); //将主码从列表中去除
                }
            }
            if (barcode.equalsIgnoreCase(goods.getSkuBarcode()) || skuAssBarcodeList.contains(barcode.toUpperCase())) {
                mGoods = goods;
                // A failed verification does not stop the search; later rows with the same barcode
                // are tried. The field keeps the last matched row even when none verifies.
                find = verifyGoods(goods, barcode);
            }
            //校验通过就跳出循环
            if (find) {
                break;
            }
        }
        if (find) {
            refreshGoods();
        }

    }

    /**
     * Looks up the scanned position in the current store. On success, later scans are read as
     * goods, box or serial codes.
     */
    private void getVerifyPosition(final String position) {
        getView().showProgress(true);
        model.getInStoragePosition(DFCacheHelper.getStore(),
                new DFHttpCallBack<DFResponse<PositionBean>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<PositionBean> response) {
                        // The view can be gone when the response arrives, so each callback returns
                        // early then.
                        if (getView() == null) {
                            return;
                        }
                        if (response.getCode() == 200) {
                            Util.playSuccess();
                            getView().getInPositionTxt().setText(position);
                            getView().getScanEdit().setHint(Util.getString(R.string.location_scan_goods_box_barcode) + "/" + Util.getString(R.string.util_serial_no));
                            // 2 marks that a position has been accepted.
                            scanType = 2;
                            positionBean = response.getResult().getData();
                            if (positionBean != null) {
                                positionId = positionBean.getPositionsId();
                            }
                            // Only the first successful response sets the video start time; later
                            // ones keep it.
                            if (TextUtils.isEmpty(vedioStartTime)) {
                                vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                            }
                        } else {
                            Util.playFail();
                            PrintUtil.toastMakeText(ResponseUtil.error(response));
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
                }, position);
    }

    private void getSupplierList() {
        getView().showProgress(true);
        model.getSuppliersList(new DFHttpCallBack<DFResponse<List<SupplierBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<SupplierBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    supplierBeanList = response.getResult().getData();
                    // The popup is shown only for a non-empty list; otherwise a failure toast
                    // carries the context id.
                    if (supplierBeanList != null && supplierBeanList.size() > 0) {
                        showSuppliersPopWindow();
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.common_no_suppliers_available), response.getResult().getContextId());
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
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


    /**
     * 根据条码获取商品详情
     */
    private void getGoodsDetail(final String barcode, final String scanBarcode, boolean goodsIsSearched) {
        // Resolves a scan to goods, a box or a position, and falls back to serial-number
        // validation.
        getView().showProgress(true);
        //校验商品
        model.getGoodsDetailByWms(barcode, ownerId, new DFHttpCallBack<DFResponse<CheckGoodsWrapperBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<CheckGoodsWrapperBean> response) {
                if (response.getCode() == 200) {
                    // Cleared on every successful lookup before the result type is examined.
                    lastBarcodeIsSn = false;
                    CheckGoodsWrapperBean wrapperBean = response.getResult().getData();

                    if (wrapperBean != null && wrapperBean.getType() == 1) {
                        //查询到商品
                        CheckGoodsBean checkGoodsBean = CheckGoodsWrapperUtil.wrapperToBean(wrapperBean, CheckGoodsBean.class);
                        if (checkGoodsBean != null) {
                            if (TextUtils.isEmpty(vedioStartTime)) {
                                vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                            }
                            goodsList = checkGoodsBean.getData();
                            if (!CollectionUtil.isEmpty(goodsList)) {
                                CheckGoodsBean.DataBean dataBean = goodsList.get(0);
                                // The scan resolved to goods but is none of its barcodes, so it is
                                // checked as a serial number instead.
                                boolean isGoodsBarcode = dataBean.getGoodsDTO() != null && (barcode.equalsIgnoreCase(dataBean.getGoodsDTO().getSkuBarcode()) ||
                                        barcode.equalsIgnoreCase(dataBean.getGoodsDTO().getMainBarcode()) ||
                                        StringUtil.containsIgnoreCase(StringUtil.val(dataBean.getGoodsDTO().getSkuAssBarcode()).split(","), barcode));
                                if (isGoodsBarcode) {
                                    //条码与商品条码匹配
                                    setGoods(barcode);
                                } else {
                                    validSn(scanBarcode, barcode, goodsIsSearched);
                                }
                            } else {
                                onError(ResponseUtil.error(R.string.location_goods_onfind, response));
                            }
                        } else if (2 == scanType) {
                            onError(ResponseUtil.error(R.string.location_goods_onfind, response));
                        } else {
                            // An unrecognised scan is taken as a position until one is accepted;
                            // after that it is reported as not found.
                            getVerifyPosition(scanBarcode);
                        }
                    } else if (wrapperBean != null && 2 == wrapperBean.getType()) {
                        //查询到箱子
                        if (boxNoList.size() > 0 && boxNoList.contains(barcode.toUpperCase())) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                        } else {
                            // With no box string set, a box code is handled like an unknown code.
                            if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
                                if (2 == scanType) {
                                    onError(ResponseUtil.error(R.string.location_goods_onfind, response));
                                } else {
                                    getVerifyPosition(scanBarcode);
                                }
                            } else {
                                verifyBoxNo(barcode, scanBarcode);
                            }
                        }
                    } else {
                        if (2 == scanType) {
                            onError(ResponseUtil.error(R.string.location_goods_onfind, response));
                        } else {
                            getVerifyPosition(scanBarcode);
                        }
                    }

                } else if ("0190250000".equals(response.getSubCode())) {
                    onError(ResponseUtil.error(response));
                } else {
                    // Other failures try the scan as a serial number unless the goods were already
                    // searched.
                    if (goodsIsSearched) {
                        onError(ResponseUtil.error(R.string.location_goods_onfind, response));
                    } else {
                        validSn(scanBarcode, barcode, goodsIsSearched);
                    }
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


    private void setGoods(String barcode) {
        List<SelectGoodsBean> listSelectGoods;
        List<CheckGoodsBean.DataBean.GoodsDtoBean> listGoodsDtoBean = new ArrayList<>();
        boolean isBatchOrSerial = false;
        //搜索到的商品信息放进集合
        for (CheckGoodsBean.DataBean goodsListBean : goodsList) {
            if (!TextUtils.isEmpty(goodsListBean.getGoodsDTO().getImgUrl())) {
                goodsListBean.getGoodsDTO().setImg(GsonUtil.fromJson(goodsListBean.getGoodsDTO().getImgUrl(), ImageBean.class));
            }
            listGoodsDtoBean.add(goodsListBean.getGoodsDTO());
            // One batch- or serial-managed result is enough to open the selection screen in its
            // batch/serial mode.
            if (!Util.getString(R.string.common_zero).equals(goodsListBean.getGoodsDTO().getIsBatchManagement()) ||
                    !Util.getString(R.string.common_zero).equals(goodsListBean.getGoodsDTO().getIsSerailManagement())) {
                isBatchOrSerial = true;
            }

        }
        // A single result is added directly, or through the package detail when it is a package
        // item. Several results go to the selection screen.
        if (goodsList.size() == 1) {
            //是否是组合商品单品
            if (goodsList.get(0).getGoodsDTO().getIsPackageInfo() == 1) {
                getPackageSkuDetail(goodsList.get(0).getGoodsDTO().getGoodsId());
            } else {
                initGoods(goodsList.get(0).getGoodsDTO(), barcode);
            }
        } else {
            listSelectGoods = new ArrayList<>();
            List<SelectGoodsBean> listResult = new ArrayList<>();
            for (CheckGoodsBean.DataBean.GoodsDtoBean goodsDtoBean : listGoodsDtoBean) {
                ImageBean imageBean = null;
                if (!TextUtils.isEmpty(goodsDtoBean.getImgUrl())) {
                    imageBean = GsonUtil.fromJson(goodsDtoBean.getImgUrl(), ImageBean.class);
                }
                SelectGoodsBean selectGoodsBean = new SelectGoodsBean(imageBean, goodsDtoBean.getMainBarcode(), goodsDtoBean.getGoodsNo(), goodsDtoBean.getGoodsName(),
                        goodsDtoBean.getSkuId(), null, goodsDtoBean.getSkuBarcode(), null, goodsDtoBean.getSkuName(), null, null,
                        goodsDtoBean.getOwnerName());
                listSelectGoods.add(selectGoodsBean);
            }
            //选择列表去重
            skuIdSet.clear();
            for (SelectGoodsBean goodsBean : listSelectGoods) {
                skuIdSet.add(goodsBean.getSkuId());
            }
            for (String skuId : skuIdSet) {
                for (SelectGoodsBean bean : listSelectGoods) {
                    if (skuId.equalsIgnoreCase(bean.getSkuId())) {
                        listResult.add(bean);
                        break;
                    }
                }
            }
            if (isBatchOrSerial) {
                SelectGoodsActivity.start(getView().getActivity(), listResult);
            } else {
                SelectGoodsActivity.receiptStart(getView().getActivity(), listResult);

            }
        }
    }

    /**
     * 获取组合商品单品详情
     */
    private void getPackageSkuDetail(String goodId) {
        getView().showProgress(true);
        CommonModel.getPackageSkuDetail(goodId, new DFHttpCallBack<DFResponse<List<PackageGoodsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<PackageGoodsBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<PackageGoodsBean> packageGoodsBeanList = response.getResult().getData();
                    // An empty component list is reported as an error.
                    if (packageGoodsBeanList != null && packageGoodsBeanList.size() > 0) {
                        packageGoodsToReceiveGoods(packageGoodsBeanList);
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
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    /**
     * Builds one row per package component, whose picked count is the component amount; amounts
     * "2" and "1" give 2 and 1. The rows and the joined skuIds are then passed on together.
     */
    private void packageGoodsToReceiveGoods(List<PackageGoodsBean> packageGoodsBeanList) {
        List<ReceiveGoods> receiveGoodsList = new ArrayList<>();
        StringBuilder skuIds = new StringBuilder(); //存储组合包skuId
        for (PackageGoodsBean bean : packageGoodsBeanList) {
            ReceiveGoods receiveGoods = new ReceiveGoods();
            receiveGoods.setSkuId(bean.getSkuId());
            receiveGoods.setGoodsName(bean.getGoodsName());
            receiveGoods.setGoodsNo(bean.getGoodsNo());
            receiveGoods.setImgUrl(bean.getImgUrl());
            // A missing SKU barcode becomes an empty string.
            receiveGoods.setSkuBarcode(TextUtils.isEmpty(bean.getSkuBarcode()) ? "" : bean.getSkuBarcode());
            receiveGoods.setSkuName(bean.getSkuProperitesName());
            receiveGoods.setMainBarcode(bean.getMainBarcode());
            receiveGoods.setIsBatchManagement(bean.getIsBatchManagement());
            receiveGoods.setIsSerailManagement(bean.getIsSerailManagement());
            receiveGoods.setUnit(bean.getUnitName());
            receiveGoods.setIsPeriodManage(-1);
            receiveGoods.setShelfLife(null);
            receiveGoods.setShelfLiftUnit(null);
            receiveGoods.setSkuAssBarcode(null);
            receiveGoods.setGoodsId(bean.getGoodsId());
            receiveGoods.setPickedCount(NumberUtil.parseDouble(bean.getGoodsAmount()));
            receiveGoods.setImg(GsonUtil.fromJson(bean.getImgUrl(), ImageBean.class));
            receiveGoodsList.add(receiveGoods);
            // The separator is added only once the builder holds text, so ids 101 and 102 give
            // "101,102".
            if (TextUtils.isEmpty(skuIds.toString())) {
                skuIds.append(bean.getSkuId());
            } else {
                skuIds.append(",").append(bean.getSkuId());
            }
        }
        getGoodsMoreInfo(skuIds.toString(), receiveGoodsList);
    }

}
