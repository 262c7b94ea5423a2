package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.cache.GrayScaleCache;
import df.jky.pda.common.sncheckout.SnStatusUtil;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.model.OutStoreCheckModel;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

/**
 * Presenter for the supplementary outbound check. Box, serial, batch and goods scans are matched
 * against the order lines in mGoodsList, and their picked counts are raised.
 */
public class DeliverySupplementaryInspectionPresenter extends BasePresenter<OutStoreCheckView> {

    private OutStoreCheckModel model;


    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    private OutStoreGoodsBean mOrder;
    private boolean isContainSerizGoods;
    private boolean lastBarcodeIsBatchNo;
    private List<String> boxSnList;
    private Set<String> goodsSet;
    private String judgeSerialType;
    private String orderId;
    private String ownerId;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    private List<String> serialList;
    private boolean unExistSeriaUnCheckOut;

    /**
     * Position of the order line last changed by a scan, or -1 after a material line is appended.
     */
    private int index;

    /**
     * 校验箱码
     *
     * @param barcode 条码
     */
    private void verifyBoxNo(final String barcode) {
        // With no box format configured there is no box lookup. Serial goods go to QR or serial
        // handling, and the rest go straight to the batch check.
        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            if (isContainSerizGoods) {
                if (Util.isQrCode(barcode)) {
                    analysisQrCode(barcode);
                } else {
                    verifySeiz(barcode);
                }
            } else {
                isBatchNo(barcode);
            }
            return;
        }

