package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToHikAppUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.DFResponseResult;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Receiving presenter for scanned serial numbers. It enforces per-line and per-batch receive
 * limits, including the optional over-receipt allowance.
 */
public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private ReceivePrintBean settingBean;//入库设置信息
    private String ownerId;//货主id
    private StockInOrderBean orderBean;//入库单信息
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();//入库单详情
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private ReceiveGoods.BatchInfoBean mBatchItem;

    /**
     * Over-receipt allowance as raw text. An empty string means not set. When both fixedVal and
     * percentVal are set, the smaller result applies.
     */
    private String fixedVal;//固定值
    private String percentVal;//百分比
    private double amount;//入库箱码数量
    /**
     * Set only once a scanned serial number matches an order line.
     */
    private boolean lastBarcodeIsSn = false;//最后一次是否扫描的是sn码
    private boolean isExist = false;//扫描的序列号是否存在入库单中

    /**
     * 验证sn是否正确，并处理添加sn
     */
    private void validSn(String barcode, boolean boxIsSearched) {
        if (isSnRepeat(barcode)) {
            PrintUtil.toastMakeText(barcode + ":" + Util.getString(R.string.common_sn_scaned_format));
            Util.playFail();
            return;
        }
        getView().showProgress(true);
        List<String> sns = new ArrayList<>();
        sns.add(barcode);
        CommonModel.checkSerialNos(GsonUtil.gsonString(sns), ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> result = response.getResult();
                    if (result.getData() != null && result.getData().size() > 0) {
                        CheckSerialBean sn = result.getData().get(0);
                        // Only residual quantities 0 and 3 go on to matching against the order.
                        // Any other value is reported as an existing serial number.
                        if (sn.getResidualQuantity() == 0 || sn.getResidualQuantity() == 3) {
                            //获取对应的商品信息
                            StockInOrderBean.StockInDetailViewsBean goods = null;
                            for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                                if (bean.getSkuId().equals(sn.getSkuId())) {
                                    goods = bean;
                                    break;
                                }
                            }
                            if (goods != null) {
                                lastBarcodeIsSn = true;
                                isExist = true;
                                mGoods = goods;

                                List<String> serialNos = new ArrayList<>();
                                List<String> serialNos2 = new ArrayList<>();
                                if ("1".equals(mGoods.getIsBatch())) {
                                    if (!CollectionUtil.isEmpty(mGoods.getBatchList())) {
                                        // Cleared first so that a batch chosen by an earlier scan
                                        // is never reused when all batches are locked.
                                        mBatchItem = null;
                                        for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                                            // The first unlocked batch receives the serial number.
                                            if (!bean.isLocked()) {
                                                mBatchItem = bean;
                                                break;
                                            }
                                        }
                                        if (mBatchItem != null) {
                                            if (!CollectionUtil.isEmpty(mBatchItem.getBatchSnList()))
                                                serialNos = mBatchItem.getBatchSnList();
                                            if (mBatchItem.getBatchSn2List() != null)
                                                serialNos2 = mBatchItem.getBatchSn2List();
                                            dealSn((ArrayList<String>) serialNos, serialNos2, sn);
                                        } else if ((settingBean.isChooseAppointedBatch() && mGoods.getBatchList().get(0).isAppointBatch())) {
                                            if (mGoods.getBatchList().size() == 1) {
                                                mBatchItem = mGoods.getBatchList().get(0);
                                                // The batch taken here is unlocked so that the next
                                                // scan of this goods picks it up directly.
                                                mBatchItem.setLocked(false);
                                                if (!CollectionUtil.isEmpty(mBatchItem.getBatchSnList()))
                                                    serialNos = mBatchItem.getBatchSnList();
                                                if (mBatchItem.getBatchSn2List() != null)
                                                    serialNos2 = mBatchItem.getBatchSn2List();
                                                dealSn((ArrayList<String>) serialNos, serialNos2, sn);
                                            } else {
                                                // With several appointed batches the user chooses
                                                // one. dealSn then runs from the dialog callback,
                                                // after onSuccess has returned.
                                                DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(), (adapter1, view1, position) -> {
                                                    mBatchItem = mGoods.getBatchList().get(position);
                                                    mBatchItem.setLocked(false);
                                                    List<String> batchSnList = new ArrayList<>();
                                                    List<String> batchSn2List = new ArrayList<>();
                                                    if (!CollectionUtil.isEmpty(mBatchItem.getBatchSnList()))
                                                        batchSnList = mBatchItem.getBatchSnList();
                                                    if (mBatchItem.getBatchSn2List() != null)
                                                        batchSn2List = mBatchItem.getBatchSn2List();
                                                    dealSn((ArrayList<String>) batchSnList, batchSn2List, sn);
                                                });
                                            }
                                        } else {
                                            getGoodsDetail(mGoods);
                                        }
                                    } else {
                                        getGoodsDetail(mGoods);
                                    }
                                } else {
                                    if (mGoods.getSnList() != null)
                                        serialNos.addAll(Arrays.asList(mGoods.getSnList()));
                                    if (mGoods.getSn2List() != null)
                                        serialNos2.addAll(Arrays.asList(mGoods.getSn2List()));
                                    dealSn((ArrayList<String>) serialNos, serialNos2, sn);
                                }
                            } else {
                                // A SKU id that matches no order line is a failure. An empty SKU
                                // id means the barcode is not a known serial number, so it is
                                // tried as a box code.
                                if (!TextUtils.isEmpty(sn.getSkuId())) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_receice_goods_not_in_order, response));
                                } else {
                                    if (boxIsSearched) {
                                        // A box already looked up with an amount of 0 has nothing
                                        // to receive.
                                        if (amount == 0) {
                                            Util.playFail();
                                            PrintUtil.toastMakeText(Util.getString(R.string.sv_receice_goods_not_in_order));
                                        } else {
                                            getVerifyPosition(barcode);
                                        }
                                    } else
                                        verifyBoxNo(barcode, true);
                                }
                            }
                        } else
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_add_sn_sn_exist), result.getContextId());
                    } else
                        onError(ResponseUtil.error(response));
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

    /**
     * 判断是否扫过同样的sn、sn2
     */
    private boolean isSnRepeat(String barcode) {
        // Only serial-managed lines are checked. The barcode is compared ignoring case against
        // both the serial number and the second serial number lists, so it repeats if it matches
        // either one.
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            if ("1".equals(item.getIsSerial())) {
                List<String> currentSnList = new ArrayList<>();
                String[] currentSn2List = null;
                if (item.getSnList() != null)
                    currentSnList.addAll(Arrays.asList(item.getSnList()));
                // Batch goods keep their numbers per batch, so every batch is gathered. The
                // line-level snList is included as well.
                if ("1".equals(item.getIsBatch())) {
                    if (!CollectionUtil.isEmpty(item.getBatchList())) {
                        List<String> batchSn2List = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                            if (batchInfoBean.getBatchSnList() != null) {
                                currentSnList.addAll(batchInfoBean.getBatchSnList());
                            }
                            if (batchInfoBean.getBatchSn2List() != null) {
                                batchSn2List.addAll(batchInfoBean.getBatchSn2List());
                            }
                        }
                        currentSn2List = batchSn2List.toArray(new String[0]);
                    }
                } else {
                    // Non-batch goods keep their second serial numbers on the line itself.
                    currentSn2List = item.getSn2List();
                }
                if (StringUtil.containsIgnoreCase(currentSnList, barcode) || StringUtil.containsIgnoreCase(currentSn2List, barcode))
                    return true;
            }
        }
        return false;
    }

    /**
     * 处理添加sn
     */
    private void dealSn(ArrayList<String> serialNos, List<String> serialNos2, CheckSerialBean sn) {
        //箱码转换比重为0，先获取该商品的箱码转换比重
        if (mGoods.getCountRate() == 0) {
            getOrderCountConvertToBaseCount(serialNos, serialNos2, sn);
        } else {

            double addCount;
            // -1 is a sentinel for no over-receipt allowance configured. It stays negative through
            // the product below.
            if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal))
                addCount = -1;
            else {
                // Percent-only allowance is skuCount × percent / 100, so 50 × 10 / 100 = 5. With
                // both values set, the smaller wins, so a fixed 3 gives 3.
                if (TextUtils.isEmpty(fixedVal)) {//未填固定值
                    addCount = (NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0) / 100.0;
                } else if (TextUtils.isEmpty(percentVal)) {
                    addCount = NumberUtil.parseDouble(fixedVal);
                } else {
                    addCount = Math.min((NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0) / 100.0, NumberUtil.parseDouble(fixedVal));
                }
            }
            // From here on this goods counts with a rate of 1, so later scans skip the fetch and
            // the limits below are in base units.
            mGoods.setCountRate(1);
            double skuUnInnerCount;
            // For goods with both batches and serial numbers, the batches other than the current
            // one already use part of the open count. With 10 open and other batches holding 4 and
            // 3, only 3 remain here. Batches are told apart by reference, not by value.
            if (goodsIsBatchAndSn()) {
                double currentAddCount = 0;
                for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                    // This is a reference comparison, so mBatchItem must be the same object as the
                    // one held in the batch list.
                    if (item != mBatchItem) {
                        currentAddCount = DoubleUtil.doubleAdd(currentAddCount, NumberUtil.parseDouble(item.getBatchAmount()));
                    }
                }
                skuUnInnerCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), currentAddCount);
            } else {
                skuUnInnerCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
            }

            double mulResult = DoubleUtil.mul(1, skuUnInnerCount);
            double moreResult = DoubleUtil.mul(1, addCount);
            if (moreResult < 0) {
                moreResult = addCount;
            }

            boolean hasMorePromote = mGoods.isHasMorePromote();
            String tip = Util.getString(R.string.sv_receive_goods_num_beyond);

            //提示所属入库方式限制收货xxx
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                tip = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                moreResult = 0;
            }

            // serialNos.size() + 1 is the count after this scan is added. With 5 left to receive
            // and 5 already scanned, 6 > 5 means over-receipt. A negative allowance (none set)
            // refuses it. A positive one accepts up to mulResult + moreResult, so 5 + 1 takes a
            // 6th scan but not a 7th. Zero shows, plays and speaks the tip.
            if ((serialNos.size() + 1) > mulResult) {
                if (moreResult < 0) {
                    ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                } else if (moreResult > 0) {
                    if ((serialNos.size() + 1) > mulResult + moreResult) {
                        ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                    } else {
                        if (hasMorePromote)
                            addSnToList(serialNos, serialNos2, sn);
                        else {
                            DialogUtil.confirm(getView().getActivity(),
                                    Util.getString(R.string.common_is_allow_get_more),
                                    confirmListener -> {
                                        mGoods.setHasMorePromote(true);
                                        addSnToList(serialNos, serialNos2, sn);
                                    });
                        }
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(tip);
                    DFSpeeckUtil.speeck(tip);
                }
            } else {
                addSnToList(serialNos, serialNos2, sn);
            }
        }
    }

    /**
     * 获取商品箱码转换
     */
    private void getOrderCountConvertToBaseCount(ArrayList<String> serialNos, List<String> serialNos2, CheckSerialBean sn) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                // The view may be detached while the request runs. Every callback checks this
                // before touching it.
                if (getView() == null)
                    return;
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    //list中该商品单位，只可能有1组或0组
                    List<AssistBarcodeConvertBean> data = response.getResult().getData();
                    List<AssistBarcodeConvertBean> assistList = new ArrayList<>();
                    for (AssistBarcodeConvertBean item : data) {
                        // Only the first entry for this SKU is kept. An empty result stops the
                        // scan with a missing unit message.
                        if (item.getSkuId().equals(mGoods.getSkuId())) {
                            assistList.add(item);
                            break;
                        }
                    }
                    if (assistList.size() == 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.sv_assist_unit_no_unit_info));
                    } else {
                        // An existing unit bean is kept, and the fetched one only fills a gap.
                        if (mGoods.getUnitBean() == null) {
                            mGoods.setUnitBean(assistList.get(0));
                        }
                        String unitName = mGoods.getUnitName();
                        double exchange = BarcodeUtil.getAssistCodeSerialConvert(assistList, unitName, 2);

                        double addCount;
                        if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal))
                            addCount = -1;
                        else {
                            if (TextUtils.isEmpty(fixedVal)) {//未填固定值
                                addCount = (NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble((percentVal)) * exchange) / 100.0;
                            } else if (TextUtils.isEmpty(percentVal)) {
                                addCount = NumberUtil.parseDouble(fixedVal);
                            } else {
                                addCount = Math.min((NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * exchange) / 100.0, NumberUtil.parseDouble(fixedVal));
                            }
                        }

                        // Stores the fetched rate on the goods before the limits are computed.
                        mGoods.setCountRate(exchange);
                        double skuUnInnerCount;
                        if (goodsIsBatchAndSn()) {
                            double currentAddCount = 0;
                            for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                                if (item != mBatchItem) {
                                    currentAddCount = DoubleUtil.doubleAdd(currentAddCount, NumberUtil.parseDouble(item.getBatchAmount()));
                                }
                            }
                            skuUnInnerCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), currentAddCount);
                        } else {
                            skuUnInnerCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                        }
                        double mulResult = DoubleUtil.mul(exchange, skuUnInnerCount);
                        // A fixed allowance is scaled here, so fixed 2 with exchange 12 allows 24
                        // more. The no-limit sentinel becomes -12, and the check below turns it
                        // back into -1.
                        double moreResult = DoubleUtil.mul(exchange, addCount);
                        if (moreResult < 0) {
                            moreResult = addCount;
                        }

                        boolean hasMorePromote = mGoods.isHasMorePromote();
                        String tip = Util.getString(R.string.sv_receive_goods_num_beyond);

                        //提示所属入库方式限制收货xxx
                        if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                            tip = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                            moreResult = 0;
                        }

                        // Same over-receipt rule as in dealSn, but counted in serial units. With
                        // exchange 12 and 2 left, up to 24 serial numbers pass without the
                        // over-receipt checks.
                        if ((serialNos.size() + 1) > mulResult) {
                            if (moreResult < 0) {
                                ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                            } else if (moreResult > 0) {
                                if ((serialNos.size() + 1) > mulResult + moreResult) {
                                    ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                                } else {
                                    if (hasMorePromote)
                                        addSnToList(serialNos, serialNos2, sn);
                                    else {
                                        DialogUtil.confirm(getView().getActivity(),
                                                Util.getString(R.string.common_is_allow_get_more),
                                                confirmListener -> {
                                                    mGoods.setHasMorePromote(true);
                                                    addSnToList(serialNos, serialNos2, sn);
                                                });
                                    }
                                }
                            } else {
                                Util.playFail();
                                PrintUtil.toastMakeText(tip);
                                DFSpeeckUtil.speeck(tip);
                            }
                        } else {
                            addSnToList(serialNos, serialNos2, sn);
                        }
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }

            }

            @Override
            public void onComplete() {
                if (getView() == null)
                    return;
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null)
                    return;
                if (msg != null)
                    PrintUtil.toastMakeText(msg);
                Util.playFail();
            }
        });
    }

    /**
     * 把sn添加到商品或当前批次
     */
    private void addSnToList(ArrayList<String> serialNos, List<String> serialNos2, CheckSerialBean sn) {
        // Second serial numbers are added only when present. An empty list is stored as null
        // rather than as an empty collection.
        serialNos.add(sn.getSerialNo());
        if (!TextUtils.isEmpty(sn.getSerialNo2())) serialNos2.add(sn.getSerialNo2());
        // Batch-and-serial goods record onto mBatchItem, and all other goods record onto the line
        // as arrays.
        if (goodsIsBatchAndSn()) {
            if (!CollectionUtil.isEmpty(serialNos2))
                mBatchItem.setBatchSn2List(serialNos2);
            else mBatchItem.setBatchSn2List(null);
            mBatchItem.setBatchSnList(serialNos);
        } else {
            String[] serialStrings = serialNos.toArray(new String[0]);
            if (!CollectionUtil.isEmpty(serialNos2))
                mGoods.setSn2List(serialNos2.toArray(new String[0]));
            else mGoods.setSn2List(null);
            mGoods.setSnList(serialStrings);
        }
        resetBatch(null, 2);
    }

    /**
     * 相机添加字幕
     */
    private void setCameraOsd(String cargoNo) {
        // Overlay text is sent only when camera recording is on, the camera type equals this exact
        // literal, and a video position and aisle are configured.
        if (settingBean.isOpenCameraFunction() && "海康录像机".equals(settingBean.getCameraType())) {
            if (!TextUtils.isEmpty(settingBean.getVideoPosition()) && !TextUtils.isEmpty(settingBean.getAisle())) {
                CameraPositionBean positionBean = GsonUtil.gsonToBean(settingBean.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
                // Needs stored position JSON that parses and carries both a channel name and a
                // name.
                if (positionBean != null && !TextUtils.isEmpty(positionBean.getChannelName()) && !TextUtils.isEmpty(positionBean.getName())) {
                    positionBean.setOsdStr(cargoNo);
                    ToHikAppUtil.toHik(getView().getActivity(), "SET_OSD", GsonUtil.gsonString(positionBean), getView().getActivity().getLocalClassName(), 1);
                }
            }
        }
    }
}
