package com.example.distribution.presenter.wavetask;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.activity.wavetask.WaveTaskPickActivity;
import com.example.distribution.bean.wave.ChangeTaskPickPositionBean;
import com.example.distribution.bean.wavetask.GoodsListBean;
import com.example.distribution.bean.wavetask.GoodsTaskDetailBean;
import com.example.distribution.bean.wavetask.WaveTaskBean;
import com.example.distribution.bean.wavetask.WaveTaskPickGoodsBean;
import com.example.distribution.model.wave.WaveTaskModel;
import com.example.distribution.singlepick.bean.ChangePickPositionBean;
import com.example.distribution.singlepick.bean.ChangePickQueryPositionBean;
import com.example.distribution.singlepick.dialog.ChangePositionOrBatchDialog;
import com.example.distribution.singlepick.dialog.SearchOrChooseDialog;
import com.example.distribution.singlepick.model.SinglePickModel;
import com.example.distribution.view.WaveTaskPickView;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Wave task pick presenter.
 */

public class WaveTaskPresenter extends BasePresenter<WaveTaskPickView> implements View.OnClickListener {

    private final WaveTaskModel waveTaskModel;

    private WaveTaskBean waveTaskBean;
    private final ArrayList<String> allSnList;
    private final List<WaveTaskPickGoodsBean> wavePickGoodsList;
    private GoodsTaskDetailBean addSnDetailBean;
    private GoodsListBean addSnGoodsBean;

    /**
     * Opens a dialog where both batch and position can be changed. Each lookup callback queries
     * the server, and the confirm callback performs the change.
     */
    private void changePositionAndBatch(GoodsListBean goodsBean, GoodsTaskDetailBean detailBean, SerizDetailBean serizDetailBean){
        new ChangePositionOrBatchDialog(getView().getActivity(), detailBean.getBatchNo(), goodsBean.getPositionsName(), goodsBean.getPositionsId(), new ChangePositionOrBatchDialog.OnSearchOrChooseListener(){

            @Override
            public void onChooseBatch(ChangePositionOrBatchDialog changePositionOrBatchDialog, String positionsId) {
                chooseBatch(goodsBean, detailBean, serizDetailBean, changePositionOrBatchDialog, positionsId);
            }

            @Override
            public void onScanBatch(ChangePositionOrBatchDialog changePositionOrBatchDialog, String newBatchNo, String positionsId) {
                scanBatch(goodsBean, detailBean, serizDetailBean, changePositionOrBatchDialog, newBatchNo, positionsId);
            }


            @Override
            public void onChoosePosition(ChangePositionOrBatchDialog changePositionOrBatchDialog, String curBatchNo) {
                choosePosition(goodsBean, detailBean, serizDetailBean, changePositionOrBatchDialog, curBatchNo);
            }

            @Override
            public void onScanPosition(ChangePositionOrBatchDialog changePositionOrBatchDialog, String curBatchNo, String newPositionName) {
                scanPosition(goodsBean, detailBean, serizDetailBean, changePositionOrBatchDialog, curBatchNo, newPositionName);
            }
        }, (newBatchNo, newPositionName, newPositionId) -> {
            // The change is rejected only when both batch and position are unchanged, compared
            // ignoring case. Changing just one of them is allowed.
            if (StringUtil.equalsIgnoreCase(newBatchNo,detailBean.getBatchNo()) &&
                    StringUtil.equalsIgnoreCase(newPositionName,goodsBean.getPositionsName())) {
                ToastUtil.toastFail(R.string.dis_single_pick_change_position_batch_same_tip);
            } else {
                executeChange(goodsBean, detailBean, serizDetailBean, newPositionName,
                        newPositionId, newBatchNo);
            }
        }).show();


    }