        getView().showProgress(true);
        String s;
        // The barcode is cut for this member name, or when cutting after a character is enabled.
        // Only the box lookup uses the cut code; every fallback gets the raw barcode.
        if ("510828".equals(DFCacheHelper.getMemberName())) {
            s = InterceptUtil.interceptBarcode(barcode);
        } else if (InterceptUtil.interceptByCharacterAfter()) {
            s = InterceptUtil.interceptBarcode(barcode);
        } else {
            s = barcode;
        }
        model.getBoxGoodsInfos(s, ownerId, mOrder.getWarehouseId(), new DFHttpCallBack<DFResponse<List<BoxBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<BoxBean>> response) {
                // The view may be gone by the time the response arrives.
                if (getView() == null) {
                    return;
                }
                // A failed or empty box lookup is not an error. The scan is retried as a serial or
                // a batch code.
                if (response.getCode() != 200) {
                    if (isContainSerizGoods) {
                        verifySeiz(barcode);
                    } else {
                        isBatchNo(barcode);
                    }
                    return;
                }
                List<BoxBean> goodsMasterBeanList2 = response.getResult().getData();
                if (!CollectionUtil.isEmpty(goodsMasterBeanList2)) {
                    // checkBoxGoods refills boxSnList. A non-empty result means the box serials
                    // must pass stock verification before anything is counted.
                    boxSnList.clear();
                    List<BoxBean> goodsMasterBeanList3 = checkBoxGoods(goodsMasterBeanList2);
                    // A null result means checkBoxGoods has already shown the reason, so nothing
                    // is counted.
                    if (goodsMasterBeanList3 != null) {
                        if (!CollectionUtil.isEmpty(boxSnList)) {
                            validSnList(barcode, boxSnList, goodsMasterBeanList3);
                        } else {
                            addBoxGoods(barcode, goodsMasterBeanList3);
                        }
                    }
                } else if (isContainSerizGoods) {
                    verifySeiz(barcode);
                } else {
                    isBatchNo(barcode);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                PrintUtil.toastMakeText(msg);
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


    private void addBoxGoods(String barcode, List<BoxBean> boxBeans) {
        List<OutStoreGoodsBean.GoodsListBean> materialBeans = new ArrayList<>();
        for (BoxBean br : boxBeans) {
            OutStoreGoodsBean.GoodsListBean checkedBean = null;
            for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                if (br.getSkuId().equals(bean.getSkuId())) {
                    // A line is reachable when it is a material line or the box row is not
                    // material. A non-material line never takes a material box row.
                    if (("1".equals(bean.getIsMaterial())) || (br.getIsMaterial() != 1)) {
                        // When both sides are material, the whole box count is added with no
                        // ceiling and the search stops at this line.
                        if (("1".equals(bean.getIsMaterial())) && (br.getIsMaterial() == 1)) {
                            bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), NumberUtil.parseDouble(br.getBoxCount())));
                            index = mGoodsList.indexOf(bean);
                            refreshData(false);
                            materialBeans.add(bean);
                            checkedBean = bean;
                            break;
                        } else {
                            // Lines already at or past their sell count are skipped. There is no
                            // break here, so the leftover can spill into the next line with the
                            // same SKU.
                            if (bean.getPickedCount() <= bean.getSellCount()) {
                                if (DoubleUtil.doubleAdd(bean.getPickedCount(), NumberUtil.parseDouble(br.getBoxCount())) > bean.getSellCount()) {
                                    // Only what fits the line is taken. The box count is cut to
                                    // the leftover so that later lines of the same SKU receive the
                                    // rest. Example: sell 5, picked 3, box 4 gives picked 5 and a
                                    // leftover box count of 2.
                                    br.setBoxCount(DoubleUtil.sub(NumberUtil.parseDouble(br.getBoxCount()), DoubleUtil.sub(bean.getSellCount(), bean.getPickedCount())) + "");
                                    bean.setPickedCount(bean.getSellCount());
                                } else {
                                    bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), NumberUtil.parseDouble(br.getBoxCount())));
                                    br.setBoxCount("0");
                                }
                                // The whole serial list of the box row is appended to every line
                                // this row reaches. The lists are created on first use.
                                if (br.getSnInoutList() != null) {
                                    List<String> serialList;
                                    List<SerialAndSerial2Bean> snAndSn2List;

                                    if (bean.getSerialList() == null) {
                                        serialList = new ArrayList<>();
                                    } else {
                                        serialList = bean.getSerialList();
                                    }

                                    if (bean.getSnAndSn2List() == null) {
                                        snAndSn2List = new ArrayList<>();
                                    } else {
                                        snAndSn2List = bean.getSnAndSn2List();
                                    }
                                    for (BoxBean.SnBean sn : br.getSnInoutList()) {
                                        serialList.add(sn.getSn());
                                        snAndSn2List.add(new SerialAndSerial2Bean(sn.getSn(), sn.getSn2(), sn.getBatchNo()));
                                    }
                                    bean.setSerialList(serialList);
                                    bean.setSnAndSn2List(snAndSn2List);
                                }
                                index = mGoodsList.indexOf(bean);
                                refreshData(false);
                                checkedBean = bean;
                            }
                        }
                    }
                }
            }
            // A material row that no line accepted becomes a new material line. It holds the full
            // box count and the first of the comma-separated barcodes, and index is set to -1 for
            // it.
            if ((checkedBean == null) && (br.getIsMaterial() == 1)) {
                OutStoreGoodsBean.GoodsListBean goodsListBean = new OutStoreGoodsBean.GoodsListBean();
                goodsListBean.setIsMaterial("1");
                goodsListBean.setGoodsName(br.getGoodsName());
                goodsListBean.setSkuName(br.getSkuName());
                goodsListBean.setUnit(br.getUnit());
                goodsListBean.setSkuId(br.getSkuId());
                goodsListBean.setOrderId(orderId);
                goodsListBean.setGoodsNo(br.getGoodsNo());
                goodsListBean.setSkuBarcode(br.getSkuBarcode().split(",")[0]);
                goodsListBean.setPickedCount(NumberUtil.parseDouble(br.getBoxCount()));
                goodsListBean.setOwnerId(mOrder.getOwnerId());
                mGoodsList.add(goodsListBean);
                simpleAdapter.notifyItemChanged(mGoodsList.size() - 1);
                index = -1;
                materialBeans.add(goodsListBean);
            }
        }

        // The box number, upper-cased, and the box id of the first row are appended to every order
        // line, whether matched or not.
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            List<String> boxNos;
            List<String> boxIds;
            if (bean.getBoxNoList() == null) {
                boxNos = new ArrayList<>();
            } else {
                boxNos = bean.getBoxNoList();
            }
            if (bean.getBoxIdList() == null) {
                boxIds = new ArrayList<>();
            } else {
                boxIds = bean.getBoxIdList();
            }
            boxNos.add(barcode.toUpperCase());
            boxIds.add(boxBeans.get(0).getBoxId());
            bean.setBoxNoList(boxNos);
            bean.setBoxIdList(boxIds);
        }

        if (materialBeans.size() > 0) {
            checkPmStock(materialBeans);
        }
        Util.playSuccess();
        // index holds the row last touched. When the last row handled was a newly appended
        // material line, it is -1, and checkAndComfirm runs instead of the positioned refresh.
        if (index > -1) {
            refreshData(true);
        } else {
            checkAndComfirm();
        }
    }

    private void validSnList(String barcode, List<String> snList, List<BoxBean> boxBeans) {
        getView().showProgress(true);
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(snList, mOrder.getOwnerId(), mOrder.getWarehouseId(),
                new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                        if (response.getCode() == 200) {
                            List<SerizDetailBean> serizDetailBeans = response.getResult().getData();
                            if (serizDetailBeans != null && serizDetailBeans.size() != 0) {
                                checkSnAvailable(serizDetailBeans, barcode, boxBeans);
                                return;
                            }
                            // When the serials have no stock record, the box is refused only when
                            // unExistSeriaUnCheckOut is set and judgeSerialType contains "1".
                            // Otherwise it is counted as is.
                            if (unExistSeriaUnCheckOut && judgeSerialType.contains("1")) {
                                PrintUtil.toastMakeText(Util.getString(df.jky.pda.common.R.string.common_add_serial_serial_no) + StringUtil.listToString(serialList) + Util.getString(df.jky.pda.common.R.string.common_add_serial_serial_no_existed));
                                Util.playFail();
                            } else {
                                addBoxGoods(barcode, boxBeans);
                            }
                        } else {
                            PrintUtil.toastMakeText(ResponseUtil.error(response));
                            Util.playFail();
                        }
                    }

                    @Override
                    public void onError(String msg) {

                        Util.playFail();

                        PrintUtil.toastMakeText(msg);
                    }

                    @Override
                    public void onComplete() {
                        getView().showProgress(false);
                    }
                });
    }

    private void checkSnAvailable(final List<SerizDetailBean> serizBeans, String barcode, List<BoxBean> boxBeans) {
        // The first failing serial refuses the whole box, and nothing is counted. This mode also
        // checks the residual quantity against judgeSerialType and compares warehouses ignoring
        // case. The other mode compares them exactly.
        if (unExistSeriaUnCheckOut) {
            for (SerizDetailBean serizDetailBean : serizBeans) {
                if (NumberUtil.parseFloat(serizDetailBean.getResidualQuantity()) != 1 && !SnStatusUtil.snEnabledOut(judgeSerialType, serizDetailBean.getResidualQuantity())) {//序列号数量不为1且状态不允许出库
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(df.jky.pda.common.R.string.common_add_serial_serial_no) + serizDetailBean.getSerialNo() + SnStatusUtil.getStatusText(serizDetailBean.getResidualQuantity()));
                    return;
                }
                // An empty warehouse on the serial is not treated as a mismatch.
                if (!TextUtils.isEmpty(serizDetailBean.getWarehouseId()) && !mOrder.getWarehouseId().equalsIgnoreCase(serizDetailBean.getWarehouseId())) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(df.jky.pda.common.R.string.common_add_serial_serial_no) + serizDetailBean.getSerialNo() + Util.getString(df.jky.pda.common.R.string.common_sn_belongto_other_goods));
                    return;
                }
                if (serizDetailBean.getLockedStatus() == 1) {
                    Util.playFail();
                    PrintUtil.toastMakeText("【" + serizDetailBean.getSerialNo() + "】" + Util.getString(df.jky.pda.common.R.string.common_serial_prohibited_out_of_stock));
                    return;
                }
            }
            addBoxGoods(barcode, boxBeans);
        } else {
            for (SerizDetailBean serizDetailBean : serizBeans) {
                if (!TextUtils.isEmpty(serizDetailBean.getWarehouseId()) && !mOrder.getWarehouseId().equals(serizDetailBean.getWarehouseId())) {
                    Util.playFail();
                    PrintUtil.toastMakeText("【" + serizDetailBean.getSerialNo() + "】" + Util.getString(df.jky.pda.common.R.string.common_sn_belongto_other_goods));
                    return;
                }
                if (serizDetailBean.getLockedStatus() == 1) {
                    Util.playFail();
                    PrintUtil.toastMakeText("【" + serizDetailBean.getSerialNo() + "】" + Util.getString(df.jky.pda.common.R.string.common_serial_prohibited_out_of_stock));
                    return;
                }
            }
            addBoxGoods(barcode, boxBeans);
        }
    }


    /**
     * 判断是否是批次
     *
     * @param barcode 扫描的条码
     */
    private void isBatchNo(String barcode) {
        StringBuilder skuIds = new StringBuilder();
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            if ("1".equals(bean.getIsBatch()) && !"1".equals(bean.getIsSn())) { //批次
                if (TextUtils.isEmpty(skuIds.toString())) {
                    skuIds.append(bean.getSkuId());
                } else {
                    skuIds.append(",").append(bean.getSkuId());
                }
            }
        }
        setBatchGoodsPickedCount(barcode);
    }

    /**
     * 批次条码匹配商品批次号，匹配到的商品已拣数量加1
     *
     * @param barcode 条码
     */
    private void setBatchGoodsPickedCount(String barcode) {

        OutStoreGoodsBean.GoodsListBean bean = null;
        for (OutStoreGoodsBean.GoodsListBean listBean : mGoodsList) {
            // The first batch line whose batch number equals the code, ignoring case, is used.
            if ("1".equals(listBean.getIsBatch()) && listBean.getBatchNo().equalsIgnoreCase(barcode)) { //批次
                bean = listBean;
                break;
            }
        }
        if (bean != null) {
            // Batch scans count one at a time. At sell 3 and picked 3, the next scan is refused.
            if ((bean.getPickedCount() + 1d) > bean.getSellCount()) { //已拣数量加1后超过销售数量
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                        Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                return;
            }
            // Serial goods are not counted here; the serial input takes over.
            if ("1".equals(bean.getIsSn())) { //序列号商品
                jumpSerialInput(bean.getSkuBarcode(), bean);
                return;
            }
            index = mGoodsList.indexOf(bean);
            bean.setPickedCount(bean.getPickedCount() + 1d);
            refreshData(true);
            lastBarcodeIsBatchNo = true;
        } else {
            // After a batch hit, one unmatched scan is tried as a goods number and the flag is
            // cleared. The next unmatched scan then goes on to the trace-code check or the
            // not-found error.
            if (lastBarcodeIsBatchNo) { //上一次扫码是批次码,这次正常校验商品
                lastBarcodeIsBatchNo = false;
                dealGoodNo(barcode);
            } else {
                // 判断是否允许扫溯源码
                if (!unExistSeriaUnCheckOut && GrayScaleCache.isTraceSourceCode()) {
                    checkSerialNo(barcode);
                    return;
                }
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                        Util.getString(R.string.location_post_trade_goods_no_find));
            }
        }
    }

    private List<BoxBean> checkBoxGoods(List<BoxBean> boxBeans) {
        // goodsSet is scratch space for the SKU merge and is refilled on every call.
        goodsSet.clear();
        boolean skuContain;
        // Every box row must belong to an order SKU. None of its serials may already be on an
        // order line. The first failure shows the exception and returns null.
        for (BoxBean br : boxBeans) {
            skuContain = false;
            for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                if (br.getSkuId().equals(bean.getSkuId())) {
                    skuContain = true;
                }
                if (br.getSnInoutList() != null && br.getIsSn() == 1) { //包含序列号
                    for (BoxBean.SnBean snBean : br.getSnInoutList()) {
                        if (bean.getSerialList() != null) {
                            if (isSnRepeat(bean, snBean.getSn())) {
                                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", snBean.getSn() + Util.getString(R.string.common_add_sn_sn_scaned));
                                return null;
                            }
                        }
                        boxSnList.add(snBean.getSn());
                    }
                }
            }

            if (!skuContain) {
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                        Util.getString(R.string.location_post_trade_goods_no_find));
                return null;
            }
        }

        // 按SKU合并箱内数量
        List<BoxBean> resultBeans = new ArrayList<>();
        for (BoxBean boxGoodsBean : boxBeans) {
            goodsSet.add(boxGoodsBean.getSkuId());
        }

        // Rows are merged per SKU into the first row of that SKU, which is changed in place. Rows
        // of 2 and 3 for one SKU become one row of 5.
        for (String skuId : goodsSet) {
            BoxBean boxGoodsBean1 = null;
            for (BoxBean boxGoodsBean : boxBeans) {
                if (skuId.equals(boxGoodsBean.getSkuId())) {
                    if (boxGoodsBean1 == null) {
                        boxGoodsBean1 = boxGoodsBean;
                    }
                    if (!boxGoodsBean1.equals(boxGoodsBean)) {
                        boxGoodsBean1.setBoxCount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(boxGoodsBean1.getBoxCount()), NumberUtil.parseDouble(boxGoodsBean.getBoxCount())) + "");
                    }
                }
            }
            resultBeans.add(boxGoodsBean1);
        }

        for (BoxBean boxGoodsBean1 : resultBeans) {
            if (boxGoodsBean1.getIsMaterial() != 1) {
                // 该SKU的剩余待拣数量
                double skuCount = 0;
                for (OutStoreGoodsBean.GoodsListBean listBean : mGoodsList) {
                    if (boxGoodsBean1.getSkuId().equals(listBean.getSkuId()) && !"1".equals(listBean.getIsMaterial())) {
                        skuCount = DoubleUtil.doubleAdd(skuCount, DoubleUtil.sub(listBean.getSellCount(), listBean.getPickedCount()));
                    }
                }
                if (skuCount < NumberUtil.parseDouble(boxGoodsBean1.getBoxCount())) {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                            Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                    return null;
                }
            }
        }
        return resultBeans;
    }

    private void verifySeiz(final String code) {
        List<String> snList = new ArrayList<>();
        final String barcode = InterceptUtil.interceptSnBarcode(code);
        // When interception yields nothing, the code goes to the batch check.
        if (TextUtils.isEmpty(barcode)) {
            isBatchNo(barcode);
            return;
        }

        snList.add(barcode);

        // With no order loaded, the scan is dropped without a request.
        OutStoreGoodsBean mOrder = this.mOrder;
        if (mOrder == null) {
            return;
        }
        getView().showProgress(true);
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(snList, mOrder.getOwnerId(), mOrder.getWarehouseId(),
                new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                        if (getView() == null) {
                            return;
                        }
                        if (response.getCode() != 200) {
                            // A 500 is read as "not a serial", and the code is tried as a batch.
                            // Any other failure shows the server message.
                            if (response.getCode() == 500) {
                                isBatchNo(barcode);
                            } else {
                                ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                            }
                            return;
                        }
                        List<SerizDetailBean> data = response.getResult().getData();
                        if (!CollectionUtil.isEmpty(data)) {
                            verifySerialIsExist(data, barcode);
                        } else {
                            isBatchNo(barcode);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        PrintUtil.toastMakeText(msg);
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

}
