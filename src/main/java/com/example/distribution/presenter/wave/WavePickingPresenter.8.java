package com.example.distribution.presenter.wave;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.NewPickGoodsBean;
import com.example.distribution.bean.wave.NewWaveGoodsBean;
import com.example.distribution.bean.wave.NewWavePositionBean;
import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.bean.wave.WaveGoodDetailBean;
import com.example.distribution.bean.wave.WavePickOkBean;
import com.example.distribution.bean.wave.WavePickResultBean;
import com.example.distribution.bean.wave.wavelist.FilterWaveBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.dialog.ScanPrintAddressDialog;
import com.example.distribution.features.secondarysorting.activity.TwoTimesSortingActivity;
import com.example.distribution.model.wave.NewPickingModel;
import com.example.distribution.view.NewPickingView;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.PositionsBean;
import df.jky.pda.common.bean.PrintBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.cache.GrayScaleCache;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WavePickingPresenter extends BasePresenter<NewPickingView> implements View.OnClickListener {

    /**
     * Static, so every instance of this presenter shares it, and doPickGoodsFinish reads it when
     * the response arrives.
     */
    private static String skuId;
    private final NewPickingModel newPickingModel;
    private boolean resetPosition;
    private final String ALLOCATION_OF_FREIGHT;
    private BaseQuickAdapter<WaveDetailListBean, BaseViewHolder> adapter;

    private List<WavePickOkBean> waveOrderList;
    private List<NewWaveGoodsBean> allGoodsList;
    private List<NewWaveGoodsBean.GoodsListBean> goodsList;
    private WaveBean dataBean;
    private String storageSpace;
    private String waveId;
    private PrintBean printBean;
    private ScanPrintAddressDialog addressDialog;
    private String markType;
    private boolean isDirectDelivery;
    private boolean isPickOk;
    private boolean isToTwoPick;
    private PickSetBean pickSetBean;
    private WaveDirectDeliveryManager deliveryManager;

    private void pickGoodsFinish() {
        // With no new picks, nothing is submitted and the flow goes straight to the wave finish
        // check. Otherwise the picks are submitted with type "1", whose success path also calls
        // waveFinish("pick").
        String pickGoodsAll = getPickGoodsAll();
        //如果没有商品拣货标记完成
        if (TextUtils.isEmpty(pickGoodsAll)) {
            waveFinish("pick");
        } else {
            doPickGoodsFinish("1", pickGoodsAll);
        }
    }

    /**
     * This is a reused buffer: getPickGoodsAll clears and refills it on every call.
     */
    private List<NewPickGoodsBean> pickGoodsList;

    /**
     * 组装拣货数据
     */
    private String getPickGoodsAll() {
        // The list is rebuilt on every call and only the new quantity is sent. For example,
        // pickCount 5 with oldPickCount 3 gives pickNum 2; goods with no increase are skipped.
        pickGoodsList.clear();
        for (NewWaveGoodsBean newWaveGoodsBean : allGoodsList) {
            List<NewWaveGoodsBean.GoodsListBean> goodsList = newWaveGoodsBean.getGoodsList();
            for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                if (goodsListBean.getPickCount() > goodsListBean.getOldPickCount()) {
                    Map<String, List<SerialAndSerial2Bean>> serialMap = null;
                    if (CollectionUtil.isNotEmpty(goodsListBean.getSnList())) {
                        serialMap = new HashMap<>(16);
                        for (SerialAndSerial2Bean serial2Bean : goodsListBean.getSnList()) {
                            // Serials with no position id, or with position "0", never enter the
                            // map. Keys are batchNo and positionsId joined with no separator, and
                            // the lookups below must build the same key.
                            if (StringUtil.isNotEmpty(serial2Bean.getPositionsId()) && !"0".equals(serial2Bean.getPositionsId())) {
                                List<SerialAndSerial2Bean> serial2 = serialMap.get(serial2Bean.getBatchNo() + serial2Bean.getPositionsId());
                                if (serial2 == null) {
                                    serial2 = new ArrayList<>();
                                }
                                serial2.add(serial2Bean);
                                serialMap.put(serial2Bean.getBatchNo() + serial2Bean.getPositionsId(), serial2);
                            }
                        }
                    }
                    // Rows are built from the first source that applies. Column-confirm mode with
                    // detail rows comes first, then batch-managed goods with batch info, then the
                    // per-row wave details.
                    if ("按栏确认".equals(pickSetBean.getPickSubmit()) && !CollectionUtil.isEmpty(goodsListBean.getWaveGoodDetailDTOList())) {
                        List<WaveGoodDetailBean> waveGoodDetailDTOList = goodsListBean.getWaveGoodDetailDTOList();
                        for (WaveGoodDetailBean waveGoodDetailBean : waveGoodDetailDTOList) {
                            if (waveGoodDetailBean.getPickCount() > waveGoodDetailBean.getOldPickCount()) {
                                NewPickGoodsBean newPickGoodsBean = new NewPickGoodsBean();
                                newPickGoodsBean.setBatchNo(waveGoodDetailBean.getBatchNo());
                                newPickGoodsBean.setPickNum(waveGoodDetailBean.getPickCount() - waveGoodDetailBean.getOldPickCount());
                                newPickGoodsBean.setPositionsId(goodsListBean.getPositionsId());
                                newPickGoodsBean.setPositionName(goodsListBean.getPositionName());
                                newPickGoodsBean.setSpecNo(goodsListBean.getSpecNo());
                                newPickGoodsBean.setGoodsNo(goodsListBean.getGoodsNo());
                                newPickGoodsBean.setRowNo(waveGoodDetailBean.getRowNo());
                                newPickGoodsBean.setWaveId(waveId);
                                newPickGoodsBean.setSkuId(goodsListBean.getSkuId());
                                if (serialMap != null) {
                                    newPickGoodsBean.setSnList(serialMap.get(waveGoodDetailBean.getBatchNo() + goodsListBean.getPositionsId()));
                                }
                                pickGoodsList.add(newPickGoodsBean);
                            }
                        }
                    } else if ("1".equals(goodsListBean.getIsBatch()) && !CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                        List<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> batchInfoList = goodsListBean.getBatchInfoList();
                        for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : batchInfoList) {
                            if (batchInfoListBean.getBatchPick() > batchInfoListBean.getOldBatchPick()) {
                                NewPickGoodsBean newPickGoodsBean = new NewPickGoodsBean();
                                newPickGoodsBean.setBatchNo(batchInfoListBean.getBatchNo());
                                newPickGoodsBean.setPickNum(batchInfoListBean.getBatchPick() - batchInfoListBean.getOldBatchPick());
                                newPickGoodsBean.setPositionsId(goodsListBean.getPositionsId());
                                newPickGoodsBean.setGoodsNo(goodsListBean.getGoodsNo());
                                newPickGoodsBean.setWaveId(waveId);
                                newPickGoodsBean.setSkuId(goodsListBean.getSkuId());
                                newPickGoodsBean.setPositionName(goodsListBean.getPositionName());
                                newPickGoodsBean.setSpecNo(goodsListBean.getSpecNo());
                                if (serialMap != null) {
                                    newPickGoodsBean.setSnList(serialMap.get(batchInfoListBean.getBatchNo() + goodsListBean.getPositionsId()));
                                }
                                pickGoodsList.add(newPickGoodsBean);
                            }
                        }
                    } else {
                        List<WaveDetailListBean> waveDetailList = goodsListBean.getWaveDetailList();
                        for (WaveDetailListBean detailListBean : waveDetailList) {
                            // Out-of-stock rows are never submitted, even if their count went up.
                            if (!detailListBean.isOutOfStock()) {
                                if (detailListBean.getPickCount() > detailListBean.getOldPickCount()) {
                                    NewPickGoodsBean newPickGoodsBean = new NewPickGoodsBean();
                                    newPickGoodsBean.setPickNum(detailListBean.getPickCount() - detailListBean.getOldPickCount());
                                    newPickGoodsBean.setPositionsId(goodsListBean.getPositionsId());
                                    newPickGoodsBean.setRowNo(detailListBean.getRowNo() + "");
                                    newPickGoodsBean.setGoodsNo(goodsListBean.getGoodsNo());
                                    newPickGoodsBean.setWaveId(waveId);
                                    newPickGoodsBean.setSkuId(goodsListBean.getSkuId());
                                    newPickGoodsBean.setPositionName(goodsListBean.getPositionName());
                                    newPickGoodsBean.setSpecNo(goodsListBean.getSpecNo());
                                    if (serialMap != null) {
                                        newPickGoodsBean.setSnList(serialMap.get(goodsListBean.getPositionsId()));
                                    }
                                    pickGoodsList.add(newPickGoodsBean);
                                }
                            }
                        }
                    }
                }
            }

        }
        // An empty result returns "", which pickGoodsFinish takes as nothing to submit.
        if (CollectionUtil.isEmpty(pickGoodsList)) {
            return "";
        }
        return GsonUtil.jsonToString(pickGoodsList);
    }

    private List<NewWavePositionBean> positionList;
    private List<PositionsBean> popupPositionList;

    /**
     * 拣货后判断是否可以标记位置
     */
    private void setPositionPick() {
        // Positions are matched to popup entries by name. Once picked equals needed, every popup
        // entry with that name is marked ok, and this method never clears the mark.
        for (NewWavePositionBean newWavePositionBean : positionList) {
            //已拣数量等于需拣数量时标记位置
            if (DoubleUtil.equals(newWavePositionBean.getPickCount(), newWavePositionBean.getNeedPick())) {
                for (PositionsBean positionsBean : popupPositionList) {
                    if (ObjectUtil.equals(newWavePositionBean.getPositionsName(), positionsBean.getPositionName())) {
                        positionsBean.setOk(true);
                    }
                }
            }
        }
    }

    /**
     * pickType chooses what runs after a successful submit. "1" finishes the wave,
     * ALLOCATION_OF_FREIGHT reassigns the shortage, "SWITCH_POSITION_PICK" refreshes, and any
     * other value marks the shortage according to markType. The static skuId is read when the
     * response arrives, not when the call is made.
     */
    private void doPickGoodsFinish(final String pickType, final String pickGoodsData) {
        getView().showProgress(true);
        newPickingModel.pickGoodsList(pickGoodsData, isFirstPick, new DFHttpCallBack<DFResponse<WavePickResultBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<WavePickResultBean> wavePickResultBeanDFResponse) {
                getView().showProgress(false);
                if (wavePickResultBeanDFResponse.getCode() == 200) {
                    clearRealm();
                    // Every submit after the first successful one sends "0" as the first-pick
                    // flag.
                    isFirstPick = "0";
                    // The submitted JSON is parsed again to learn which goods were sent. Goods are
                    // matched on positionsId and skuId joined as one string, and each match gets
                    // oldPickCount = pickCount, so the next build only sends picks made after this
                    // one.
                    List<NewPickGoodsBean> list = GsonUtil.jsonToList(pickGoodsData, NewPickGoodsBean.class);
                    for (NewWaveGoodsBean newWaveGoodsBean : allGoodsList) {
                        for (NewWaveGoodsBean.GoodsListBean goodsListBean : newWaveGoodsBean.getGoodsList()) {
                            for (NewPickGoodsBean pickGoodsBean : list) {
                                if ((goodsListBean.getPositionsId() + goodsListBean.getSkuId()).equals(pickGoodsBean.getPositionsId() + pickGoodsBean.getSkuId())) {
                                    goodsListBean.setOldPickCount(goodsListBean.getPickCount());
                                }
                            }
                        }
                    }
                    //波次拣货
                    if ("1".equals(pickType)) {
                        waveFinish("pick");
                        //分配缺货
                    } else if (pickType.equals(ALLOCATION_OF_FREIGHT)) {
                        setGoodsShortageReassign(skuId);
                        //切换位置拣货完成 刷新列表
                    } else if (pickType.equals("SWITCH_POSITION_PICK")) {
                        doRefreshAndJump();
                    } else {
                        if (markType.equals("markAndMoveToWaitPick") || markType.equals("markAndMoveToSinglePick")) {
                            setGoodsShortage(skuId);
                        } else {
                            onlyMark(skuId);
                        }
                    }
                } else {
                    // This sub code also passes the submitted data to pickingCulling before the
                    // failure toast.
                    if ("0051510003".equals(wavePickResultBeanDFResponse.getSubCode())) {
                        pickingCulling(pickGoodsData);
                    }
                    ToastUtil.toastFail(wavePickResultBeanDFResponse.getMsg(), wavePickResultBeanDFResponse.getResult().getContextId(), wavePickResultBeanDFResponse.getSubCode());
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                getView().showProgress(false);
                super.onError(msg);
            }
        });
    }

    private boolean finishByHandMovement;

    /**
     * A server result of "1" means new shipment goods were added to the wave. finishByHandMovement
     * reverses the dialog buttons. For a manual finish, confirm completes the wave and cancel
     * resets positions. Otherwise, confirm resets positions to keep picking and cancel closes the
     * screen.
     */
    private void waveFinish(final String pickType) {
        newPickingModel.waveFinishCheck(waveId, new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> stringDFResponse) {
                if (stringDFResponse.getCode() == 200) {
                    if ("1".equals(stringDFResponse.getResult().getData())) {
                        String message = finishByHandMovement ? "存在新增发货单货品，是否完成拣货？" : "存在新增发货单货品，是否继续拣货？";
                        DialogUtil.confirm(getView().getActivity(), message, view -> {
                            if (finishByHandMovement) {
                                doWaveFinish(pickType);
                            } else {
                                resetPosition();
                            }
                        }, view -> {
                            if (finishByHandMovement) {
                                resetPosition();
                            } else {
                                getView().getActivity().finish();
                            }
                        });
                    } else {
                        doWaveFinish(pickType);
                    }
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(stringDFResponse));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() != null) {
                    PrintUtil.toastMakeText(msg);
                }
            }
        });
    }

    private void doWaveFinish(final String pickType) {
        getView().showProgress(true);
        // The list is cleared before the request, so a failed call leaves it empty. wavePickGo
        // then reports abnormal data in the direct-delivery branch.
        waveOrderList = new ArrayList<>();
        newPickingModel.waveFinish(waveId, storageSpace, new DFHttpCallBack<DFResponse<List<WavePickOkBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WavePickOkBean>> listDFResponse) {
                if (listDFResponse.getCode() == 200) {
                    if ("pick".equals(pickType)) {
                        PrintUtil.toastMakeText(Util.getString(R.string.common_picking_up));
                        DFSpeeckUtil.speeck(Util.getString(R.string.common_picking_up));
                    }
                    waveOrderList = listDFResponse.getResult().getData();
                    isPickOk = true;
                    // The local wave status is set to 2 only after the server accepts the finish.
                    dataBean.setWaveStatus(2);
                    //自动打印
                    if ("自动打印".equals(printBean.getWavePrintMode())) {
                        if (isPrint()) {
                            wavePickGo();
                        } else {
                            if (printBean.isWaveSetBtn()) {
                                if ("拣货完成".equals(printBean.getWavePrintTime())) {
                                    startPrintWave();
                                }
                            }
                        }
                        //手动打印
                    } else {
                        if (printBean.isWaveSetBtn()) {
                            if ("拣货完成".equals(printBean.getWavePrintTime())) {
                                // In manual print, the address dialog takes over and wavePickGo is
                                // not reached from here.
                                addressDialog.show();
                                return;
                            }
                        }
                    }
                    //隐藏按钮，则执行提交操作
                    if (!printBean.isWaveSetBtn() || "开始拣货".equals(printBean.getWavePrintTime())) {
                        wavePickGo();
                    }
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(listDFResponse));
                }
            }

            @Override
            public void onComplete() {
                // Progress is hidden in onComplete, so it clears on failure as well as on success.
                super.onComplete();
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                if (getView() != null) {
                    PrintUtil.toastMakeText(msg);
                }
                super.onError(msg);
            }
        });
    }

    private void wavePickGo() {
        getView().getActivity().runOnUiThread(() -> {
            // Leaves the screen when the wave is not direct delivery, when a delivery manager
            // already exists, or when picking is not finished. Because the manager's callback
            // calls this method again after the manager has been assigned, that second pass always
            // takes this branch and closes the activity.
            if (!isDirectDelivery || deliveryManager != null || !isPickOk) {
                clearRealm();
                if (isToTwoPick) {
                    Intent intent = new Intent(getView().getActivity(), TwoTimesSortingActivity.class);
                    intent.putExtra("DATA_BEAN", dataBean.getWaveNo());
                    getView().getActivity().startActivity(intent);
                } else {
                    String sp = LabelCacheHelper.getWavePickModel("波次单列表");
                    // After leaving, the search wave pick screen opens only if the cached pick
                    // model is not "波次单列表" and the saved scan filter has search turned on.
                    FilterWaveBean waveListBean = GsonUtil.gsonToBean(DFCacheHelper.getString("SCAN_WAVE_CONDITION", ""), FilterWaveBean.class);
                    if (!"波次单列表".equals(sp) && waveListBean != null && waveListBean.getSearch()) {
                        ARouter.getInstance().build("/dis/search/wavePick").navigation();
                    }
                }
                getView().getActivity().finish();
            } else {
                if (CollectionUtil.isEmpty(waveOrderList)) {
                    ToastUtil.toastFail(getString(R.string.common_abnormal_data));
                    return;
                }
                // Only the first order is stamped with the wave number and id before it is handed
                // to the manager.
                waveOrderList.get(0).setWaveNo(dataBean.getWaveNo());
                waveOrderList.get(0).setWaveId(dataBean.getWaveId());
                // The callback re-enters wavePickGo. By then deliveryManager is non-null, so the
                // re-entry runs the leave-screen branch above instead of building another manager.
                deliveryManager = new WaveDirectDeliveryManager(getView().getActivity(), waveOrderList, () -> {
                    wavePickGo();
                }, dataBean);
                // While the manager is handling direct delivery, the screen stays open; its
                // callback finishes the flow later.
                if (deliveryManager.getIsDirectDelivery()) {
                    return;
                }
                clearRealm();
                if (isToTwoPick) {
                    Intent intent = new Intent(getView().getActivity(), TwoTimesSortingActivity.class);
                    intent.putExtra("DATA_BEAN", dataBean.getWaveNo());
                    getView().getActivity().startActivity(intent);
                } else {
                    String sp = LabelCacheHelper.getWavePickModel("波次单列表");
                    FilterWaveBean waveListBean = GsonUtil.gsonToBean(DFCacheHelper.getString("SCAN_WAVE_CONDITION", ""), FilterWaveBean.class);
                    if (!"波次单列表".equals(sp) && waveListBean != null && waveListBean.getSearch()) {
                        ARouter.getInstance().build("/dis/search/wavePick").navigation();
                    }
                }
                getView().getActivity().finish();
            }
        });
    }

    /**
     * Serial lookup hits lead to picking by batch. An empty result or a failed call treats the
     * scan as a position code instead.
     */
    private void checkSerialNo(final String result) {
        CommonPresenter.checkSerialNo(getView().getActivity(), result, dataBean.getOwnerId(), DFCacheHelper.getStore(), new CallBack<List<CheckSerialBean>>() {
            @Override
            public void onSuccess(List<CheckSerialBean> serialBeanList) {
                if (!CollectionUtil.isEmpty(serialBeanList)) {
                    searchGoodsByBatch(serialBeanList);
                } else {
                    searchPosition(result);
                }
            }

            @Override
            public void onFail(String failMsg) {
                super.onFail(failMsg);
                searchPosition(result);
            }
        });
    }

    /**
     * Only the SKU of the first serial entry is used, and only the first goods in the current
     * goodsList with that SKU is searched. A batch is added once for every serial entry with its
     * batch number, so the list can hold repeats.
     */
    private void searchGoodsByBatch(List<CheckSerialBean> serialBeanList) {
        List<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> list = new ArrayList<>();
        CheckSerialBean serialBean = serialBeanList.get(0);
        NewWaveGoodsBean.GoodsListBean goods = null;
        for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
            if (goodsListBean.getSkuId().equals(serialBean.getSkuId())) {
                goods = goodsListBean;
                if (!CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                    for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : goodsListBean.getBatchInfoList()) {
                        for (CheckSerialBean checkSerialBean : serialBeanList) {
                            if (StringUtil.equals(checkSerialBean.getBatchNo(), batchInfoListBean.getBatchNo())) {
                                list.add(batchInfoListBean);
                            }
                        }
                    }
                }
                break;
            }
        }
        if (!CollectionUtil.isEmpty(list)) {
            if (list.size() == 1) {
                // With a single matching batch, it is picked right away at one more than its
                // current batch pick.
                doPickGoods(goods, list.get(0).getBatchPick() + 1, list.get(0).getBatchNo());
            } else {
                NewWaveGoodsBean.GoodsListBean finalGoods = goods;
                DialogUtil.showBatch(getView().getActivity(), list, (adapter, view, position) -> {
                    NewWaveGoodsBean.GoodsListBean.BatchInfoListBean dataBean1 = list.get(position);
                    // A chosen batch is picked only if one more stays within its batch amount; for
                    // example, 4 picked of 5 allows a fifth.
                    if ((dataBean1.getBatchPick() + 1) <= dataBean1.getBatchAmount()) {
                        doPickGoods(finalGoods, dataBean1.getBatchPick() + 1, dataBean1.getBatchNo());
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                    }
                });
            }
        } else {
            ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
        }
    }

    /**
     * Sent with each pick submit and set to "0" after the first successful one.
     */
    private String isFirstPick;

    /**
     * Under the grayscale position-SN switch, the scan goes to checkSn and this verification is
     * skipped.
     */
    private void getPickSn(final String searchKey) {
        if (GrayScaleCache.isStockPositionSnWhite()) {
            checkSn(searchKey);
            return;
        }
        ArrayList<String> serialNumbers = new ArrayList<>(Collections.singletonList(searchKey));
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(serialNumbers, dataBean.getOwnerId(), DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> listDFResponse) {
                if (listDFResponse.getCode() == 200) {
                    if (CollectionUtil.isEmpty(listDFResponse.getResult().getData())) {
                        checkSerialNo(searchKey);
                        return;
                    } else {
                        SerizDetailBean serizDetailBean = listDFResponse.getResult().getData().get(0);
                        // A residual quantity of "1" in this warehouse picks the serial's SKU
                        // directly. The same serial in another warehouse falls back to
                        // checkSerialNo.
                        if ("1".equals(serizDetailBean.getResidualQuantity())) {
                            if (DFCacheHelper.getStore().equals(serizDetailBean.getWarehouseId())) {
                                String skuId = serizDetailBean.getSkuId();
                                pickSnGoods(skuId, searchKey);
                            } else {
                                checkSerialNo(searchKey);
                                return;
                            }
                        } else {
                            // With no SKU the scan falls back to checkSerialNo; otherwise the
                            // serial is reported as already existing or already out.
                            if (TextUtils.isEmpty(serizDetailBean.getSkuId())) {
                                checkSerialNo(searchKey);
                            } else {
                                ToastUtil.toastFail(Util.getString(R.string.common_add_serial_serial_no) + searchKey + Util.getString(R.string.common_add_serial_serial_no_existed) + "/" + Util.getString(R.string.common_add_serial_serial_out),
                                        listDFResponse.getResult().getContextId());
                            }
                            return;
                        }
                    }
                } else {
                    ToastUtil.toastFail(listDFResponse.getMsg(), listDFResponse.getResult().getContextId());
                }
                // The scan box is cleared only after a direct SN pick or a failed response; the
                // fallback paths return earlier.
                getView().getScanEditText().setText("");
            }

            @Override
            public void onError(String msg) {
                PrintUtil.toastMakeText(msg);
                Util.playFail();
                super.onError(msg);
            }
        });
    }
}