    /**
     * Choosing sends no scan number, so every candidate batch for the position is requested.
     */
    private void chooseBatch(GoodsListBean goodsBean, GoodsTaskDetailBean detailBean, SerizDetailBean serizDetailBean, ChangePositionOrBatchDialog changePositionOrBatchDialog, String positionsId){
        getChooseScanBatch(goodsBean, detailBean, serizDetailBean, changePositionOrBatchDialog, null, positionsId);
    }

    /**
     * Scanning sends the scanned batch number so the server can match it.
     */
    private void scanBatch(GoodsListBean goodsBean, GoodsTaskDetailBean detailBean, SerizDetailBean serizDetailBean, ChangePositionOrBatchDialog changePositionOrBatchDialog, String newBatchNo, String positionsId){
        getChooseScanBatch(goodsBean, detailBean, serizDetailBean, changePositionOrBatchDialog, newBatchNo, positionsId);
    }

    /**
     * Queries the batches that can be picked at positionsId, for the same warehouse, owner, SKU
     * and certification flag.
     */
    private void getChooseScanBatch(GoodsListBean goodsBean, GoodsTaskDetailBean detailBean, SerizDetailBean serizDetailBean, ChangePositionOrBatchDialog changePositionOrBatchDialog, String newBatchNo, String positionsId){
        ChangePickQueryPositionBean query = new ChangePickQueryPositionBean();
        query.setWarehouseId(waveTaskBean.getWarehouseId());
        query.setOwnerId(waveTaskBean.getOwnerId());

        query.setSkuId("" + detailBean.getSkuId());
        query.setPositionsId(positionsId);
        query.setIsCertified(goodsBean.getIsCertified());
        query.setScanNo(newBatchNo);
        // A serial line always moves exactly one unit. Otherwise the count is the unpicked
        // remainder, goodsAmount minus processAmount, rounded half-up to 4 places. For example 10
        // − 3.25 gives 6.7500. The other queries and executeChange repeat this rule, so keep them
        // in step.
        query.setGoodsCount(serizDetailBean != null?BigDecimal.valueOf(1):NumberUtil.toBigDecimal(detailBean.getGoodsAmount()).subtract(
                NumberUtil.toBigDecimal(detailBean.getProcessAmount())).setScale(4, RoundingMode.HALF_UP));

        changePositionOrBatchDialog.showProgress(true);

        SinglePickModel.getChangePickBatches(query, new DFHttpCallBack<DFResponse<List<String>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<String>> result) {
                changePositionOrBatchDialog.showProgress(false);
                // If the dialog was closed while the request ran, the result is dropped. The
                // spinner is still cleared first.
                if (!changePositionOrBatchDialog.isShowing()) {
                    return;
                }
                if (result.isSuccess()) {
                    List<String> resultList = result.getResult().getData();
                    if (resultList == null || resultList.size() == 0) {
                        onError(ResponseUtil.errorNoData(result));
                    } else {
                        // A non-null newBatchNo marks the scan path and null marks the choose
                        // path. The result goes to the matching list in the dialog.
                        if (newBatchNo != null) {
                            changePositionOrBatchDialog.setScanBatches(resultList);
                        } else {
                            changePositionOrBatchDialog.setChooseBatches(resultList);
                        }
                    }
                } else {
                    onError(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String msg) {
                changePositionOrBatchDialog.showProgress(false);
                DFToast.toast(msg);
            }
        });
    }

    private void choosePosition(GoodsListBean goodsBean, GoodsTaskDetailBean detailBean, SerizDetailBean serizDetailBean, ChangePositionOrBatchDialog changePositionOrBatchDialog, String curBatchNo){
        getChooseScanPosition(goodsBean, detailBean, serizDetailBean, changePositionOrBatchDialog, curBatchNo, null);
    }

    private void scanPosition(GoodsListBean goodsBean, GoodsTaskDetailBean detailBean, SerizDetailBean serizDetailBean, ChangePositionOrBatchDialog changePositionOrBatchDialog, String curBatchNo, String newPositionName){
        getChooseScanPosition(goodsBean, detailBean, serizDetailBean, changePositionOrBatchDialog, curBatchNo, newPositionName);
    }

