package com.example.distribution.presenter.wave;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.NewWaveGoodsBean;
import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.bean.wave.WavePickOkBean;
import com.example.distribution.bean.wave.wavelist.FilterWaveBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.dialog.ScanPrintAddressDialog;
import com.example.distribution.features.secondarysorting.activity.TwoTimesSortingActivity;
import com.example.distribution.model.wave.NewPickingModel;
import com.example.distribution.view.WavePickByGoodsView;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.PrintBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.cache.GrayScaleCache;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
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
import java.util.List;

public class WavePickByGoodsPresenter extends BasePresenter<WavePickByGoodsView> implements View.OnClickListener {
    /**
     * 批次列表
     */
    private List<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> batchList;
    /**
     * 当前拣货商品
     */
    private NewWaveGoodsBean.GoodsListBean currentGoods;
    private BaseQuickAdapter<WaveDetailListBean, BaseViewHolder> adapter;
    private WaveDetailListBean data;
    private static String skuId;
    private WaveBean dataBean;

    /**
     * true:拣货已完成
     */
    private boolean isPickOk;
    private ScanPrintAddressDialog addressDialog;
    private BatchDialog<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> pickBatchDialog;
    /**
     * true:到二次分拣
     */
    private boolean isToTwoPick;
    private List<WavePickOkBean> waveOrderList;
    private WaveDirectDeliveryManager deliveryManager;
    private List<NewWaveGoodsBean.GoodsListBean> goodsList;
    private PickSetBean pickSetBean;
    private boolean isDirectDelivery;
    private PrintBean printBean;
    private String waveId;
    private String storageSpace;
    private final NewPickingModel newPickingModel;

