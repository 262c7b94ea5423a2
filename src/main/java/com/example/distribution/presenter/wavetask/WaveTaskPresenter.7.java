package com.example.distribution.presenter.wavetask;

import android.text.TextUtils;
import android.view.View;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.wavetask.WaveTaskPickAdapter;
import com.example.distribution.bean.wavetask.GoodsListBean;
import com.example.distribution.bean.wavetask.GoodsTaskDetailBean;
import com.example.distribution.bean.wavetask.WaveCompletionBean;
import com.example.distribution.bean.wavetask.WaveTaskBean;
import com.example.distribution.bean.wavetask.WaveTaskPosBean;
import com.example.distribution.bean.wavetask.WaveTaskPosDetailBean;
import com.example.distribution.bean.wavetask.WaveTaskProgressBean;
import com.example.distribution.bean.wavetask.WaveTaskSetBean;
import com.example.distribution.model.wave.WaveTaskModel;
import com.example.distribution.view.WaveTaskPickView;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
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
import df.jky.pda.router.util.ResponseUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Presenter for the wave pick screen. It holds the task's positions, the goods for the current
 * position (or for the whole task), and the running progress totals, and it drives the pick
 * adapter and the pager.
 */
public class WaveTaskPresenter extends BasePresenter<WaveTaskPickView> implements View.OnClickListener {
    private WaveTaskBean waveTaskBean;
    private WaveTaskSetBean waveTaskSetBean;
    private List<WaveTaskPosBean> posBeanList;
    private List<GoodsListBean> goodsList;
    private WaveTaskPickAdapter waveTaskPickAdapter;
    private ListAdapter pagerAdapter;
    private WaveTaskPosBean waveTaskPosBean;
    private double goodsAmount;
    private double processAmount;
    private final WaveTaskModel waveTaskModel;
    private boolean isConfirmPosition;
    private boolean isNeedConfirmation;
    private boolean isFirst;
    // 这里是所有的SN码集合
    private final ArrayList<String> allSnList;
    private boolean isFinishPick;
    private boolean pickConfirmByLane;
    private boolean allowSelectStorageUnit;