    /**
     * Queries candidate positions that hold curBatchNo for this SKU. The result goes to the
     * dialog's scan or choose list depending on whether a name was scanned.
     */
    private void getChooseScanPosition(GoodsListBean goodsBean, GoodsTaskDetailBean detailBean, SerizDetailBean serizDetailBean, ChangePositionOrBatchDialog changePositionOrBatchDialog, String curBatchNo, String newPositionName){
        ChangePickQueryPositionBean query = new ChangePickQueryPositionBean();
        query.setWarehouseId(waveTaskBean.getWarehouseId());
        query.setOwnerId(waveTaskBean.getOwnerId());

        query.setSkuId("" + detailBean.getSkuId());
        query.setBatchNo(curBatchNo);
        query.setIsCertified(goodsBean.getIsCertified());
        query.setScanNo(newPositionName);
        query.setGoodsCount(serizDetailBean != null?BigDecimal.valueOf(1):NumberUtil.toBigDecimal(detailBean.getGoodsAmount()).subtract(
                NumberUtil.toBigDecimal(detailBean.getProcessAmount())).setScale(4, RoundingMode.HALF_UP));
        changePositionOrBatchDialog.showProgress(true);

        SinglePickModel.getChangePickPositions(query, new DFHttpCallBack<DFResponse<List<ChangePickPositionBean>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<ChangePickPositionBean>> result) {
                changePositionOrBatchDialog.showProgress(false);
                if (!changePositionOrBatchDialog.isShowing()) {
                    return;
                }
                if (result.isSuccess()) {
                    // The entry built from the current position and batch is excluded, so the
                    // location being left is never offered. If nothing remains, this counts as no
                    // data.
                    ChangePickPositionBean filterBean = new ChangePickPositionBean(goodsBean.getPositionsId(), curBatchNo);
                    List<ChangePickPositionBean> resultData = CollectionUtil.excludeItem(result.getResult().getData(),
                            filterBean);
                    if (resultData == null || resultData.size() == 0) {
                        onError(ResponseUtil.errorNoData(result));
                    } else {
                        if (newPositionName != null) {
                            changePositionOrBatchDialog.setScanPositions(resultData);
                        } else {
                            changePositionOrBatchDialog.setChoosePositions(resultData);
                        }
                    }
                } else {
                    onError(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String msg) {
                changePositionOrBatchDialog.showProgress(false);
                DFToast.toast(msg);
            }
        });
    }
    /**
     * 不能修改批次，所以不使用{@link ChangePositionOrBatchDialog}
     */
    private void changePosition(GoodsListBean goodsBean, GoodsTaskDetailBean detailBean,SerizDetailBean serizDetailBean) {
        ChangePickQueryPositionBean query = new ChangePickQueryPositionBean();
        query.setWarehouseId(waveTaskBean.getWarehouseId());
        query.setOwnerId(waveTaskBean.getOwnerId());

        query.setSkuId("" + detailBean.getSkuId());
        query.setBatchNo(detailBean.getBatchNo());
        query.setIsCertified(goodsBean.getIsCertified());
        query.setGoodsCount(serizDetailBean != null?BigDecimal.valueOf(1):NumberUtil.toBigDecimal(detailBean.getGoodsAmount()).subtract(
                NumberUtil.toBigDecimal(detailBean.getProcessAmount())).setScale(4, RoundingMode.HALF_UP));
        showProgress(true);

        SinglePickModel.getChangePickPositions(query, new DFHttpCallBack<DFResponse<List<ChangePickPositionBean>>>(getView().getActivity()) {

            // This list carries the candidates from onSuccess to onComplete. It stays null when
            // the request fails or nothing is left after filtering. onComplete opens the dialog
            // either way, and doChangePickPosition turns null into an empty list so a location can
            // still be scanned.
            List<ChangePickPositionBean> mChangePickPositionBeans = null;

            @Override
            public void onSuccess(DFResponse<List<ChangePickPositionBean>> result) {
                if (result.isSuccess()) {
                    ChangePickPositionBean filterBean = new ChangePickPositionBean(goodsBean.getPositionsId(), detailBean.getBatchNo());
                    List<ChangePickPositionBean> resultData = CollectionUtil.excludeItem(result.getResult().getData(),
                            filterBean);
                    if (resultData == null || resultData.size() == 0) {
                        onError(ResponseUtil.errorNoData(result));
                    } else {
                        mChangePickPositionBeans = resultData;
                    }
                } else {
                    onError(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String msg) {
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                showProgress(false);
                doChangePickPosition(mChangePickPositionBeans,goodsBean, detailBean, serizDetailBean);
            }
        });
    }

    /**
     * Shows candidate positions and resolves a scanned name on the server. The batch is kept
     * unchanged when the change is executed.
     */
    private void doChangePickPosition(List<ChangePickPositionBean> changePickPositionBeans,GoodsListBean goodsBean, GoodsTaskDetailBean detailBean, SerizDetailBean serizDetailBean) {
        String title = getString(R.string.dis_choose_new_location);
        String scanTitle = getString(R.string.dis_choose_or_scan_other_binded_location);
        List<ChangePickPositionBean> datas = changePickPositionBeans == null ?
                new ArrayList<>() : changePickPositionBeans;
        SearchOrChooseDialog dialog = new SearchOrChooseDialog(getView().getActivity(), datas, title, scanTitle
                , (dialog1 ,newPositionName, position) -> {
            // Picking the same position name, ignoring case, is refused with a fail sound, a toast
            // and spoken feedback. The dialog stays open.
            if (newPositionName != null && newPositionName.equalsIgnoreCase(goodsBean.getPositionsName())) {
                Util.playFail();
                DFToast.toast(R.string.dis_single_pick_change_position_same_tip);
                DFSpeeckUtil.speeck(getString(R.string.dis_single_pick_change_position_same_tip));
            } else {
                // A non-null position means a row was picked from the list. A null position means
                // a name was scanned or typed, and it must be resolved by the server before the
                // change.
                if (position != null) {
                    dialog1.dismiss();
                    executeChange(goodsBean,detailBean,serizDetailBean,newPositionName, position.getPositionId(), detailBean.getBatchNo());
                } else {
                    ChangePickQueryPositionBean query = new ChangePickQueryPositionBean();
                    query.setWarehouseId(waveTaskBean.getWarehouseId());
                    query.setOwnerId(waveTaskBean.getOwnerId());

                    query.setSkuId("" + detailBean.getSkuId());
                    query.setBatchNo(detailBean.getBatchNo());
                    query.setIsCertified(goodsBean.getIsCertified());
                    query.setScanNo(newPositionName);
                    query.setGoodsCount(serizDetailBean != null?BigDecimal.valueOf(1):NumberUtil.toBigDecimal(detailBean.getGoodsAmount()).subtract(
                            NumberUtil.toBigDecimal(detailBean.getProcessAmount())).setScale(4, RoundingMode.HALF_UP));
                    showProgress(true);

                    SinglePickModel.getChangePickPositions(query, new DFHttpCallBack<DFResponse<List<ChangePickPositionBean>>>(getView().getActivity()) {

                        @Override
                        public void onSuccess(DFResponse<List<ChangePickPositionBean>> result) {
                            showProgress(false);
                            // The reply is ignored if the dialog was dismissed while the lookup
                            // ran.
                            if (!dialog1.isShowing()) {
                                return;
                            }
                            if (result.isSuccess()) {
                                ChangePickPositionBean filterBean = new ChangePickPositionBean(goodsBean.getPositionsId(), detailBean.getBatchNo());
                                List<ChangePickPositionBean> resultData = CollectionUtil.excludeItem(result.getResult().getData(),
                                        filterBean);
                                if (resultData == null || resultData.size() == 0) {
                                    onError(ResponseUtil.errorNoData(result));
                                } else {
                                    dialog1.dismiss();
                                    // When several positions match the scanned name, the first
                                    // result's id is used.
                                    String newPoId = resultData.get(0).getPositionId();
                                    executeChange(goodsBean,detailBean,serizDetailBean,newPositionName, newPoId,detailBean.getBatchNo());
                                }
                            } else {
                                onError(ResponseUtil.error(result));
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            showProgress(false);
                            DFToast.toast(msg);
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends the change of position and/or batch for one task detail, together with the converted
     * pick entries. A zero remaining count finishes the pick, otherwise the screen reloads.
     */
    private void executeChange(final GoodsListBean goodsBean, final GoodsTaskDetailBean detailBean, final SerizDetailBean serizDetailBean, String newPoName, String newPoId, String newBatchNo) {
        showProgress(true);

        BigDecimal needPallitCount = serizDetailBean != null?BigDecimal.valueOf(1):NumberUtil.toBigDecimal(detailBean.getGoodsAmount()).subtract(
                NumberUtil.toBigDecimal(detailBean.getProcessAmount())).setScale(4, RoundingMode.HALF_UP);
        ChangeTaskPickPositionBean param = new ChangeTaskPickPositionBean();
        param.setTaskId(waveTaskBean.getTaskId());
        param.setTaskDetailId(detailBean.getTaskDetailId());
        param.setOldBatchNo(detailBean.getBatchNo());
        param.setNewBatchNo(newBatchNo);
        param.setNewPositionName(newPoName);
        param.setNewPositionsId(newPoId);
        param.setOldPositionName(goodsBean.getPositionsName());
        param.setOldPositionId(goodsBean.getPositionsId());
        param.setSkuId(goodsBean.getSkuId());
        param.setSkuName(goodsBean.getGoodsName());
        param.setGoodsNo(goodsBean.getGoodsNo());
        // The count is sent as a double, so the 4-place BigDecimal scale is not carried over.
        param.setSkuNeedCount(needPallitCount.doubleValue());
        // 商品明细捡货明细转换
        sortOutPickGoods();

        // A serial change adds one extra one-unit pick entry for that serial to the shared
        // wavePickGoodsList. This happens after sortOutPickGoods has run, and the list is then
        // sent as the pick batch list.
        if (serizDetailBean != null) {
            SerialAndSerial2Bean currentSn = new SerialAndSerial2Bean(serizDetailBean);
            WaveTaskPickGoodsBean pickGoodsBean = new WaveTaskPickGoodsBean(goodsBean);
            pickGoodsBean.setBatchNo(detailBean.getBatchNo());
            // If the serial has no position of its own, the entry falls back to the goods line's
            // position.
            if(TextUtils.isEmpty(serizDetailBean.getPositionsId())){
                pickGoodsBean.setPositionsId(goodsBean.getPositionsId());
            }else{
                pickGoodsBean.setPositionsId(serizDetailBean.getPositionsId());
            }
            pickGoodsBean.setProcessAmount(1D);
            pickGoodsBean.setSkuId(serizDetailBean.getSkuId());
            pickGoodsBean.setTaskId(waveTaskBean.getTaskId());
            pickGoodsBean.setDetailPriId(detailBean.getDetailPriId());
            pickGoodsBean.setSnList(CollectionUtil.toArrayList(currentSn));
            wavePickGoodsList.add(pickGoodsBean);
        }
        param.setPickBatchList(wavePickGoodsList);

        waveTaskModel.transPick(GsonUtil.toJson(param), new DFHttpCallBack<DFResponse<Double>>
                (getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<Double> result) {
                showProgress(false);
                if (result.isSuccess()) {
                    Double resultData = result.getResult().getData();
                    ToastUtil.toastSuccess(getString(R.string.dis_single_pick_change_position_success));
                    // A remaining count of exactly zero means the whole task is picked. Any other
                    // value, or a null, reloads the screen instead. The null check must come first
                    // because comparing the Double with 0 unboxes it.
                    if (resultData != null && resultData == 0) {
                        pickFinish();
                    } else {
                        reloadData();
                    }
                } else {
                    // A server-side failure goes through the same path as a network error, with
                    // its message and context id.
                    onError(result.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                ToastUtil.toastFail(msg);
            }
        });
    }

    /**
     * This restarts the pick screen with the same intent and extras, so it reloads its data. It
     * then finishes the current instance so two copies do not stay on the back stack.
     */
    private void reloadData() {
        Intent intent = getView().getActivity().getIntent();
        intent.setClass(getView().getActivity(), WaveTaskPickActivity.class);
        getView().getActivity().startActivity(intent);
        getView().getActivity().finish();
    }
    /**
     * 跳转到SN管理界面
     */
    private void jumpSerialInput(GoodsListBean goodsBean, GoodsTaskDetailBean detailBean) {
        // 捡货完毕的商品明细，不允许进行序列管理
        if(DoubleUtil.equals(detailBean.getOldProcessAmount(), detailBean.getGoodsAmount())){
            ToastUtil.toastFail(R.string.dis_lane_pick_finished);
            return;
        }
        // The goods line and detail are stored before the serial screen is started for a result
        // with request code 2.
        addSnGoodsBean = goodsBean;
        addSnDetailBean = detailBean;
        // This runs before allSnList is put into the bundle below.
        syncAllSn();
        ArrayList<String> snList = new ArrayList<>();
        if (detailBean.getProcessSnList() != null) {
            for (SerialAndSerial2Bean serialAndSerial2Bean : detailBean.getProcessSnList()) {
                snList.add(serialAndSerial2Bean.getSn());
            }
        }
        // Only the first barcode from the split list is passed. This expects at least one element.
        String barcode = BarcodeUtil.barcodes(goodsBean.getSkuBarcode(), true)[0];
        Bundle snInfo = new Bundle();
        snInfo.putString("skuId", goodsBean.getSkuId());
        snInfo.putString("goodsId", goodsBean.getGoodsId());
        snInfo.putString("ownerId", waveTaskBean.getOwnerId());
        // The warehouse comes from the cached store, not from waveTaskBean.
        snInfo.putString("warehouseId", DFCacheHelper.getStore());
        // 出库
        snInfo.putBoolean("unExistSerialAbleCheckOut", true);
        snInfo.putString("barcode", barcode);
        snInfo.putString("goodsBarcode", BarcodeUtil.baseBarcode(goodsBean.getSkuBarcode()));
        snInfo.putStringArrayList("allSnList", allSnList);
        snInfo.putStringArrayList("snList", snList);
        // The cast requires getProcessSnList to hold an ArrayList. Any other List implementation
        // throws ClassCastException.
        snInfo.putParcelableArrayList("snAndSn2List", (ArrayList<? extends Parcelable>) detailBean.getProcessSnList());
        // The count is the unpicked remainder as text. For example 10.0 − 4.0 gives "6.0".
        snInfo.putString("totalCount", "" + (detailBean.getGoodsAmount() - detailBean.getOldProcessAmount()));
        snInfo.putBoolean("fromPick", true);
        snInfo.putString("positionId", goodsBean.getPositionsId());
        //批次捡货，需要传批次
        if (detailBean.getBatchNo() != null) {
            snInfo.putString("batchNo", detailBean.getBatchNo());
        }

        ARouter arouter = ARouter.getInstance();
        arouter.build("/common/taskPick_addSerial").withBundle("snInfo", snInfo).navigation(getView().getActivity(), 2);
    }
}