   /**
     * 拣货完成
     */
    private void doWaveFinish(String pickType) {
        getView().showProgress(true);
        // Reset before the request so a failed call leaves an empty list, not the result of an
        // earlier wave.
        waveOrderList = new ArrayList<>();
        newPickingModel.waveFinish(waveId, storageSpace, new DFHttpCallBack<DFResponse<List<WavePickOkBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WavePickOkBean>> response) {
                if (response.getCode() == 200) {
                    if ("pick".equals(pickType)) {
                        PrintUtil.toastMakeText(Util.getString(R.string.common_picking_up));
                        DFSpeeckUtil.speeck(Util.getString(R.string.common_picking_up));
                    }
                    waveOrderList = response.getResult().getData();
                    // The flag and the local wave status are set before any navigation, so
                    // wavePickGo and later screens see the wave as finished.
                    isPickOk = true;
                    dataBean.setWaveStatus(2);
                    // In automatic print mode, an unprinted wave prints now only when the print
                    // button is enabled and printing is set for pick completion. An already
                    // printed wave leaves the page directly.
                    if ("自动打印".equals(printBean.getWavePrintMode())) {
                        if (!isPrint()) {
                            if (printBean.isWaveSetBtn() && "拣货完成".equals(printBean.getWavePrintTime())) {
                                startPrintWave();
                            }
                        } else {
                            wavePickGo();
                        }
                    } else {
                        // In manual mode with print on completion, the address dialog takes over.
                        // The return keeps the page open until that dialog is handled.
                        if (printBean.isWaveSetBtn() && "拣货完成".equals(printBean.getWavePrintTime())) {
                            addressDialog.show();
                            return;
                        }
                    }
                    // Leave the page here when the print button is off or printing already ran at
                    // pick start, since nothing is left to print.
                    if (!printBean.isWaveSetBtn() || "开始拣货".equals(printBean.getWavePrintTime())) {
                        wavePickGo();
                    }
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                // The view may already be detached when the request fails, so the toast is skipped
                // then.
                if (getView() != null) {
                    PrintUtil.toastMakeText(msg);
                }
                super.onError(msg);
            }
        });
    }

    private void wavePickGo() {
        // Runs on the UI thread because it is reached from network callbacks and from the direct
        // delivery manager's callback.
        getView().getActivity().runOnUiThread(() -> {
            // The manager is created only once. Its callback calls wavePickGo again, and on that
            // second pass the manager is non-null, so the flow goes on to close the page.
            if (isDirectDelivery && deliveryManager == null) {
                if (isPickOk) {
                    // Direct delivery needs the finished orders. With an empty result the page
                    // stays open and nothing is cleared.
                    if (CollectionUtil.isEmpty(waveOrderList)) {
                        ToastUtil.toastFail(getString(R.string.common_abnormal_data));
                        return;
                    }
                    // The wave number and id go only onto the first order, which is the one handed
                    // to the manager together with the list.
                    waveOrderList.get(0).setWaveNo(dataBean.getWaveNo());
                    waveOrderList.get(0).setWaveId(dataBean.getWaveId());
                    deliveryManager = new WaveDirectDeliveryManager(getView().getActivity(), waveOrderList, () -> wavePickGo(), dataBean);
                    // While the manager runs its direct delivery flow, the page stays open. It is
                    // finished later through the callback.
                    if (deliveryManager.getIsDirectDelivery()) {
                        return;
                    }
                }
            }
            clearRealm();
            if (isToTwoPick) {
                Intent intent = new Intent(getView().getActivity(), TwoTimesSortingActivity.class);
                intent.putExtra("DATA_BEAN", dataBean.getWaveNo());
                getView().getActivity().startActivity(intent);
            } else {
                // Reopen the scan search page only when the pick mode is not the wave list and the
                // cached wave filter was a search.
                String wavePickModel = LabelCacheHelper.getWavePickModel("波次单列表");
                FilterWaveBean filterBean = GsonUtil.gsonToBean(DFCacheHelper.getString("SCAN_WAVE_CONDITION", ""), FilterWaveBean.class);
                if (!"波次单列表".equals(wavePickModel) && filterBean != null && filterBean.getSearch()) {
                    ARouter.getInstance()
                            .build("/dis/search/wavePick")
                            .navigation();
                }
            }
            ((WavePickByGoodsView) getView()).getActivity().finish();
        });
    }

    /**
     * A scan with serial matches is looked up by batch. An empty result or a failed check treats
     * the scan as a position code instead.
     */
    private void checkSerialNo(String result) {
        CommonPresenter.checkSerialNo(getView().getActivity(), result, dataBean.getOwnerId(), DFCacheHelper.getStore(), new CallBack<List<CheckSerialBean>>() {
            @Override
            public void onSuccess(List<CheckSerialBean> data) {
                if (!CollectionUtil.isEmpty(data)) {
                    searchGoodsByBatch(data);
                } else {
                    searchPosition(result);
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                searchPosition(result);
            }
        });
    }

    /**
     * 根据批次查找商品
     */
    private void searchGoodsByBatch(List<CheckSerialBean> data) {
        List<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> batchNos = new ArrayList<>();
        // The SKU comes from the first match only, and only the first goods item with that SKU is
        // searched.
        CheckSerialBean checkSerialBean = data.get(0);
        NewWaveGoodsBean.GoodsListBean goodsBean = null;
        for (NewWaveGoodsBean.GoodsListBean item : goodsList) {
            if (!item.getSkuId().equals(checkSerialBean.getSkuId())) {
                continue;
            }
            if (!CollectionUtil.isEmpty(item.getBatchInfoList())) {
                for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batch : item.getBatchInfoList()) {
                    for (CheckSerialBean bean : data) {
                        if (StringUtil.equals(bean.getBatchNo(), batch.getBatchNo())) {
                            batchNos.add(batch);
                        }
                    }
                }
            }
            goodsBean = item;
            break;
        }
        if (!CollectionUtil.isEmpty(batchNos)) {
            // With exactly one matching batch, the pick count goes up by one straight away. With
            // several, the user picks one, and the choice is refused once picked + 1 would exceed
            // the batch amount (for example 5 picked of 5).
            if (batchNos.size() == 1) {
                doPickGoods(goodsBean, batchNos.get(0).getBatchPick() + 1,
                        batchNos.get(0).getBatchNo());
            } else {
                NewWaveGoodsBean.GoodsListBean finalItem = goodsBean;
                DialogUtil.showBatch(getView().getActivity(), batchNos, (adapter, view, position) -> {
                    NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batch = batchNos.get(position);
                    if (batch.getBatchPick() + 1 <= batch.getBatchAmount()) {
                        doPickGoods(finalItem, batch.getBatchPick() + 1, batch.getBatchNo());
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                    }
                });
            }
        } else {
            ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
        }
    }

    private void getPickSn(String searchKey) {
        // 开关：货位序列号白名单
        if (GrayScaleCache.isStockPositionSnWhite()) {
            checkSn(searchKey);
            return;
        }
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(new ArrayList<>(Collections.singletonList(searchKey)), dataBean.getOwnerId(), DFCacheHelper.getStore(),
                new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(((WavePickByGoodsView) getView()).getActivity(),false) {
                    @Override
                    public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                        if (response.getCode() == 200) {
                            // An empty result, a result without a SKU, or a serial in another
                            // warehouse is not a usable serial here. The scan is retried as a
                            // serial/batch or position code.
                            if (CollectionUtil.isEmpty(response.getResult().getData())) {
                                checkSerialNo(searchKey);
                                return;
                            }
                            SerizDetailBean bean = response.getResult().getData().get(0);
                            if (TextUtils.isEmpty(bean.getSkuId())) {
                                checkSerialNo(searchKey);
                                return;
                            }
                            // A residual quantity other than "1" means the serial is occupied or
                            // already shipped out.
                            if (!"1".equals(bean.getResidualQuantity())) {
                                if (TextUtils.isEmpty(bean.getSkuId())) {
                                    checkSerialNo(searchKey);
                                    return;
                                }
                                ToastUtil.toastFail(Util.getString(R.string.common_add_serial_serial_no) + searchKey + Util.getString(R.string.common_add_serial_serial_no_existed) + "/" + Util.getString(R.string.common_add_serial_serial_out), response.getResult().getContextId());
                                return;
                            }
                            if (!DFCacheHelper.getStore().equals(bean.getWarehouseId())) {
                                checkSerialNo(searchKey);
                                return;
                            }
                            // SKU匹配
                            String skuIds = bean.getSkuId();
                            pickSnGoods(skuIds, searchKey);

                        } else {
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                        }
                        // The scan field is cleared only on paths that do not return early.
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

    /**
     * 验证序列号
     */
    private void checkSn(String searchKey) {
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(CollectionUtil.toArrayList(searchKey), dataBean.getOwnerId(), DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(),false) {

            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                if (response.getCode() == 200) {
                    // 是否拿到结果
                    List<SerizDetailBean> data = response.getResult().getData();
                    if (data == null || data.size() == 0) {
                        checkSerialNo(searchKey);
                        return ;
                    }
                    SerizDetailBean bean = data.get(0);
                    if (TextUtils.isEmpty(bean.getSkuId())) {
                        checkSerialNo(searchKey);
                        return ;
                    }
                    // 商品货位是否匹配
                    if (StringUtil.isNotEmpty(bean.getPositionsId())) {
                        if (!currentGoods.getPositionsId().equals(bean.getPositionsId())) {
                            // 此唯一码所在货位*（查询为空时显示文案），无法拣货！
                            ToastUtil.toastFail(
                                    String.format("当前唯一码所在货位%s，无法拣货！", bean.getPositionsName() == null ? "为空" : bean.getPositionsName()));
                            return;
                        }
                        // 是否被占用
                        if (!"1".equals(bean.getResidualQuantity())) {
                            ToastUtil.toastFail(Util.getString(R.string.common_add_serial_serial_no) + searchKey + Util.getString(R.string.common_add_serial_serial_no_existed) + "/" + Util.getString(R.string.common_add_serial_serial_out), response.getResult().getContextId());
                            return ;
                        }
                        // 是否和当前仓库仓库一致
                        if (!DFCacheHelper.getStore().equals(bean.getWarehouseId())) {
                            ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
                            return ;
                        }
                    }
                    // 商品列表中的商品是否都与该唯一码的商品一致
                    for (NewWaveGoodsBean.GoodsListBean model : goodsList) {
                        if (!model.getSkuId().equals(bean.getSkuId())) {
                            ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
                            return ;
                        }
                    }
                    // 创建商品拣 sn需要的参数实体
                    SerialAndSerial2Bean serialBean = new SerialAndSerial2Bean(bean.getSerialNo(),
                            bean.getSerialNo2(), bean.getBatchNo(), "", bean.getSkuId(), bean.getPositionsId());

                    // The match is case-insensitive and marks which of the two serial fields the
                    // scan hit. Both flags can be set.
                    if (searchKey.equalsIgnoreCase(bean.getSerialNo())) {
                        serialBean.setSearchSn1(true);
                    }
                    if (searchKey.equalsIgnoreCase(bean.getSerialNo2())) {
                        serialBean.setSearchSn2(true);
                    }
                    // 开关：货位序列号白名单
                    if (GrayScaleCache.isStockPositionSnWhite() && StringUtil.isNotEmpty(serialBean.getBatchNo())) {
                        boolean hasBatchNo = false;
                        for (NewWaveGoodsBean.GoodsListBean model : goodsList) {
                            // 不等，则跳过
                            if (!serialBean.getSkuId().equals(model.getSkuId())) {
                                continue;
                            }
                            if (CollectionUtil.isNotEmpty(model.getBatchInfoList())) {
                                for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchModel : model.getBatchInfoList()) {
                                    // 不等，则跳过
                                    if (!serialBean.getBatchNo().equals(batchModel.getBatchNo())) {
                                        continue;
                                    }
                                    if (batchModel.getBatchPick() + 1 > batchModel.getBatchAmount()) {
                                        ToastUtil.toastFail("该唯一码批次已拣货完成");
                                        return ;
                                    }
                                    hasBatchNo = true;
                                    break;
                                }
                                if (hasBatchNo) {
                                    break;
                                }
                            }
                        }
                        // 订单中不存在该唯一码的批次
                        if (!hasBatchNo) {
                            ToastUtil.toastFail("该唯一码批次不存在");
                            return ;
                        }
                    }
                    // 比对服务端查回来的数据和本地订单是否存在，存在则放到拣货数据里面
                    pickSnGoods(serialBean, searchKey);
                } else {
                    ToastUtil.toastFail(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String msg) {
                PrintUtil.toastMakeText(msg);
                Util.playFail();
                super.onError(msg);
            }
        });
    }

    /**
     * 按SKU拣货（顺着商品找批次）
     */
    private void pickSnGoods(String skuId, String searchKey) {
        boolean isHaveOrder = false;
        for (NewWaveGoodsBean.GoodsListBean item : goodsList) {
            // Missing batch/serial flags default to "0" on every line visited, so later string
            // checks treat them as non-batch and non-serial.
            if (item.getIsBatch() == null) {
                item.setIsBatch("0");
            }
            if (item.getIsSn() == null) {
                item.setIsSn("0");
            }
            if (!item.getSkuId().equalsIgnoreCase(skuId)) {
                continue;
            }
            item.setConfirmGoods(false);
            currentGoods = item;
            getView().getScanEditText().setText("");
            if ("1".equals(item.getIsBatch())) {
                batchList = item.getBatchInfoList();
                if (batchList != null) {
                    boolean hasLocking = false;
                    for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean : batchList) {
                        if (bean.isLocking()) {
                            // A locked batch is picked directly only while picked + 1 stays below
                            // the amount. For example, with an amount of 3, 1 picked goes to 2,
                            // but 2 picked shows the batch dialog instead. In scan-once mode the
                            // count jumps to the full batch amount.
                            if (bean.getBatchPick() + 1 < bean.getBatchAmount()) {
                                doPickGoods(item, "仅扫描一次".equals(pickSetBean.getGoodsScanType()) ? bean.getBatchAmount() : bean.getBatchPick() + 1,
                                        bean.getBatchNo());
                                return;
                            }
                            pickBatchDialog.setAdapter(batchList);
                            pickBatchDialog.show();
                            hasLocking = true;
                        }
                    }
                    // With no locked batch, the user always chooses from the batch dialog.
                    if (!hasLocking) {
                        pickBatchDialog.setAdapter(batchList);
                        pickBatchDialog.show();
                    }
                } else {
                    // Batch goods without a batch list, and non-batch goods, add one with batch
                    // "0".
                    doPickGoods(item, item.getPickCount() + 1, "0");
                }
            } else {
                doPickGoods(item, item.getPickCount() + 1, "0");
            }
            isHaveOrder = true;
        }
        if (!isHaveOrder) {
            // With no matching line, the message names the position of the goods that was current
            // before this scan.
            ToastUtil.toastFail(String.format(Util.getString(R.string.dis_no_indication_of_this_item_tip), currentGoods.getPositionName()));
        } else {
            Util.playSuccess();
        }
    }

    /**
     * 拣货(商品列表找批次）
     */
    private void pickSnGoods(SerialAndSerial2Bean serialBean, String searchKey) {
        boolean isHaveOrder = false;
        for (NewWaveGoodsBean.GoodsListBean item : goodsList) {
            if (item.getIsBatch() == null) {
                item.setIsBatch("0");
            }
            if (item.getIsSn() == null) {
                item.setIsSn("0");
            }
            if (!item.getSkuId().equalsIgnoreCase(serialBean.getSkuId())) {
                continue;
            }
            item.setConfirmGoods(false);
            currentGoods = item;
            getView().getScanEditText().setText("");
            // Duplicate scans are detected only for serials that carry a position id.
            if (StringUtil.isNotEmpty(serialBean.getPositionsId())) {
                if (item.getSnList().contains(serialBean)) {
                    ToastUtil.toastFail(Util.getString(R.string.common_sn_has_scaned));
                    return ;
                }
            }
            // A line is full when one more pick would pass its need. For example, 3 picked of 3
            // needed is refused.
            if (item.getPickCount() + 1 > item.getNeedPick()) {
                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                return ;
            }
            // 添加进去
            item.getSnList().add(serialBean);
            if ("1".equals(item.getIsBatch())) {
                batchList = item.getBatchInfoList();
                if (batchList != null) {
                    for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean : batchList) {
                        if (ObjectUtil.equals(bean.getBatchNo(), serialBean.getBatchNo())) {
                            // Only the batch named by the serial is picked. In scan-once mode its
                            // count is set to the full batch amount.
                            doPickGoods(item, "仅扫描一次".equals(pickSetBean.getGoodsScanType()) ? bean.getBatchAmount() : bean.getBatchPick() + 1,
                                    bean.getBatchNo());
                            return;
                        }
                    }
                    isHaveOrder = true;
                } else {
                    doPickGoods(item, item.getPickCount() + 1, "0");
                    return ;
                }
            } else {
                doPickGoods(item, item.getPickCount() + 1, "0");
                return ;
            }
        }
        if (!isHaveOrder) {
            ToastUtil.toastFail(String.format(Util.getString(R.string.dis_no_indication_of_this_item_tip), currentGoods.getPositionName()));
        } else {
            Util.playSuccess();
        }
    }

}