    /**
     * Fetches the task's positions and makes the first one current before loading its goods. An
     * empty list shows a toast and loads nothing.
     */
    private void getTaskPos() {
        getView().showProgress(true);
        waveTaskModel.getTaskPos(waveTaskBean.getTaskNo(), waveTaskBean.getTaskId(),
                new DFHttpCallBack<DFResponse<List<WaveTaskPosBean>>>
                        (getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<WaveTaskPosBean>> response) {
                        // Non-200 codes are ignored here without any message.
                        if (response.getCode() == 200) {
                            posBeanList = response.getResult().getData();
                            if (CollectionUtil.isEmpty(posBeanList)) {
                                ToastUtil.toastFail(getString(R.string.common_abnormal_data), response.getResult().getContextId());
                                return;
                            }
                            waveTaskPosBean = posBeanList.get(0);
                            getView().getTvOnLocation().setText(waveTaskPosBean.getPositionsName());
                            getPosGoods();
                            // The pager adapter is attached only the first time positions load.
                            if (!isFirst) {
                                getView().getViewPager().setAdapter(pagerAdapter);
                                isFirst = true;
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        ToastUtil.toastFail(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The view may already be detached by the time this runs.
                        if (getView() == null){
                            return;
                        }
                        getView().showProgress(false);
                    }
                });
    }

    /**
     * Loads every goods row of the task regardless of position. The position list is replaced by a
     * single placeholder with id "-1", so later position lookups see only that entry.
     */
    private void getTaskAllGoods(final boolean isResetLoad) {
        getView().showProgress(true);
        waveTaskModel.getTaskAllGoods(waveTaskBean.getTaskId(),
                new DFHttpCallBack<DFResponse<List<GoodsListBean>>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<List<GoodsListBean>> response) {
                        getView().showProgress(false);
                        if (response.getCode() == 200) {
                            Util.playSuccess();
                            isConfirmPosition = false;
                            posBeanList.clear();
                            WaveTaskPosBean waveTaskPosBean = new WaveTaskPosBean();
                            waveTaskPosBean.setPositionsName("空货位");
                            waveTaskPosBean.setPositionsId("-1");
                            posBeanList.add(waveTaskPosBean);
                            setConfirmPositionHint();
                            goodsList = response.getResult().getData();
                            if (goodsList == null) {
                                goodsList = new ArrayList<>();
                            }
                            // Both snapshots must be taken before the loop and before the adapter
                            // sees the data, because resetData and SN checks read them.
                            updateTaskDetailOldProcessCount();
                            syncAllSn();
                            int position = 0;
                            for (GoodsListBean goodsListBean : goodsList) {
                                // Gives each row its index in list order, 0..n-1.
                                goodsListBean.setPosition(position++);
                                // When confirmation is not required, every row counts as already
                                // confirmed.
                                if (!isNeedConfirmation) {
                                    goodsListBean.setConfirmPos(true);
                                }
                                // This baseline is what resetData restores and what its
                                // subtraction is measured against.
                                goodsListBean.setOldProcessAmount(goodsListBean.getProcessAmount());
                                // Only rows flagged "1" with a non-empty batch list get per-batch
                                // baselines.
                                if ("1".equals(goodsListBean.getIsBatch()) && !CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                                    for (GoodsListBean.BatchInfoList batchInfo : goodsListBean.getBatchInfoList()) {
                                        batchInfo.setOldProcessAmount(batchInfo.getProcessAmount());
                                    }
                                }
                            }
                            // When unit selection is allowed, filling the pager and adapter waits
                            // until the unit lookup finishes.
                            if (allowSelectStorageUnit && !CollectionUtil.isEmpty(goodsList)) {
                                getGoodsInfosBySkuIds(false);
                            } else {
                                getView().getViewPager().setAdapter(pagerAdapter);
                                waveTaskPickAdapter.setNewData(goodsList);
                            }
                        } else {
                            // Only a reset load treats this sub-code as a cue to roll local
                            // amounts back. Every other failure goes to this callback's onError.
                            if (isResetLoad && "005151100".equals(response.getSubCode())) {
                                resetData();
                            } else {
                                // This calls the overridden onError below, which hides the
                                // progress indicator and shows a toast.
                                onError(ResponseUtil.error(response));
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        getView().showProgress(false);
                        ToastUtil.toastFail(msg);
                    }
                });
    }

    /**
     * Per-detail baselines are kept only in lane-confirm mode. Otherwise details are left
     * untouched.
     */
    private void updateTaskDetailOldProcessCount() {
        if (!pickConfirmByLane || goodsList == null) {
            return;
        }
        for (GoodsListBean goodsListBean : goodsList) {
            List<GoodsTaskDetailBean> taskDetailList = goodsListBean.getTaskDetailList();
            if (taskDetailList != null) {
                for (GoodsTaskDetailBean goodsTaskDetailBean : taskDetailList) {
                    goodsTaskDetailBean.setOldProcessAmount(goodsTaskDetailBean.getProcessAmount());
                }
            }
        }

    }

    /**
     * Looks up unit lists for the distinct SKUs of goodsList. The set removes duplicate SKU ids,
     * so each is sent once.
     */
    private void getGoodsInfosBySkuIds(boolean pickByPosition) {
        Set<String> skuIds = new HashSet<>(16);
        for (GoodsListBean goodsListBean : goodsList) {
            skuIds.add(goodsListBean.getSkuId());
        }
        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), StringUtil.listToString(skuIds), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                // Each row scans all results, and a later match for the same SKU overwrites an
                // earlier one.
                for (GoodsListBean goodsListBean : goodsList) {
                    for (AssistBarcodeAndUnitCountRateBean bean : erpGoodsBeanList) {
                        if (goodsListBean.getSkuId().equals(bean.getSkuId())) {
                            goodsListBean.setUnitList(bean.getUnitList());
                        }
                    }
                    // The selected unit defaults to the storage unit when present, otherwise the
                    // base unit. This applies even to rows with no matching result.
                    if (!TextUtils.isEmpty(goodsListBean.getStorageUnit())){
                        goodsListBean.setSelectUnit(goodsListBean.getStorageUnit());
                    } else {
                        goodsListBean.setSelectUnit(goodsListBean.getUnit());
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
                showProgress(false);
                // The position path refreshes only the adapter and, when enabled, stock. The
                // all-goods path also attaches the pager adapter.
                if (pickByPosition) {
                    waveTaskPickAdapter.setNewData(goodsList);
                    if (waveTaskSetBean.isShowStock() && DFCacheHelper.isStoreAccurate()){
                        getPositionsStock();
                    }
                } else {
                    getView().getViewPager().setAdapter(pagerAdapter);
                    waveTaskPickAdapter.setNewData(goodsList);
                }
            }
        });
    }

