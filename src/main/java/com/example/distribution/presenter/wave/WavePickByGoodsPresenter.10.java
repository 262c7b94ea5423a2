package com.example.distribution.presenter.wave;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.example.distribution.activity.R;
import com.example.distribution.bean.repairgoods.CreatReplenishmentGoodsBean;
import com.example.distribution.bean.repairgoods.QuickCreateReplenishResultBean;
import com.example.distribution.bean.wave.NewPickGoodsBean;
import com.example.distribution.bean.wave.NewWaveGoodsBean;
import com.example.distribution.bean.wave.NewWavePositionBean;
import com.example.distribution.bean.wave.OutOfStockListBean;
import com.example.distribution.bean.wave.SwitchGoodsBean;
import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.bean.wave.WaveGoodDetailBean;
import com.example.distribution.bean.wave.WavePickProgressBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.dialog.DisDialogUtil;
import com.example.distribution.model.wave.NewPickingModel;
import com.example.distribution.view.WavePickByGoodsView;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.GoodsAddSerialByPositionActivity;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Presenter for wave picking by goods. It keeps the flattened goods list, the position entries,
 * and the out-of-stock records for the current wave, and drives the view through network
 * callbacks.
 */
public class WavePickByGoodsPresenter extends BasePresenter<WavePickByGoodsView> implements View.OnClickListener {
    private RecyclerViewAdapter activityAdapter;
    private NewWaveGoodsBean.GoodsListBean currentGoods;
    private List<NewWaveGoodsBean.GoodsListBean> goodsList;
    private List<NewWavePositionBean> positionList;
    private List<WaveDetailListBean> waveDetailListBeans;
    private List<NewPickGoodsBean> pickGoodsList;
    private Set<String> requestIds;
    private static String skuId;
    private static String positionId;
    private boolean isNeedConfirmationGoods;
    private boolean isRestPosition;
    private final NewPickingModel newPickingModel;
    private boolean allowSelectStorageUnit;
    private String isFirstPick;
    private WaveDetailListBean data;
    private WaveBean dataBean;
    private PickSetBean pickSetBean;
    private double progressNeedPick;
    private int outOfPosition;
    private NewWaveGoodsBean.GoodsListBean outOfStockGoods;
    private String rowNos;
    private String markType;
    private String waveId;
    private Set<OutOfStockListBean> outOfStockList;
    private String collectPosition;
    private String currentExcludeGoods;
    private String sort;

