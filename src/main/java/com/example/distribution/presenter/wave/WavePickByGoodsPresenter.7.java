package com.example.distribution.presenter.wave;

import android.text.TextUtils;
import android.view.View;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.NewPickGoodsBean;
import com.example.distribution.bean.wave.NewWaveGoodsBean;
import com.example.distribution.bean.wave.OutOfStockListBean;
import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.bean.wave.WaveGoodDetailBean;
import com.example.distribution.bean.wave.WavePickCullingBean;
import com.example.distribution.bean.wave.WavePickResultBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.dialog.DisDialogUtil;
import com.example.distribution.dialog.OutOfStockRowNoDialog;
import com.example.distribution.dialog.WaveCullGoodsDialog;
import com.example.distribution.model.wave.NewPickingModel;
import com.example.distribution.view.WavePickByGoodsView;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 波次拣货
 */
public class WavePickByGoodsPresenter extends BasePresenter<WavePickByGoodsView> implements View.OnClickListener {

    private NewWaveGoodsBean.GoodsListBean outOfStockGoods;
    private String markType;
    private List<NewWaveGoodsBean.GoodsListBean> goodsList;
    private WaveDetailListBean data;
    private WaveBean dataBean;
    private String waveId;
    /**
     * MD5 values of pick payloads whose requests are still running.
     */
    private Set<String> requestIds;
    private List<NewPickGoodsBean> pickGoodsList;
    private final NewPickingModel newPickingModel;
    /**
     * The remaining unpicked count reported by the last successful submit.
     */
    private double waveNeedPick;
    /**
     * 是否已经全部拣货完成 自动完成拣货
     */
    private boolean isPickOk;
    private PickSetBean pickSetBean;
    /**
     * 是否首次扫描拣货数据
     */
    private String isFirstPick;
    /**
     * Static, so one value is shared by every instance of this presenter.
     */
    private static String skuId;


    /**
     * 缺货行
     */
    private Set<OutOfStockListBean> outOfStockList;
    private OutOfStockRowNoDialog outOfStockRowNoDialog;

    /**
     * 发货调拨
     */
    private final String ALLOCATION_OF_FREIGHT;
    /**
     * Chooses which pair of actions the new-goods dialog in waveFinish offers.
     */
    private boolean finishByHandMovement;