    private void getTaskSimpleGoods() {
        getTaskSimpleGoods(false);
    }

    /**
     * Same load as getTaskAllGoods without the unit lookup, so the pager and adapter are always
     * filled right away.
     */
    private void getTaskSimpleGoods(final boolean isResetLoad) {
        getView().showProgress(true);
        waveTaskModel.getTaskSimpleGoods(waveTaskBean.getTaskId(),
                new DFHttpCallBack<DFResponse<List<GoodsListBean>>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<List<GoodsListBean>> response) {
                        getView().showProgress(false);
                        if (response.getCode() == 200) {
                            Util.playSuccess();
                            isConfirmPosition = false;
                            posBeanList.clear();
                            WaveTaskPosBean waveTaskPosBean = new WaveTaskPosBean();
                            waveTaskPosBean.setPositionsName("空货位");
                            waveTaskPosBean.setPositionsId("-1");
                            posBeanList.add(waveTaskPosBean);
                            setConfirmPositionHint();
                            goodsList = response.getResult().getData();
                            if (goodsList == null) {
                                goodsList = new ArrayList<>();
                            }
                            updateTaskDetailOldProcessCount();
                            syncAllSn();
                            int position = 0;
                            for (GoodsListBean goodsListBean : goodsList) {
                                goodsListBean.setPosition(position++);
                                if (!isNeedConfirmation) {
                                    goodsListBean.setConfirmPos(true);
                                }
                                goodsListBean.setOldProcessAmount(goodsListBean.getProcessAmount());
                                if ("1".equals(goodsListBean.getIsBatch()) && !CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                                    for (GoodsListBean.BatchInfoList batchInfo : goodsListBean.getBatchInfoList()) {
                                        batchInfo.setOldProcessAmount(batchInfo.getProcessAmount());
                                    }
                                }
                            }
                            getView().getViewPager().setAdapter(pagerAdapter);
                            waveTaskPickAdapter.setNewData(goodsList);
                        } else if (isResetLoad && "005151100".equals(response.getSubCode())) {
                            resetData();
                        } else {
                            onError(ResponseUtil.error(response));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        getView().showProgress(false);
                        ToastUtil.toastFail(msg);
                    }
                });
    }

    private void getPosGoods() {
        getPosGoods(false);
    }

    /**
     * Loads the goods of the current waveTaskPosBean. The position name is spoken before the
     * request when position picking is on.
     */
    private void getPosGoods(final boolean isResetLoad) {
        if (waveTaskSetBean.isPickPosition()) {
            DFSpeeckUtil.speeck(waveTaskPosBean.getPositionsName());
        }
        getView().showProgress(true);
        waveTaskModel.getTaskPosGoods(waveTaskBean.getTaskNo(), waveTaskBean.getTaskId(), waveTaskPosBean.getPositionsId(), new DFHttpCallBack<DFResponse<WaveTaskPosDetailBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<WaveTaskPosDetailBean> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    isConfirmPosition = false;
                    setConfirmPositionHint();
                    WaveTaskPosDetailBean waveTaskPosDetailBean = response.getResult().getData();
                    goodsList = waveTaskPosDetailBean.getGoodsList();
                    updateTaskDetailOldProcessCount();
                    syncAllSn();
                    int position = 0;
                    for (GoodsListBean goodsListBean : goodsList) {
                        goodsListBean.setPosition(position++);
                        if (!isNeedConfirmation) {
                            goodsListBean.setConfirmPos(true);
                        }
                        goodsListBean.setOldProcessAmount(goodsListBean.getProcessAmount());
                        if ("1".equals(goodsListBean.getIsBatch()) && !CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                            for (GoodsListBean.BatchInfoList batchInfo : goodsListBean.getBatchInfoList()) {
                                batchInfo.setOldProcessAmount(batchInfo.getProcessAmount());
                            }
                        }
                    }
                    if (allowSelectStorageUnit && !CollectionUtil.isEmpty(goodsList)) {
                        getGoodsInfosBySkuIds(true);
                    } else {
                        // Without a unit lookup the adapter is filled immediately. Stock is
                        // fetched only when both showStock and store accuracy hold.
                        waveTaskPickAdapter.setNewData(goodsList);
                        if (waveTaskSetBean.isShowStock() && DFCacheHelper.isStoreAccurate()){
                            getPositionsStock();
                        }
                    }
                } else {
                    if (isResetLoad && "005151100".equals(response.getSubCode())) {
                        resetData();
                    } else {
                        onError(ResponseUtil.error(response));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                getView().showProgress(false);
                ToastUtil.toastFail(msg);
            }
        });
    }

    /**
     * Rebuilds allSnList from scratch on each load from both the pending and the processed SN
     * lists of every detail.
     */
    private void syncAllSn() {
        allSnList.clear();
        if (goodsList == null) {
            return;
        }
        for (GoodsListBean goodsList : goodsList) {
            final List<GoodsTaskDetailBean> taskDetailList = goodsList.getTaskDetailList();
            if (taskDetailList != null) {
                for (GoodsTaskDetailBean goodsTaskDetailBean : taskDetailList) {
                    List<SerialAndSerial2Bean> snList = goodsTaskDetailBean.getSnList();
                    if (snList != null) {
                        for (SerialAndSerial2Bean serialAndSerial2Bean : snList) {
                            // Both sn and sn2 are added for each pair, so every pair yields two
                            // entries. Duplicates are kept.
                            allSnList.add(serialAndSerial2Bean.getSn());
                            allSnList.add(serialAndSerial2Bean.getSn2());
                        }
                    }
                    List<SerialAndSerial2Bean> processSnList = goodsTaskDetailBean.getProcessSnList();
                    if (processSnList != null) {
                        for (SerialAndSerial2Bean serialAndSerial2Bean : processSnList) {
                            allSnList.add(serialAndSerial2Bean.getSn());
                            allSnList.add(serialAndSerial2Bean.getSn2());
                        }
                    }
                }
            }
        }
    }

    /**
     * Rolls every row back to the amount snapshotted at load time and takes the difference off the
     * running total. For example, with processAmount 10 and a row at 7 whose old amount was 4, the
     * row returns to 4 and the total becomes 7.
     */
    private void resetData() {
        for (GoodsListBean goodsListBean : goodsList) {
            if ("1".equals(goodsListBean.getIsBatch()) && !CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                for (GoodsListBean.BatchInfoList batchInfo : goodsListBean.getBatchInfoList()) {
                    if (!DoubleUtil.e(batchInfo.getOldProcessAmount(), batchInfo.getProcessAmount())) {
                        batchInfo.setProcessAmount(batchInfo.getOldProcessAmount());
                    }
                }
                // For batch rows each batch is restored first. The row-level subtraction then runs
                // without an equality check, which takes off 0 when nothing changed.
                processAmount -= (goodsListBean.getProcessAmount() - goodsListBean.getOldProcessAmount());
                goodsListBean.setProcessAmount(goodsListBean.getOldProcessAmount());
                continue;
            }
            if (!DoubleUtil.e(goodsListBean.getOldProcessAmount(), goodsListBean.getProcessAmount())) {
                processAmount -= (goodsListBean.getProcessAmount() - goodsListBean.getOldProcessAmount());
                goodsListBean.setProcessAmount(goodsListBean.getOldProcessAmount());
            }
        }
        waveTaskPickAdapter.notifyDataSetChanged();

        // 强制更新进度条 这里计算拣货进度并显示
        float progress = (float) (processAmount / goodsAmount);
        // 进度条百分比
        getView().getPbProgress().setProgress(progress * 100);
        getView().getTvProgress().setText(CountUtil.countToStr(processAmount)
                + " / " + CountUtil.countToStr(goodsAmount));
    }

    /**
     * Replaces both totals with server values, then redraws and checks for completion.
     */
    private void getTaskProgress() {
        waveTaskModel.getTaskProgress(waveTaskBean.getTaskId(), new DFHttpCallBack<DFResponse<WaveTaskProgressBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<WaveTaskProgressBean> response) {
                if (response.getCode() == 200) {
                    WaveTaskProgressBean waveTaskProgress = response.getResult().getData();
                    if (waveTaskProgress != null) {
                        goodsAmount = waveTaskProgress.getGoodsAmount();
                        processAmount = waveTaskProgress.getProcessAmount();
                        setProgressBar();
                    } else {
                        onError(ResponseUtil.errorNoData(response));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFail(msg);
            }
        });
    }


    private void setProgressBar() {
        // 进度条百分比
        float progress = (float) (processAmount / goodsAmount);
        getView().getTvProgress().setText(CountUtil.countToStr(processAmount) + " / " + CountUtil.countToStr(goodsAmount));
        // This branch runs only when the ratio is exactly 1, meaning processAmount equals
        // goodsAmount. If processAmount goes past the total, no completion prompt appears. Nothing
        // is shown once the activity is finishing.
        if (progress == 1 && !getView().getActivity().isFinishing()) {
            // Wave type "1" asks for confirmation directly. Every other type first fetches
            // completion counts from the server.
            if ("1".equals(waveTaskBean.getWaveType())) {
                DialogUtil.confirm(getView().getActivity(), getString(R.string.dis_is_finish_wave_pick), view -> {
                    // isFinishPick is set before doWavePicking runs, so that call sees the
                    // finished state.
                    isFinishPick = true;
                    doWavePicking();
                });
            } else {
                getWaveCompletion(false);
            }
        }
        getView().getPbProgress().setProgress(progress * 100);
        checkPosPicking();
    }

    private void getWaveCompletion(boolean completePicking) {
        waveTaskModel.wavePickCompletion(waveTaskBean.getTaskId(), new DFHttpCallBack<DFResponse<WaveCompletionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<WaveCompletionBean> response) {
                if (response.getCode() == 200) {
                    WaveCompletionBean waveCompletionBean = response.getResult().getData();
                    if (waveCompletionBean == null) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    int taskNum = waveCompletionBean.getTaskNum();
                    int completeTaskNum = waveCompletionBean.getCompleteTaskNum();
                    // The dialog counts this task as already done. For example, with 2 of 5
                    // complete it shows 3/5.
                    String string = Util.getString(R.string.dis_wave_task_completion) + (completeTaskNum + 1) + "/" + taskNum + ")";
                    // completePicking only chooses which message text the same dialog shows.
                    String message = completePicking ? Util.getString(R.string.dis_is_picking_completed) : Util.getString(R.string.dis_picking_completion_tips_task);
                    DialogUtil.confirm(getView().getActivity(), message, string, view -> {
                        isFinishPick = true;
                        doWavePicking();
                    }, null);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFail(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }


    /**
     * Moves on to the next position only when every row has processAmount >= goodsAmount and the
     * store is accurate. An empty list never advances.
     */
    private void checkPosPicking() {
        // 如果该货位的拣货全部完成 那么自动拣货下一个货位进行拣货
        boolean isPickOver = true;
        if (CollectionUtil.isEmpty(goodsList)) {
            return;
        }
        for (GoodsListBean goodsListBean : goodsList) {
            if (goodsListBean.getProcessAmount() < goodsListBean.getGoodsAmount()) {
                isPickOver = false;
                break;
            }
        }
        if (isPickOver && DFCacheHelper.isStoreAccurate()) nextPosition();
    }

}