    private void jumpSerialInput(NewWaveGoodsBean.GoodsListBean data) {
        // currentGoods is remembered so the serial input result can be tied back to this goods.
        currentGoods = data;
        String title = Util.getString(R.string.common_add_serial_title);

        List<BatchBean> list = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(data.getBatchInfoList())) {
            for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bsList : data.getBatchInfoList()) {
                BatchBean bean = new BatchBean();
                bean.setBatchAmount(bsList.getBatchAmount());
                bean.setBatchPick(bsList.getBatchPick());
                bean.setBatchNo(bsList.getBatchNo());
                list.add(bean);
            }
        }

        GoodsAddSerialByPositionActivity.start(getView().getActivity(),
                "波次配货",
                title,
                currentGoods.getPositionsId(),
                data.getSkuId(),
                list,
                data.getNeedPick(),
                Util.getString(R.string.dis_combine_pick_large_tip),
                data.getSnList(),
                dataBean.getOwnerId(),
                2);
    }

    private void showGoodsUnitPopWindow(NewWaveGoodsBean.GoodsListBean data, final TextView textView, int position) {
        DialogUtil.popupNew(data.getUnitList(), textView, i -> {
            String unitName = ((ReceiveGoods.UnitInfo) data.getUnitList().get(i)).getUnitName();
            // The row is refreshed only when the chosen unit differs from the one shown.
            if (!StringUtil.val(textView.getText().toString()).equals(unitName)) {
                data.setSelectUnit(unitName);
                activityAdapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * Joins the row numbers of detail rows whose pick count differs from need, comma separated
     * (for example "3,5"). The result is empty when every row is fully picked. The detail list
     * must not be null.
     */
    private void setRowNos(NewWaveGoodsBean.GoodsListBean data) {
        StringBuilder sb = new StringBuilder();
        List<WaveDetailListBean> waveDetailList = data.getWaveDetailList();
        for (WaveDetailListBean detail : waveDetailList) {
            if (!DoubleUtil.equals(detail.getPickCount(), detail.getNeedPick())) {
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(",");
                    sb.append(detail.getRowNo());
                } else {
                    sb.append(detail.getRowNo());
                }
            }
        }
        rowNos = sb.toString();
    }

    private void manualSelection(NewWaveGoodsBean.GoodsListBean data, int position) {

        // Goods and adapter position are kept so manualSelectionRefresh can update that row after
        // marking.
        outOfStockGoods = data;
        outOfPosition = position;
        DisDialogUtil.showSelectFieldDialog(getView().getActivity(), GsonUtil.gsonString(data.getWaveDetailList()), data.getNeedPick(), (datas, inputCount, outOfStockCount) -> {
            waveDetailListBeans = datas;
            // Input below the previously recorded pick count is rejected before anything is
            // marked. For example, old 5 and input 3 shows the failure toast.
            if (data.getOldPickCount() - inputCount > 0) {
                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_less_than_prompt));
                return;
            }
            doMarkOutOfStock();
            data.setOutOfStockQuantity(outOfStockCount);
            data.setPickCount(inputCount);
            // 这里已记录不能拣货的商品
            currentExcludeGoods = GsonUtil.gsonString(goodsList);
        });
    }

    private void doMarkOutOfStock() {
        StringBuilder sb = new StringBuilder();
        // rowNos here lists only the rows flagged out of stock in the dialog result, replacing any
        // earlier value.
        for (WaveDetailListBean detail : waveDetailListBeans) {
            if (detail.isOutOfStock()) {
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(",");
                    sb.append(detail.getRowNo());
                } else {
                    sb.append(detail.getRowNo());
                }
            }
        }

        rowNos = sb.toString();

        // Uses the class-level positionId and skuId. markType must be non-null, since equals is
        // called on it.
        pdPlanCreate(positionId, skuId);

        if ((markType.equals("markAndMoveToWaitPick") || markType.equals("markAndMoveToSinglePick"))) {
            setGoodsShortage(skuId);
        } else {
            onlyMark(skuId);
        }
    }

    private void manualSelectionRefresh() {
        // Flags and shortage quantities are copied onto the goods' own detail rows by matching row
        // number.
        for (WaveDetailListBean detail : outOfStockGoods.getWaveDetailList()) {
            for (WaveDetailListBean newDetail : waveDetailListBeans) {
                if (detail.getRowNo() == newDetail.getRowNo()) {
                    //记录当前修改后的数据
                    detail.setOutOfStock(newDetail.isOutOfStock());
                    detail.setOutOfStockQuantity(newDetail.getOutOfStockQuantity());
                }
            }
        }

        //判断是否缺货 再去赋值数量
        for (WaveDetailListBean detail : outOfStockGoods.getWaveDetailList()) {
            // Pick count is recomputed from the flags. A row not out of stock picks its full need,
            // and a fully short row picks 0. Otherwise it picks need minus shortage, so need 10
            // with shortage 4 gives 6.
            if (!detail.isOutOfStock()) {
                detail.setPickCount(detail.getNeedPick());
            } else {
                if (DoubleUtil.equals(detail.getOutOfStockQuantity(), detail.getNeedPick())) {
                    detail.setPickCount(0.0);
                } else {
                    detail.setPickCount(detail.getNeedPick() - detail.getOutOfStockQuantity());
                }
            }
        }

        activityAdapter.notifyItemChanged(outOfPosition);
        //如果前面存在，则删除当前数据，再重新记录
        removeThisGoods(outOfStockGoods.getSkuId(), outOfStockGoods.getPositionsId());
        addOutOfStockList(outOfStockGoods.getSkuId(), outOfStockGoods.getPositionsId());
        setProgressBar();

    }

    private void removeThisGoods(String skuId, String positionId) {
        if (CollectionUtil.isEmpty(outOfStockList)) {
            return;
        }
        OutOfStockListBean stockListBean = null;
        // Matches on the concatenated sku and position string and stops at the first hit. Removal
        // happens after the loop so the set is not changed while being iterated.
        for (OutOfStockListBean bean : outOfStockList) {
            if ((bean.getSkuId() + bean.getPositionsId()).equals(skuId + positionId)) {
                stockListBean = bean;
                break;
            }
        }
        if (stockListBean != null) {
            outOfStockList.remove(stockListBean);
        }
    }

    private void automaticAllocation() {
        String pickGoodsAll = getPickGoodsAll();

        pdPlanCreate(positionId, skuId);

        // Empty allocated picks lead to a shortage or a plain mark, depending on markType.
        // Otherwise the picks are finished under either mark type.
        if ((markType.equals("markAndMoveToWaitPick") || markType.equals("markAndMoveToSinglePick"))) {
            if (TextUtils.isEmpty(pickGoodsAll)) {
                setGoodsShortage(skuId);
            } else {
                doPickGoodsFinish(skuId, pickGoodsAll);
            }
        } else {
            if (TextUtils.isEmpty(pickGoodsAll)) {
                onlyMark(skuId);
            } else {
                doPickGoodsFinish(skuId, pickGoodsAll);
            }
        }
    }

    private void switchPosition(String newPosition, NewWaveGoodsBean.GoodsListBean data) {
        SwitchGoodsBean goodsBean = new SwitchGoodsBean();
        goodsBean.setOldPositionId(data.getPositionsId());
        goodsBean.setOldPositionName(data.getPositionName());
        goodsBean.setNewPositionName(newPosition);
        goodsBean.setOwnerId(dataBean.getOwnerId());
        goodsBean.setWaveId(dataBean.getWaveId());
        goodsBean.setSkuId(data.getSkuId());
        goodsBean.setSkuName(data.getSkuName());
        if (!CollectionUtil.isEmpty(data.getBatchInfoList())) {
            for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean infoListBean : data.getBatchInfoList()) {
                // The remaining quantity of an unfinished batch is amount minus picked, so amount
                // 8 with 3 picked gives 5.
                if (!DoubleUtil.e(infoListBean.getBatchPick(), infoListBean.getBatchAmount())) {
                    Map<String, BigDecimal> batchNoNeedCount = new HashMap<>(16);
                    batchNoNeedCount.put(infoListBean.getBatchNo(), NumberUtil.toBigDecimal(infoListBean.getBatchAmount() - infoListBean.getBatchPick()));
                    goodsBean.setBatchNoNeedCount(batchNoNeedCount);
                }
            }
        } else {
            // Goods without batches send need minus picked as the remaining count.
            goodsBean.setSkuNeedCount(data.getNeedPick() - data.getPickCount());
        }

        switchPosition(goodsBean);
    }

    private void switchPosition(SwitchGoodsBean goodsBean) {
        // The request id is the MD5 of the serialized switch bean, so an identical switch is
        // ignored while one is in flight. The id is released on error and on completion, so the
        // same switch can be sent again after either.
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(goodsBean));

        if (requestIds.contains(pdaRequestId)) {
            return;
        }

        requestIds.add(pdaRequestId);

        getView().showProgress(true);
        newPickingModel.switchPosition(goodsBean, new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.getCode() == 200) {
                    // When the pending picks serialize to an empty string, the wave is reloaded
                    // instead of finishing picks under the "SWITCH_POSITION_PICK" tag.
                    String json = GsonUtil.gsonString(pickGoodsList);
                    if (!TextUtils.isEmpty(json)) {
                        doPickGoodsFinish("SWITCH_POSITION_PICK", json);
                    } else {
                        getAllWavePickGoods();
                    }
                } else {
                    // Non-200 responses go through onError so the toast and the request-id release
                    // happen in one place.
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                ToastUtil.toastFail(error);
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                WavePickByGoodsPresenter.this.getView().showProgress(false);
                requestIds.remove(pdaRequestId);
            }
        });
    }

    private void getAllWavePickGoods() {
        newPickingModel.getAllWavePickGoods(dataBean.getWaveId(), new DFHttpCallBack<DFResponse<List<NewWaveGoodsBean>>>(getView().getActivity(),
                false) {
            @Override
            public void onSuccess(DFResponse<List<NewWaveGoodsBean>> response) {
                if (200 == response.getCode()) {
                    // The unit lookup runs only when storage units are selectable and data is
                    // non-empty. Otherwise the data goes straight to setWaveData, which finishes
                    // the wave on empty data.
                    if (allowSelectStorageUnit && !CollectionUtil.isEmpty(response.getResult().getData())) {
                        getGoodsInfosBySkuIds(response.getResult().getData());
                    } else {
                        setWaveData(response.getResult().getData());
                    }
                } else if ("0051510019".equals(response.getSubCode()) || "0051510020".equals(response.getSubCode())) {
                    Util.playFail();
                    DFToast.toast(ResponseUtil.error(response));
                    WavePickByGoodsPresenter.this.getView().getActivity().finish();
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }
            }

            @Override
            public void onError(String error) {
                Util.playFail();
                PrintUtil.toastMakeText(error);
            }
        });
    }

    private void getGoodsInfosBySkuIds(List<NewWaveGoodsBean> data) {
        Set<String> skuIds = new HashSet<>(16);
        for (NewWaveGoodsBean bean : data) {
            for (NewWaveGoodsBean.GoodsListBean goodsDTO : bean.getGoodsList()) {
                skuIds.add(goodsDTO.getSkuId());
            }
        }

        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), StringUtil.listToString(skuIds), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> result) {
                for (NewWaveGoodsBean bean : data) {
                    for (NewWaveGoodsBean.GoodsListBean goodsDTO : bean.getGoodsList()) {
                        for (AssistBarcodeAndUnitCountRateBean rateBean : result) {
                            // Each goods takes the unit list of the rate bean with the same skuId.
                            // If several match, the last one wins.
                            if (goodsDTO.getSkuId().equals(rateBean.getSkuId())) {
                                goodsDTO.setUnitList(rateBean.getUnitList());
                            }
                        }

                        // The storage unit is preferred as the selected unit. The plain unit is
                        // used only when no storage unit is set.
                        if (!TextUtils.isEmpty(goodsDTO.getStorageUnit())) {
                            goodsDTO.setSelectUnit(goodsDTO.getStorageUnit());
                        } else {
                            goodsDTO.setSelectUnit(goodsDTO.getUnit());
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                WavePickByGoodsPresenter.this.showProgress(false);
                // Called from onComplete rather than onSuccess, so the wave data is applied
                // whether or not unit lists were filled in.
                setWaveData(data);
            }
        });
    }

    /**
     * 获取波次拣货进度
     */
    private void getWaveProgress() {
        newPickingModel.getWaveProgress(waveId, new DFHttpCallBack<DFResponse<WavePickProgressBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<WavePickProgressBean> response) {
                if (response.getCode() == 200) {
                    WavePickProgressBean result = response.getResult().getData();
                    if (result == null) {
                        return;
                    }
                    // isFirstPick is set to "1" only when nothing has been picked yet. Nothing
                    // here sets it back.
                    if (DoubleUtil.equals(result.getPickCount(), 0.0)) {
                        isFirstPick = "1";
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String error) {
                Util.playFail();
                PrintUtil.toastMakeText(error);
                super.onError(error);
            }
        });
    }

    private void setWaveData(List<NewWaveGoodsBean> data) {
        // Empty data means nothing is left to pick, so the wave is announced as done and finished.
        if (CollectionUtil.isEmpty(data)) {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_wave_has_picked_up));
            DFSpeeckUtil.speeck(Util.getString(R.string.dis_wave_has_picked_up));
            waveFinish("finish");
            return;
        }
        goodsList.clear();
        // Goods from every position are flattened into goodsList. Each wave bean adds one position
        // entry with -1 as a placeholder index.
        for (NewWaveGoodsBean bean : data) {
            collectPosition = bean.getGatherPosition();
            progressNeedPick += bean.getNeedPick();
            for (NewWaveGoodsBean.GoodsListBean goodsDTO : bean.getGoodsList()) {
                goodsDTO.setIsMultiGoods(bean.getIsMultiGoods());
            }

            goodsList.addAll(bean.getGoodsList());
            NewWavePositionBean positionBean = new NewWavePositionBean();
            positionBean.setPosition(-1);
            positionBean.setPositionsId(bean.getPositionsId());
            positionBean.setPositionsName(bean.getPositionsName());
            positionBean.setChannel(bean.getChannel());
            positionBean.setChannelId(bean.getChannelId());
            positionBean.setIsMultiGoods(bean.getIsMultiGoods());
            positionList.add(positionBean);
        }

        // Each goods gets its list index, and each position takes the index of its first goods.
        // For example, position A with two goods and B with one gives goods 0, 1, 2, with A at 0
        // and B at 2.
        for (int i = 0; i < goodsList.size(); i++) {
            NewWaveGoodsBean.GoodsListBean goodsBean = goodsList.get(i);
            goodsBean.setPosition(i);
            for (NewWavePositionBean positionBean : positionList) {
                if (goodsBean.getPositionsId().equals(positionBean.getPositionsId()) && positionBean.getPosition() == -1) {
                    positionBean.setPosition(goodsBean.getPosition());
                    break;
                }
            }
        }

        // Sort "1" reverses the list by index. The position entries keep the indexes assigned
        // before sorting.
        sort = DFCacheHelper.getString("WAVE_POSITION_SORT", "0");
        if ("1".equals(sort)) {
            Collections.sort(goodsList, (o1, o2) -> o2.getPosition() - o1.getPosition());
        }

        getPositionsStock();
        getPickGoodsByPosition();


        LinearLayoutManager layoutManager = (LinearLayoutManager) getView().getRecyclerView().getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }

        // The more icon appears only when more than one goods is listed.
        if (goodsList.size() > 1) {
            getView().getIcMore().setVisibility(View.VISIBLE);
        } else {
            getView().getIcMore().setVisibility(View.GONE);
        }

        if (pickSetBean.isAutoFillCount()) {
            autoFillGoodsCount();
        } else {
            setProgressBar();
        }

        isRestPosition = false;
        Util.playSuccess();
    }

    private void getGoodsList() {
        Util.playSuccess();
        int position = 0;
        // Wave status 2 skips the snapshot, and only sorting runs.
        if (dataBean.getWaveStatus() != 2) {
            for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
                bean.setPosition(position++);
                if (isNeedConfirmationGoods && !TextUtils.isEmpty(bean.getSkuBarcode())) {
                    bean.setConfirmGoods(true);
                }

                // Old counts are snapshotted so later edits can be compared against what was
                // already picked, as manualSelection does.
                bean.setOldPickCount(bean.getPickCount());

                if (bean.getBatchInfoList() != null) {
                    for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean infoListBean : bean.getBatchInfoList()) {
                        infoListBean.setOldBatchPick(infoListBean.getBatchPick());
                    }
                }

                if (bean.getWaveDetailList() != null) {
                    for (WaveDetailListBean detailList : bean.getWaveDetailList()) {
                        detailList.setSkuBarcode(bean.getSkuBarcode());
                        detailList.setOldPickCount(detailList.getPickCount());
                    }
                }

                if (bean.getWaveGoodDetailDTOList() != null) {
                    for (WaveGoodDetailBean detailList : bean.getWaveGoodDetailDTOList()) {
                        // Detail rows already fully picked are unlocked.
                        if (detailList.getPickCount() == detailList.getNeedPick()) {
                            detailList.setUnlock(true);
                        }
                        detailList.setSkuBarcode(bean.getSkuBarcode());
                        detailList.setOldPickCount(detailList.getPickCount());
                    }
                }
            }
        }
        automaticSorting();
    }

    private void createReplenishmentBill(NewWaveGoodsBean.GoodsListBean goodsListBean) {
        getView().showProgress(true);
        newPickingModel.createReplenishmentBill(getCreatReplenishmentGoodsList(goodsListBean), new DFHttpCallBack<DFResponse<QuickCreateReplenishResultBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<QuickCreateReplenishResultBean> response) {
                // Progress is hidden in both the success and error paths.
                WavePickByGoodsPresenter.this.getView().showProgress(false);
                if (response.getCode() == 200) {
                    ToastUtil.toastSuccess(WavePickByGoodsPresenter.this.getString(R.string.dis_create_replensh_bill_success));
                } else {
                    ToastUtil.toastFail(
                            ResponseUtil.error(WavePickByGoodsPresenter.this.getString(R.string.dis_create_replensh_bill_failed), response));
                }
            }

            @Override
            public void onError(String error) {
                WavePickByGoodsPresenter.this.getView().showProgress(false);
                ToastUtil.toastFailNoSpeak(error);
            }
        });
    }

    private String getCreatReplenishmentGoodsList(NewWaveGoodsBean.GoodsListBean goodsListBean) {
        List<CreatReplenishmentGoodsBean> voList = new ArrayList<>();
        CreatReplenishmentGoodsBean creatReplenishmentGoodsBean = new CreatReplenishmentGoodsBean(DFCacheHelper.getStore(), dataBean.getOwnerId(),
                goodsListBean.getSkuId(), "0", goodsListBean.getPositionsId());
        voList.add(creatReplenishmentGoodsBean);
        return GsonUtil.toJson(voList);
    }

}