    /**
     * 提交拣货
     */
    private void pickGoods() {
        String pickGoodsAll = getPickGoodsAll();
        // Nothing is submitted when no row has new picks or when the wave status is 2.
        if (!TextUtils.isEmpty(pickGoodsAll) && dataBean.getWaveStatus() != 2) {
            // The MD5 of the payload marks a request in flight. A second submit with the same
            // payload is dropped until onError or onComplete removes the key, so the same data can
            // be sent again afterwards.
            String md5Value = MD5Util.getMd5Value(pickGoodsAll);
            if (requestIds.contains(md5Value)) {
                return;
            }
            requestIds.add(md5Value);
            newPickingModel.pickGoodsList(pickGoodsAll, isFirstPick,
                    new DFHttpCallBack<DFResponse<WavePickResultBean>>(getView().getActivity(), false) {

                        @Override
                        public void onSuccess(DFResponse<WavePickResultBean> response) {
                            if (response.getCode() == 200) {
                                WavePickResultBean pickResultBean = response.getResult().getData();
                                if (pickResultBean == null) {
                                    return;
                                }
                                // After any successful submit the first-pick flag is sent as "0"
                                // on later requests.
                                isFirstPick = "0";
                                waveNeedPick = NumberUtil.parseDouble(pickResultBean.getUnPickNum());
                                isPickOk = false;
                                // A remaining count that formats to "0" means the wave is fully
                                // picked, so the finish check runs instead of moving on to the
                                // next pick.
                                if ("0".equals(CountUtil.countToStr(pickResultBean.getUnPickNum()))) {
                                    isPickOk = true;
                                    waveFinish("pick");
                                }
                                if (!isPickOk) {
                                    ToastUtil.toastSuccess(Util.getString(R.string.dis_picking_success));
                                    wavePickGo();
                                }
                            } else {
                                // Sub code 00512100187 fails without a toast.
                                if (!"00512100187".equals(response.getSubCode())) {
                                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId()
                                            , response.getSubCode());
                                }
                                // Sub code 0051510003 opens the culling dialog for exactly the
                                // payload that was sent.
                                if ("0051510003".equals(response.getSubCode())) {
                                    pickingCulling(pickGoodsAll);
                                }
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {
                            Util.playFail();
                            PrintUtil.toastMakeText(errorMessage);
                            requestIds.remove(md5Value);
                            super.onError(errorMessage);
                        }

                        @Override
                        public void onComplete() {
                            requestIds.remove(md5Value);
                            super.onComplete();
                        }
                    });
        }
    }

    /**
     * 提交剩余拣货数据后完成拣货
     */
    private void onlyPick() {
        String pickGoodsAll = getPickGoodsAll();
        if (TextUtils.isEmpty(pickGoodsAll)) {
            waveFinish("pick");
        } else {
            getView().showProgress(true);
            newPickingModel.pickGoodsList(pickGoodsAll, isFirstPick,
                    new DFHttpCallBack<DFResponse<WavePickResultBean>>(getView().getActivity()
                            , false) {
                        @Override
                        public void onSuccess(DFResponse<WavePickResultBean> response) {
                            if (response.getCode() == 200) {
                                isFirstPick = "0";
                                // Unlike pickGoods, a successful submit here goes straight to the
                                // finish check without looking at the remaining count.
                                waveFinish("pick");
                            } else {
                                if ("0051510003".equals(response.getSubCode())) {
                                    pickingCulling(pickGoodsAll);
                                }
                                ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId()
                                        , response.getSubCode());
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {
                            Util.playFail();
                            PrintUtil.toastMakeText(errorMessage);
                            super.onError(errorMessage);
                        }

                        @Override
                        public void onComplete() {
                            if (getView() != null) {
                                // The view can be detached by the time the request completes, so
                                // it is checked before the progress bar is hidden.
                                getView().showProgress(false);
                            }
                            super.onComplete();
                        }
                    });
        }
    }


    /**
     * 拣货剔除操作，组装提交的拣货数据并弹出剔除波次商品框
     *
     * @param pickGoodsAll 提交的拣货数据
     */
    private void pickingCulling(String pickGoodsAll) {
        // The rows are rebuilt from the JSON that was submitted, so the dialog lists what the
        // server refused.
        List<NewPickGoodsBean> pickErrorGoodsBean = GsonUtil.jsonToList(pickGoodsAll, NewPickGoodsBean.class);
        if (CollectionUtil.isEmpty(pickErrorGoodsBean)) {
            return;
        }
        List<WavePickCullingBean.GoodsDetailBean> goodsCulling = new ArrayList<>();
        for (NewPickGoodsBean errorGoods : pickErrorGoodsBean) {
            WavePickCullingBean.GoodsDetailBean cullingGoods = new WavePickCullingBean.GoodsDetailBean();
            cullingGoods.setGoodsNo(errorGoods.getGoodsNo());
            cullingGoods.setSpecNo(errorGoods.getSpecNo());
            cullingGoods.setSkuBarcode(errorGoods.getSkuBarcode());
            cullingGoods.setRowNo(errorGoods.getRowNo());
            cullingGoods.setCount(errorGoods.getPickNum());
            cullingGoods.setPositionName(errorGoods.getPositionName());
            errorGoods.setMatched(true);
            goodsCulling.add(cullingGoods);
        }
        //按照行号归并商品信息
        Map<String, List<WavePickCullingBean.GoodsDetailBean>> goodsMap = new HashMap<>(16);
        for (WavePickCullingBean.GoodsDetailBean goods : goodsCulling) {
            // Rows with the same row number are grouped into one dialog entry.
            List<WavePickCullingBean.GoodsDetailBean> goodsDetail = goodsMap.get(goods.getRowNo());
            if (CollectionUtil.isEmpty(goodsDetail)) {
                goodsDetail = new ArrayList<>();
            }
            goodsDetail.add(goods);
            goodsMap.put(goods.getRowNo(), goodsDetail);
        }
        List<WavePickCullingBean> goodsList = new ArrayList<>();
        for (String rowNo : goodsMap.keySet()) {
            WavePickCullingBean culling = new WavePickCullingBean();
            //行号
            culling.setRowNo(Util.getText(rowNo));
            //货位
            culling.setPositionName(goodsMap.get(rowNo).get(0).getPositionName());
            culling.setGoodsList(goodsMap.get(rowNo));
            goodsList.add(culling);
        }
        // After the dialog is confirmed, the local cache is cleared and all wave goods are loaded
        // again.
        new WaveCullGoodsDialog(getView().getActivity(), goodsList, () -> {
            clearRealm();
            getAllWavePickGoods();
        }).show();
    }

    /**
     * 完成拣货-缺货登记
     */
    private void outOfStockGoods() {
        //缺货 或拣货不足，登记缺货行为
        if (dataBean.getWaveStatus() == 2) {
            //已完成状态退出
            doBack(false);
            return;
        }
        // When out-of-stock rows are registered, they are shown merged by row number first and the
        // dialog's confirm submits the rest. Otherwise the rest is submitted directly.
        if (!CollectionUtil.isEmpty(outOfStockList)) {
            //按货品缺货行拆分
            List<WaveDetailListBean> detailListBeans = getOutOfStockGoods();
            //已经存在弹框则不重复弹框
            if (null != outOfStockRowNoDialog && outOfStockRowNoDialog.isShowing()) {
                return;
            }
            outOfStockRowNoDialog = DisDialogUtil.showOfStockRowNo(getView().getActivity()
                    , detailListBeans, outOfStockList, 0, () -> onlyPick());
        } else {
            onlyPick();
        }
    }

    /**
     * 获取单据行号组合信息
     */
    private List<WaveDetailListBean> getOutOfStockGoods() {
        //单据行号组合
        List<WaveDetailListBean> newDetailListBeans = new ArrayList<>();
        for (OutOfStockListBean outOfStockGoods : outOfStockList) {
            newDetailListBeans.addAll(outOfStockGoods.getWaveDetailListBeans());
        }
        //根据商品行号归类
        Set<Integer> rowNumber = new HashSet<>();
        for (WaveDetailListBean detailListBean : newDetailListBeans) {
            rowNumber.add(detailListBean.getRowNo());
        }
        for (int rowNo : rowNumber) {
            List<WaveDetailListBean> detailListBeans = new ArrayList<>();
            for (WaveDetailListBean detailListBean : newDetailListBeans) {
                if (rowNo == detailListBean.getRowNo()) {
                    detailListBeans.add(detailListBean);
                }
            }
            double needPickCount = 0.0;
            double oldPickCount = 0.0;
            double pickCount = 0.0;
            //在根据单据合并
            for (WaveDetailListBean detailListBean : detailListBeans) {
                // These three running totals add up every entry of the row; the branch on 0.0
                // still gives a plain sum. For example, row 3 with needPick 2 and 5 and pickCount
                // 1 and 4 becomes one row 3 with needPick 7 and pickCount 5.
                if (needPickCount == 0.0) {
                    needPickCount = detailListBean.getNeedPick();
                } else {
                    needPickCount = needPickCount + detailListBean.getNeedPick();
                }

                if (oldPickCount == 0.0) {
                    oldPickCount = (detailListBean.getOldPickCount());
                } else {
                    oldPickCount = oldPickCount + detailListBean.getOldPickCount();
                }

                if (pickCount == 0.0) {
                    pickCount = detailListBean.getPickCount();
                } else {
                    pickCount = pickCount + detailListBean.getPickCount();
                }
            }
            WaveDetailListBean newDetailListBean = null;
            // The first entry of the row is copied through a Gson round trip, so the summed counts
            // go on a new object and the beans held by outOfStockList keep their own counts.
            String json = GsonUtil.gsonString(detailListBeans.get(0));
            newDetailListBean = GsonUtil.gsonToBean(json, WaveDetailListBean.class);
            if (newDetailListBean != null) {
                newDetailListBean.setNeedPick(needPickCount);
                newDetailListBean.setOldPickCount(oldPickCount);
                newDetailListBean.setPickCount(pickCount);
            }
            // A copy-on-write list lets entries be removed while it is being iterated. Every entry
            // of this row is dropped and the single merged entry is appended at the end.
            CopyOnWriteArrayList<WaveDetailListBean> noDetailListBeans = new CopyOnWriteArrayList<>(newDetailListBeans);

            for (WaveDetailListBean detailListBean : noDetailListBeans) {
                if (detailListBean.getRowNo() == rowNo) {
                    noDetailListBeans.remove(detailListBean);
                }
            }
            newDetailListBeans.clear();
            newDetailListBeans.addAll(noDetailListBeans);
            newDetailListBeans.add(newDetailListBean);
        }
        // The result holds one entry per distinct row number. Its order follows the HashSet
        // iteration, not the order of the input.
        return newDetailListBeans;
    }

    private String getPickGoodsAll() {
        // pickGoodsList is shared and rebuilt on every call, so earlier results are discarded.
        pickGoodsList.clear();
        for (NewWaveGoodsBean.GoodsListBean goods : goodsList) {
            // Only the part not yet submitted is sent: pickCount 5 against oldPickCount 3 gives
            // pickNum 2. The same delta rule applies in each branch below.
            if (goods.getPickCount() > goods.getOldPickCount()) {
                Map<String, List<SerialAndSerial2Bean>> pickSnBeanMap = null;
                if (CollectionUtil.isNotEmpty(goods.getSnList())) {
                    pickSnBeanMap = new HashMap<>();
                    for (SerialAndSerial2Bean pickSnBean : goods.getSnList()) {
                        // Serial numbers are grouped under the batch number joined to the position
                        // id. Serials with an empty position id or a position id of "0" are left
                        // out of every submission.
                        if (StringUtil.isNotEmpty(pickSnBean.getPositionsId())
                                && !"0".equals(pickSnBean.getPositionsId())) {
                            List<SerialAndSerial2Bean> pickSnBeanLists = pickSnBeanMap.get(pickSnBean.getBatchNo()
                                    + pickSnBean.getPositionsId());
                            if (pickSnBeanLists == null) {
                                pickSnBeanLists = new ArrayList<>();
                            }
                            pickSnBeanLists.add(pickSnBean);
                            pickSnBeanMap.put(pickSnBean.getBatchNo() + pickSnBean.getPositionsId(),
                                    pickSnBeanLists);
                        }
                    }
                }

                // With the pick-submit setting 按栏确认 and per-batch details present, one row is sent
                // per detail. Otherwise batch goods go by their batch info and all other goods go
                // by wave detail rows.
                if ("按栏确认".equals(pickSetBean.getPickSubmit()) && !CollectionUtil.isEmpty(goods.getWaveGoodDetailDTOList())) {
                    for (WaveGoodDetailBean differBatchNo : goods.getWaveGoodDetailDTOList()) {
                        if (differBatchNo.getPickCount() > differBatchNo.getOldPickCount()) {
                            NewPickGoodsBean goodsBean = new NewPickGoodsBean();
                            goodsBean.setBatchNo(differBatchNo.getBatchNo());
                            goodsBean.setPickNum(differBatchNo.getPickCount() - differBatchNo.getOldPickCount());
                            goodsBean.setPositionsId(goods.getPositionsId());
                            goodsBean.setPositionName(goods.getPositionName());
                            goodsBean.setSpecNo(goods.getSpecNo());
                            goodsBean.setGoodsNo(goods.getGoodsNo());
                            goodsBean.setRowNo(differBatchNo.getRowNo());
                            goodsBean.setWaveId(waveId);
                            goodsBean.setSkuId(goods.getSkuId());
                            if (pickSnBeanMap != null) {
                                //匹配照单据部分拣货出库
                                goodsBean.setSnList(pickSnBeanMap.get(differBatchNo.getBatchNo() + goods.getPositionsId()));
                            }
                            pickGoodsList.add(goodsBean);
                        }
                    }
                } else if ("1".equals(goods.getIsBatch()) && !CollectionUtil.isEmpty(goods.getBatchInfoList())) {
                    for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : goods.getBatchInfoList()) {
                        if (batchInfoListBean.getBatchPick() > batchInfoListBean.getOldBatchPick()) {
                            NewPickGoodsBean goodsBean = new NewPickGoodsBean();
                            goodsBean.setBatchNo(batchInfoListBean.getBatchNo());
                            goodsBean.setPickNum(batchInfoListBean.getBatchPick() - batchInfoListBean.getOldBatchPick());
                            goodsBean.setPositionsId(goods.getPositionsId());
                            goodsBean.setGoodsNo(goods.getGoodsNo());
                            goodsBean.setWaveId(waveId);
                            goodsBean.setSkuId(goods.getSkuId());
                            goodsBean.setPositionName(goods.getPositionName());
                            goodsBean.setSpecNo(goods.getSpecNo());
                            if (pickSnBeanMap != null) {
                                //匹配照单据部分拣货出库
                                goodsBean.setSnList(pickSnBeanMap.get(batchInfoListBean.getBatchNo()
                                        + goods.getPositionsId()));
                            }
                            pickGoodsList.add(goodsBean);
                        }
                    }
                } else {
                    for (WaveDetailListBean detail : goods.getWaveDetailList()) {
                        // Detail rows marked out of stock are never submitted, even when they have
                        // new picks.
                        if (!detail.isOutOfStock() && detail.getPickCount() > detail.getOldPickCount()) {
                            NewPickGoodsBean pickGoodsBean = new NewPickGoodsBean();
                            pickGoodsBean.setPickNum(detail.getPickCount() - detail.getOldPickCount());
                            pickGoodsBean.setPositionsId(goods.getPositionsId());
                            pickGoodsBean.setRowNo(detail.getRowNo() + "");
                            pickGoodsBean.setGoodsNo(goods.getGoodsNo());
                            pickGoodsBean.setWaveId(waveId);
                            pickGoodsBean.setSkuId(goods.getSkuId());
                            pickGoodsBean.setPositionName(goods.getPositionName());
                            pickGoodsBean.setSpecNo(goods.getSpecNo());
                            if (pickSnBeanMap != null) {
                                //匹配照单据部分拣货出库
                                pickGoodsBean.setSnList(pickSnBeanMap.get(goods.getPositionsId()));
                            }
                            pickGoodsList.add(pickGoodsBean);
                        }
                    }
                }
            }
        }
        // An empty string means there is nothing to submit. Callers test it with TextUtils.isEmpty
        // and go straight to the finish check.
        if (CollectionUtil.isEmpty(pickGoodsList)) {
            return "";
        }
        return GsonUtil.jsonToString(pickGoodsList);
    }

    /**
     * 拣货完成
     */
    private void pickGoodsFinish() {
        String pickGoodsAll = getPickGoodsAll();
        if (TextUtils.isEmpty(pickGoodsAll)) {
            waveFinish("pick");
        } else {
            doPickGoodsFinish("1", pickGoodsAll);
        }
    }

    private void doPickGoodsFinish(final String pickType, String pickGoodsDate) {
        getView().showProgress(true);
        newPickingModel.pickGoodsList(pickGoodsDate, isFirstPick
                , new DFHttpCallBack<DFResponse<WavePickResultBean>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<WavePickResultBean> response) {
                        getView().showProgress(false);
                        if (response.getCode() == 200) {
                            // The local cache is cleared only after the server accepts the picks.
                            // Only then does the follow-up for pickType run.
                            clearRealm();
                            isFirstPick = "0";
                            if ("1".equals(pickType)) {
                                waveFinish("pick");
                            } else if (pickType.equals(ALLOCATION_OF_FREIGHT)) {
                                setGoodsShortageReassign(skuId);
                            } else if (pickType.equals("SWITCH_POSITION_PICK")) {
                                //移库成功重新查询所有拣货数据
                                getAllWavePickGoods();
                            } else {
                                //mark
                                if (markType.equals("markAndMoveToWaitPick") || markType.equals("markAndMoveToSinglePick")) {
                                    setGoodsShortage(skuId);
                                } else {
                                    onlyMark(skuId);
                                }
                            }
                        } else {
                            if ("0051510003".equals(response.getSubCode())) {
                                pickingCulling(pickGoodsDate);
                            }
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        Util.playFail();
                        PrintUtil.toastMakeText(errorMessage);
                        getView().showProgress(false);
                        super.onError(errorMessage);
                    }
                });
    }


    /**
     * 判断波次
     */
    private void waveFinish(final String pickType) {
        // The check is answered with data "1" when the wave has new delivery goods. Any other data
        // finishes the wave at once.
        newPickingModel.waveFinishCheck(waveId, new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.getCode() == 200) {
                    if ("1".equals(response.getResult().getData())) {
                        String message = "";
                        if (finishByHandMovement) {
                            message = "存在新增发货单货品，是否完成拣货？";
                        } else {
                            message = "存在新增发货单货品，是否继续拣货？";
                        }
                        // When finishing by hand, confirming finishes the wave and cancelling
                        // returns to picking. Otherwise confirming keeps picking and cancelling
                        // closes the page.
                        DialogUtil.confirm(getView().getActivity(), message, v -> {
                            if (finishByHandMovement) {
                                doWaveFinish(pickType);
                            } else {
                                resetPosition();
                            }
                        }, v -> {
                            if (finishByHandMovement) {
                                resetPosition();
                            }else{
                                getView().getActivity().finish();
                            }
                        });
                    } else {
                        doWaveFinish(pickType);
                    }
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String errorMessage) {
                super.onError(errorMessage);
                if (getView() != null) {
                    PrintUtil.toastMakeText(errorMessage);
                }
            }
        });
    }

}
