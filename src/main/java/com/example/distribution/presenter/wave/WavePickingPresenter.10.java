package com.example.distribution.presenter.wave;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.NewPickGoodsBean;
import com.example.distribution.bean.wave.NewWaveGoodsBean;
import com.example.distribution.bean.wave.NewWavePositionBean;
import com.example.distribution.bean.wave.OutOfStockListBean;
import com.example.distribution.bean.wave.SwitchGoodsBean;
import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.bean.wave.WaveGoodDetailBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.dialog.DisDialogUtil;
import com.example.distribution.dialog.ScanPrintAddressDialog;
import com.example.distribution.model.wave.NewPickingModel;
import com.example.distribution.view.NewPickingView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addsn.GoodsAddSerialByPositionActivity;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.GoodsStockBean;
import df.jky.pda.common.bean.PrintBean;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.printManager.PrintWaveManager;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WavePickingPresenter extends BasePresenter<NewPickingView> implements View.OnClickListener {
    private static String skuId;
    private final NewPickingModel newPickingModel;
    private PickSetBean pickSetBean;
    private final boolean cacheOperateData;                // 是否缓存操作数据
    private NewWavePositionBean currentPositionBean;
    private List<NewPickGoodsBean> realmData;
    double realmPickCount;
    private String rowNos;  // 拣货行号
    private Set<OutOfStockListBean> outOfStockList;
    private Set<String> requestIds;
    private boolean allowSelectStorageUnit;                // 是否允许自定义单位分拣
    private WaveBean dataBean;
    private List<NewWaveGoodsBean.GoodsListBean> goodsList;
    private NewWaveGoodsBean.GoodsListBean currentGoods;
    private String currentExcludeGoods;
    private String switchPositionName;  //调位目标位置
    private RecyclerViewAdapter activityAdapter;
    private String orderType;
    private String markType;    //缺货标记类型
    private WaveDetailListBean data;
    private NewWaveGoodsBean.GoodsListBean outOfStockGoods;
    private int outOfPosition;
    private List<WaveDetailListBean> waveDetailListBeans;
    private PrintWaveManager printWaveManager;
    private PrintBean printBean;
    private int printPrintingTimes;
    private ScanPrintAddressDialog addressDialog;
    private List<NewPickGoodsBean> pickGoodsList;

    /**
     * 查询库位库存
     */
    private void getPositionsStock() {
        List<String> skuIdList = new ArrayList<>();
        for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
            skuIdList.add(goodsListBean.getSkuId());
            // Stock is reset so that goods missing from the response show 0.
            goodsListBean.setStock(0D);
        }
        // Captured so that the callback marks the position that was current when the request was
        // sent.
        final NewWavePositionBean positionBean = currentPositionBean;
        if (!CollectionUtil.isEmpty(skuIdList) && positionBean != null) {
            CommonModel.getPositionsStock(GsonUtil.gsonString(skuIdList), dataBean.getOwnerId(),
                    Arrays.toString(new String[]{positionBean.getPositionsId()}), DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<GoodsStockBean>>>(getView().getActivity()) {
                        @Override
                        public void onSuccess(DFResponse<List<GoodsStockBean>> response) {
                            if (response.getCode() == 200) {
                                List<GoodsStockBean> data = response.getResult().getData();
                                // With no data the position is not marked as loaded.
                                if (CollectionUtil.isEmpty(data)) {
                                    return;
                                }
                                for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                                    for (GoodsStockBean goodsStockBean : data) {
                                        if (goodsListBean.getSkuId().equals(goodsStockBean.getSkuId())) {
                                            goodsListBean.setStock(goodsStockBean.getStock());
                                        }
                                    }
                                }
                                positionBean.setLoadStock(true);
                                if (activityAdapter != null) {
                                    activityAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            super.onError(msg);
                            ToastUtil.toastFailNoSpeak(msg);
                        }
                    });
        }
    }

    /**
     * 开始打印
     */
    private void startPrintWave() {
        // Resets the print counter for each new print run.
        printPrintingTimes = 0;
        // In this mode the address scan dialog is shown instead of printing directly.
        if ("\u626b\u7801\u6253\u5370".equals(printBean.getWavePrintMode())) {
            addressDialog.show();
        } else {
            doPrintWave();
        }
    }

    /**
     * 打印
     */
    private void doPrintWave() {
        printWaveManager.setPrintType(orderType);
        printWaveManager.getWaveLogisticOrder();
        this.orderType = printBean.getWaveBillType();
    }

    /**
     * 缓存拣货数据
     */
    private void savePdGoods() {
        // Nothing is cached when caching is disabled or when there are no pick data.
        if (!cacheOperateData) {
            return;
        }
        if (TextUtils.isEmpty(getPickGoodsAll())) {
            return;
        }
        // The previous cache is cleared so the saved list replaces it and is not merged with it.
        if (!CollectionUtil.isEmpty(realmData)) {
            clearRealm();
        }
        // The cache key is wave id plus store, the same key that getRealmData and clearRealm use.
        RealmUtil.saveOperateData(dataBean.getWaveId() + DFCacheHelper.getStore(), pickGoodsList);
    }


    /**
     * 获取realm中的本地拣货信息
     */
    private void getRealmData() {
        realmPickCount = 0;
        // The cache is read only when nothing is held in memory.
        if (CollectionUtil.isEmpty(realmData)) {
            String pickStr = RealmUtil.selectString(dataBean.getWaveId() + DFCacheHelper.getStore());
            realmData = (GsonUtil.jsonToList(pickStr, NewPickGoodsBean.class));
        }
        if (CollectionUtil.isEmpty(realmData)) {
            return;
        }
        // Keys are skuId + batch text + positionsId. When two entries share a key, the later one
        // replaces the earlier in the map.
        Map<String, NewPickGoodsBean> realmMap = new HashMap<>(16);
        String demPickStr = RealmUtil.selectString(dataBean.getWaveId() + DFCacheHelper.getStore());
        List<NewPickGoodsBean> demDataList = GsonUtil.jsonToList(demPickStr, NewPickGoodsBean.class);
        for (NewPickGoodsBean newPickGoodsBean : demDataList) {
            realmMap.put(newPickGoodsBean.getSkuId() + Util.getText(newPickGoodsBean.getBatchNo()) + newPickGoodsBean.getPositionsId(), newPickGoodsBean);
        }

        // Counts are zeroed first so that the summing loop below is the only source of each key's
        // quantity.
        for (String key : realmMap.keySet()) {
            NewPickGoodsBean newPickGoodsBean = realmMap.get(key);
            assert newPickGoodsBean != null;
            newPickGoodsBean.setPickNum(0);
        }
        // Sums every cached entry into the map entry with the same key, so duplicates add up. For
        // example, two cached entries for one key with 2 and 3 leave that map entry at 5. The
        // realmData objects are not changed, because the map holds a separate parse.
        for (NewPickGoodsBean newPickGoodsBean : realmData) {
            NewPickGoodsBean newPickGoodsBean1 = realmMap.get(newPickGoodsBean.getSkuId() + Util.getText(newPickGoodsBean.getBatchNo()) + newPickGoodsBean.getPositionsId());
            if (newPickGoodsBean1 == null) {
                continue;
            }
            newPickGoodsBean1.setPickNum(newPickGoodsBean1.getPickNum() + newPickGoodsBean.getPickNum());
        }

        for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
            // Goods that already have a pick count from the server are not overwritten from the
            // local cache.
            if (goodsListBean.getOldPickCount() != 0D) {
                continue;
            }
            NewPickGoodsBean newPickGoodsBean = null;
            if (!CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : goodsListBean.getBatchInfoList()) {
                    newPickGoodsBean = realmMap.get(goodsListBean.getSkuId() + batchInfoListBean.getBatchNo() + goodsListBean.getPositionsId());
                    if (newPickGoodsBean == null) {
                        continue;
                    }
                    // The cached entry applies only when it belongs to the current position.
                    if ((newPickGoodsBean.getSkuId() + newPickGoodsBean.getBatchNo() + newPickGoodsBean.getPositionsId())
                            .equals(goodsListBean.getSkuId() + batchInfoListBean.getBatchNo() + currentPositionBean.getPositionsId())) {
                        batchInfoListBean.setBatchPick(newPickGoodsBean.getPickNum());
                        goodsListBean.setPickCount(goodsListBean.getPickCount() + newPickGoodsBean.getPickNum());
                        // Adds only the difference between the cached and the previous batch pick,
                        // so the position total is not counted twice.
                        currentPositionBean.setPickCount(currentPositionBean.getPickCount() + batchInfoListBean.getBatchPick() - batchInfoListBean.getOldBatchPick());
                    }
                }
            } else {
                newPickGoodsBean = realmMap.get(goodsListBean.getSkuId() + goodsListBean.getPositionsId());
                if (newPickGoodsBean == null) {
                    continue;
                }
                if ((newPickGoodsBean.getSkuId() + newPickGoodsBean.getPositionsId())
                        .equals(goodsListBean.getSkuId() + currentPositionBean.getPositionsId())) {
                    // Runs before the goods count is overwritten, because the position total needs
                    // the old value. For example, an old count of 2 and a cached count of 5 add 3
                    // to the position.
                    currentPositionBean.setPickCount(currentPositionBean.getPickCount() + newPickGoodsBean.getPickNum() - goodsListBean.getPickCount());
                    goodsListBean.setPickCount(newPickGoodsBean.getPickNum());
                }
            }
            if (newPickGoodsBean == null) {
                continue;
            }
            // In the submit mode compared here, per-row counts are also restored by matching sku,
            // current position and row number.
            if ("\u6309\u680f\u786e\u8ba4".equals(pickSetBean.getPickSubmit())) {
                for (WaveGoodDetailBean detailBean : goodsListBean.getWaveGoodDetailDTOList()) {
                    for (NewPickGoodsBean realm : realmData) {
                        if ((realm.getSkuId() + realm.getPositionsId() + realm.getRowNo()).equals(goodsListBean.getSkuId()
                                + currentPositionBean.getPositionsId() + detailBean.getRowNo())) {
                            detailBean.setPickCount(realm.getPickNum());
                        }
                    }
                }
            }
            if (newPickGoodsBean.getSkuId().equals(goodsListBean.getSkuId())) {
                // Accumulates the cached quantity over all goods restored in this pass.
                if (realmPickCount == 0) {
                    realmPickCount = newPickGoodsBean.getPickNum();
                } else {
                    realmPickCount = realmPickCount + newPickGoodsBean.getPickNum();
                }

                // Fills the wave detail rows in order, each up to its needPick, while the
                // remainder is strictly greater than that row's need. For example, rows needing 3
                // and 4 with 5 cached give 3 and 2. With exactly 3 cached, everything stays on the
                // first row.
                double pickCount = newPickGoodsBean.getPickNum();
                int j = 0;
                for (int i = 0; i < goodsListBean.getWaveDetailList().size(); i++) {
                    if ((pickCount - goodsListBean.getWaveDetailList().get(i).getNeedPick()) > 0) {
                        pickCount = pickCount - goodsListBean.getWaveDetailList().get(i).getNeedPick();
                        j++;
                    } else {
                        break;
                    }
                }
                // 所有行都已拣满时，剩余数量记到第一行
                if (j >= goodsListBean.getWaveDetailList().size()) {
                    j = 0;
                }
                for (int k = 0; k < j; k++) {
                    goodsListBean.getWaveDetailList().get(k).setPickCount(goodsListBean.getWaveDetailList().get(k).getNeedPick());
                }
                goodsListBean.getWaveDetailList().get(j).setPickCount(pickCount);
            }
        }
    }

    /**
     * 清空realm中的本地拣货信息
     */
    private void clearRealm() {
        // Resetting the in-memory list makes the next getRealmData reload from the cache.
        realmData = new ArrayList<>();
        RealmUtil.deleteString(dataBean.getWaveId() + DFCacheHelper.getStore());
    }


    /**
     * 跳到序列号录入界面
     *
     * @param item goodsListBean
     */
    private void jumpSerialInput(NewWaveGoodsBean.GoodsListBean item) {
        // Remembered so that the serial input result can be applied to this goods item.
        currentGoods = item;
        String title = Util.getString(R.string.common_add_serial_title);
        List<BatchBean> batchBeanList = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(item.getBatchInfoList())) {
            for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean b : item.getBatchInfoList()) {
                BatchBean batchBean = new BatchBean();
                batchBean.setBatchAmount(b.getBatchAmount());
                batchBean.setBatchPick(b.getBatchPick());
                batchBean.setBatchNo(b.getBatchNo());
                batchBeanList.add(batchBean);
            }
        }
        GoodsAddSerialByPositionActivity.start(getView().getActivity(), "波次配货", title, currentPositionBean.getPositionsId(),
                item.getSkuId(), batchBeanList, item.getNeedPick(), Util.getString(R.string.dis_combine_pick_large_tip),
                item.getSnList(), dataBean.getOwnerId(), 2);

    }

    /**
     * 显示商品单位弹窗
     *
     * @param item         goodsListBean
     * @param view         TextView
     * @param goodsPostion goodsPostion
     */
    private void showGoodsUnitPopWindow(final NewWaveGoodsBean.GoodsListBean item, final TextView view, final int goodsPostion) {
        DialogUtil.popupNew(item.getUnitList(), view, position -> {
            String unitName = item.getUnitList().get(position).getUnitName();
            String oldUnitName = StringUtil.val(view.getText().toString());
            // The list is refreshed only when the unit actually changes.
            if (!oldUnitName.equals(unitName)) {
                item.setSelectUnit(unitName);
                activityAdapter.notifyItemChanged(goodsPostion);
            }
        });
    }

    /**
     * 拣货行号
     */
    private void setRowNos(NewWaveGoodsBean.GoodsListBean item) {
        // Collects the row numbers of rows not yet fully picked, comma separated. For example,
        // rows 1 (done), 2 and 3 give "2,3". The result is empty when all rows are complete.
        StringBuilder rowNoString = new StringBuilder();
        for (WaveDetailListBean waveDetailListBean : item.getWaveDetailList()) {
            if (!DoubleUtil.equals(waveDetailListBean.getPickCount(), waveDetailListBean.getNeedPick())) {
                if (!TextUtils.isEmpty(rowNoString.toString())) {
                    rowNoString.append(",");
                    rowNoString.append(waveDetailListBean.getRowNo());
                } else {
                    rowNoString.append(waveDetailListBean.getRowNo());
                }
            }
        }
        rowNos = rowNoString.toString();
    }

    /**
     * 手动选择行 缺货
     */
    private void manualSelection(NewWaveGoodsBean.GoodsListBean goodsListBean, int position) {
        outOfStockGoods = goodsListBean;
        outOfPosition = position;
        DisDialogUtil.showSelectFieldDialog(getView().getActivity(), GsonUtil.gsonString(goodsListBean.getWaveDetailList()),
                goodsListBean.getNeedPick(), (waveDetailListBeanList, pickCount, totalNum) -> {
                    waveDetailListBeans = waveDetailListBeanList;
                    // A new count below what was already submitted is rejected, and nothing is
                    // marked.
                    if (goodsListBean.getOldPickCount() - pickCount > 0) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_less_than_prompt));
                        return;
                    }
                    //标记缺货
                    doMarkOutOfStock();
                    //缺货更新
                    currentPositionBean.setPickCount(currentPositionBean.getPickCount() + pickCount - goodsListBean.getPickCount() - goodsListBean.getOutOfStockQuantity());
                    goodsListBean.setOutOfStockQuantity(totalNum);
                    goodsListBean.setPickCount(pickCount);
                    // Adds the shortage left after this pick. For example, need 10 and pick 7 add
                    // 3.
                    currentPositionBean.setPositionOutStockQuantity(currentPositionBean.getPositionOutStockQuantity() + (goodsListBean.getNeedPick() - goodsListBean.getPickCount()));
                    // The snapshot is taken after the goods list has been updated.
                    currentExcludeGoods = GsonUtil.gsonString(goodsList);
                });
    }

    /**
     * 标记缺货
     */
    private void doMarkOutOfStock() {
        StringBuilder rowNoString = new StringBuilder();
        // Collects the row numbers flagged out of stock in the dialog result.
        for (WaveDetailListBean waveDetailListBean : waveDetailListBeans) {
            if (waveDetailListBean.isOutOfStock()) {
                if (!TextUtils.isEmpty(rowNoString.toString())) {
                    rowNoString.append(",");
                    rowNoString.append(waveDetailListBean.getRowNo());
                } else {
                    rowNoString.append(waveDetailListBean.getRowNo());
                }
            }
        }
        rowNos = rowNoString.toString();
        pdPlanCreate(currentPositionBean.getPositionsId(), skuId);
        // These two mark types move the shortage on. Any other type only marks it.
        if (markType.equals("markAndMoveToWaitPick") || markType.equals("markAndMoveToSinglePick")) {
            setGoodsShortage(skuId);
        } else {
            onlyMark(skuId);
        }
    }

    /**
     * 刷新数据
     */
    private void manualSelectionRefresh() {
        // Copies the shortage flags and quantities from the dialog result onto the goods' rows by
        // matching row number.
        for (WaveDetailListBean waveDetailListBean1 : outOfStockGoods.getWaveDetailList()) {
            for (WaveDetailListBean bean : waveDetailListBeans) {
                if (waveDetailListBean1.getRowNo() == bean.getRowNo()) {
                    waveDetailListBean1.setOutOfStock(bean.isOutOfStock());
                    waveDetailListBean1.setOutOfStockQuantity(bean.getOutOfStockQuantity());
                }
            }
        }
        // Not out of stock means the full need is picked. A shortage equal to the need means
        // nothing is picked. Otherwise the pick is need minus shortage, so need 5 with shortage 2
        // gives 3.
        for (WaveDetailListBean waveDetailListBean : outOfStockGoods.getWaveDetailList()) {
            if (!waveDetailListBean.isOutOfStock()) {
                waveDetailListBean.setPickCount(waveDetailListBean.getNeedPick());
            } else if (DoubleUtil.equals(waveDetailListBean.getOutOfStockQuantity(), (waveDetailListBean.getNeedPick()))) {
                waveDetailListBean.setPickCount(0D);
            } else {
                waveDetailListBean.setPickCount(waveDetailListBean.getNeedPick() - waveDetailListBean.getOutOfStockQuantity());
            }
        }
        activityAdapter.notifyItemChanged(outOfPosition);
        // The existing entry is removed before adding, so each sku and position appears only once.
        removeThisGoods(outOfStockGoods.getSkuId());
        addOutOfStockList(outOfStockGoods.getSkuId());
        setProgressBar();
    }

    /**
     * 移除当前的商品
     *
     * @param skuId 商品id
     */
    private void removeThisGoods(String skuId) {
        if (CollectionUtil.isEmpty(outOfStockList)) {
            return;
        }
        for (OutOfStockListBean outOfStockListBean : outOfStockList) {
            if ((outOfStockListBean.getSkuId() + outOfStockListBean.getPositionsId()).equals(skuId + currentPositionBean.getPositionsId())) {
                // Returns right after removing, so iteration never continues over the changed set.
                outOfStockList.remove(outOfStockListBean);
                return;
            }
        }
    }

    /**
     * 自动分拣
     */
    private void automaticAllocation() {
        if (currentPositionBean == null) {
            LogUtil.e("currentPositionBean == null");
            return;
        }
        // With no pick data only the shortage is recorded. Otherwise the picks are submitted.
        String data = getPickGoodsAll();
        pdPlanCreate(currentPositionBean.getPositionsId(), skuId);
        if (markType.equals("markAndMoveToWaitPick") || markType.equals("markAndMoveToSinglePick")) {
            if (TextUtils.isEmpty(data)) {
                setGoodsShortage(skuId);
            } else {
                doPickGoodsFinish(skuId, data);
            }
        } else {
            if (TextUtils.isEmpty(data)) {
                onlyMark(skuId);
            } else {
                doPickGoodsFinish(skuId, data);
            }
        }
    }



    private void switchPosition(String toPositionName, NewWaveGoodsBean.GoodsListBean goodsListBean) {
        this.switchPositionName = toPositionName;

        SwitchGoodsBean switchGoodsList = new SwitchGoodsBean();
        switchGoodsList.setOldPositionId(currentPositionBean.getPositionsId());
        switchGoodsList.setOldPositionName(currentPositionBean.getPositionsName());
        switchGoodsList.setNewPositionName(toPositionName);
        switchGoodsList.setOwnerId(dataBean.getOwnerId());
        switchGoodsList.setWaveId(dataBean.getWaveId());
        switchGoodsList.setSkuId(goodsListBean.getSkuId());
        switchGoodsList.setSkuName(goodsListBean.getSkuName());
        if (!CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
            for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean b : goodsListBean.getBatchInfoList()) {
                // Batches that are already fully picked are not moved.
                if (DoubleUtil.e(b.getBatchPick(), b.getBatchAmount())) {
                    continue;
                }
                Map<String, BigDecimal> map = new HashMap<>(16);
                // The remaining batch quantity is moved. For example, amount 10 with 4 picked
                // moves 6.
                map.put(b.getBatchNo(), NumberUtil.toBigDecimal(b.getBatchAmount() - b.getBatchPick()));
                switchGoodsList.setBatchNoNeedCount(map);
            }
        } else {
            // Without batches, the unpicked quantity of the goods is moved.
            switchGoodsList.setSkuNeedCount(goodsListBean.getNeedPick() - goodsListBean.getPickCount());
        }
        //调位
        switchPosition(switchGoodsList);

    }

    /**
     * 调位
     *
     * @param switchGoodsBean 需要移位的商品
     */
    private void switchPosition(SwitchGoodsBean switchGoodsBean) {
        // The request id is derived from the request content, so an identical switch is ignored
        // while one is in flight. It is removed on error and on completion so the same switch can
        // be sent again.
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(switchGoodsBean));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        newPickingModel.switchPosition(switchGoodsBean, new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.getCode() == 200) {
                    // Picks made so far are submitted after the switch. Without them the wave
                    // goods are only reloaded.
                    String logicOutData = GsonUtil.gsonString(pickGoodsList);
                    if (!TextUtils.isEmpty(logicOutData)) {
                        doPickGoodsFinish("SWITCH_POSITION_PICK", logicOutData);
                    } else {
                        doRefreshAndJump();
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFail(msg);
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                WavePickingPresenter.this.getView().showProgress(false);
                requestIds.remove(pdaRequestId);
            }
        });
    }

    /**
     * 调位后刷新界面
     */
    private void doRefreshAndJump() {
        getAllWavePickGoods();
    }


    /**
     * 获取波次下所有商品(调整波次里面的商品)
     */
    private void getAllWavePickGoods() {
        newPickingModel.getAllWavePickGoods(dataBean.getWaveId(), new DFHttpCallBack<DFResponse<List<NewWaveGoodsBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<NewWaveGoodsBean>> response) {

                if (200 == response.getCode()) {
                    // When custom units are allowed, goods info is fetched before the wave data
                    // are set.
                    if (allowSelectStorageUnit && !CollectionUtil.isEmpty(response.getResult().getData())) {
                        getGoodsInfosBySkuIds(response.getResult().getData());
                    } else {
                        setWaveData(response.getResult().getData());
                    }
                } else if ("0051510019".equals(response.getSubCode()) || "0051510020".equals(response.getSubCode())) {
                    Util.playFail();
                    DFToast.toast(ResponseUtil.error(response));
                    WavePickingPresenter.this.getView().getActivity().finish();
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }

            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

        });
    }
}
