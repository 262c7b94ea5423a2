package com.example.distribution.presenter.wave;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.wavepick.StationDetailVideoAdapter;
import com.example.distribution.bean.wave.NewWaveGoodsBean;
import com.example.distribution.bean.wave.OutOfStockListBean;
import com.example.distribution.bean.wave.PdPlanCreateBean;
import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.bean.wave.WaveGoodDetailBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.model.wave.NewPickingModel;
import com.example.distribution.util.wave.MarkOutTypeUtil;
import com.example.distribution.view.WavePickByGoodsView;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.DividerItemDecoration;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class WavePickByGoodsPresenter extends BasePresenter<WavePickByGoodsView> implements View.OnClickListener {
    private final NewPickingModel newPickingModel;

    private int paneNum;

    private List<WaveDetailListBean> waveDetailList;

    /**
     * 仓位id
     */
    private static String positionId;

    /**
     * 是否任意选择货位拣货
     */
    private boolean allowSelectStorageUnit;

    /**
     * 标记缺货未选中的行号
     */
    private String rowNos;

    /**
     * 波次基本信息
     */
    private WaveBean dataBean;

    /**
     * 拣货配置信息
     */
    private PickSetBean pickSetBean;

    /**
     * 标记缺货 触发 商品数量合并计算后剔除标记缺货 触发放开
     */
    private boolean markAndRemove;

    /**
     * 本次提交 排除掉之前非本业务下操作的商品数据处理
     */
    private String currentExcludeGoods;

    /**
     * 商品列表
     */
    private List<NewWaveGoodsBean.GoodsListBean> goodsList;

    /**
     * 标记缺货的货位-货品
     */
    private Set<OutOfStockListBean> outOfStockList;
    /**
     * 标记类型
     */
    private String markType;

    /**
     * 商品
     */
    private RecyclerViewAdapter activityAdapter;

    private boolean automaticPicking;

    /**
     * Checked by substring for goods attribute text and for "gift".
     */
    private String automaticSortingType;

    private NewWaveGoodsBean.GoodsListBean currentGoods;

    /**
     * 初始化明细
     */
    private void setRecycleView(RecyclerView rv, List<WaveDetailListBean> waveDetailList, NewWaveGoodsBean.GoodsListBean goodsListBean) {
        StationDetailVideoAdapter adapter = new StationDetailVideoAdapter(getView().getActivity(), waveDetailList, paneNum);
        // Only when free choice of storage unit is allowed does the adapter get the goods bean.
        if (allowSelectStorageUnit) {
            adapter.setWaveGoodsByUnit(goodsListBean);
        }
        // paneNum is the span count, and the grid does not scroll on its own.
        rv.setLayoutManager(new GridLayoutManager(getView().getActivity(), paneNum) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The tag marks that a divider is already attached, so rebinding the same RecyclerView
        // does not stack extra dividers.
        if (rv.getTag() == null) {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(getView().getActivity(), 2, ContextCompat.getColor(getView().getActivity(), R.color.common_grid_item_divider));
            rv.addItemDecoration(itemDecoration);
            rv.setTag(itemDecoration);
        }
        rv.setAdapter(adapter);
    }

    /**
     * 标记缺货已选中的行号
     */
    private void setGoodsShortage(String skuId) {
        getView().showProgress(true);
        newPickingModel.markLackStock(dataBean.getWaveId(), positionId, skuId,
                rowNos, MarkOutTypeUtil.getMarkTypeValue(markType), new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<String> result) {
                        if (result.getCode() == 200) {
                            // markAndRemove is set before the reload so that
                            // refreshQuantityBeforeCulling can restore this session's counts. It
                            // is reset there.
                            markAndRemove = true;
                            clearRealm();
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_mark_out_of_stock_successfully));
                            getAllWavePickGoods();
                            // Locally recorded shortages are dropped once the server has accepted
                            // the mark.
                            outOfStockList.clear();
                        } else {
                            ToastUtil.toastFailNoSpeak(ResponseUtil.error(result));
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showProgress(false);
                        // rowNos is reset after both success and failure, so a later mark never
                        // reuses an earlier selection.
                        rowNos = "";
                    }

                    @Override
                    public void onError(String err) {
                        super.onError(err);
                        ToastUtil.toastFailNoSpeak(err);
                        rowNos = "";
                    }
                });
    }

    /**
     * 标记缺货 默认勾选所有的商品
     */
    private void onlyMark(String skuId) {
        getView().showProgress(true);
        newPickingModel.outOfStock(dataBean.getWaveId(), positionId,
                skuId, rowNos, new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<String> result) {
                        if (result.getCode() == 200) {
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_mark_out_of_stock_successfully));
                            // In manual mark mode the screen is refreshed from the selection.
                            // Otherwise the shortage is recorded locally and the list is rebuilt.
                            if (pickSetBean.isManuallyMark()) {
                                manualSelectionRefresh();
                            } else {
                                addOutOfStockList(skuId, positionId);
                                getPickGoodsByPosition();
                            }
                        } else {
                            ToastUtil.toastFailNoSpeak(ResponseUtil.error(result));
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showProgress(false);
                        rowNos = "";
                    }

                    @Override
                    public void onError(String err) {
                        super.onError(err);
                        ToastUtil.toastFailNoSpeak(err);
                        rowNos = "";
                    }
                });

    }

    /**
     * 添加到对应仓位的缺货商品
     */
    private void addOutOfStockList(String skuId, String repositionId) {
        int position = 0;
        for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
            if (skuId.equals(goodsListBean.getSkuId())) {
                List<WaveDetailListBean> waveDetailList = new ArrayList<>();
                for (WaveDetailListBean waveDetailListBean : goodsListBean.getWaveDetailList()) {
                    // Only rows picked short of needPick are recorded, with the shortage as the
                    // difference. For example, 5 needed and 3 picked gives 2.
                    if (waveDetailListBean.getPickCount() < waveDetailListBean.getNeedPick()) {
                        waveDetailList.add(waveDetailListBean);
                        waveDetailListBean.setOutOfStock(true);
                        goodsListBean.setOutOfStock(true);
                        waveDetailListBean.setOutOfStockQuantity(waveDetailListBean.getNeedPick() - waveDetailListBean.getPickCount());
                    }
                }
                List<BatchBean> batchInfoList = new ArrayList<>();
                if (!CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                    for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean : goodsListBean.getBatchInfoList()) {
                        // For each batch, batchPick on the recorded bean holds the amount still
                        // missing. For example, an amount of 10 with 4 picked gives 6.
                        if (bean.getBatchPick() < bean.getBatchAmount()) {
                            BatchBean batchBean = new BatchBean();
                            batchBean.setBatchNo(bean.getBatchNo());
                            batchBean.setBatchPick(bean.getBatchAmount() - bean.getBatchPick());
                            batchInfoList.add(batchBean);
                        }
                    }
                }
                OutOfStockListBean outOfStockListBean = new OutOfStockListBean();
                outOfStockListBean.setPositionsId(repositionId);
                outOfStockListBean.setSkuId(skuId);
                outOfStockListBean.setImgUrl(goodsListBean.getImgUrl());
                outOfStockListBean.setGoodsName(goodsListBean.getGoodsName());
                outOfStockListBean.setGoodsNo(goodsListBean.getGoodsNo());
                outOfStockListBean.setUnit(goodsListBean.getUnit());
                outOfStockListBean.setSkuName(goodsListBean.getSkuName());
                outOfStockListBean.setSkuBarcode(goodsListBean.getSkuBarcode());
                outOfStockListBean.setWaveDetailListBeans(waveDetailList);
                outOfStockListBean.setBatchNoList(batchInfoList);
                outOfStockListBean.setNeedPick(goodsListBean.getNeedPick());
                outOfStockListBean.setOutOfStock(goodsListBean.getNeedPick() - goodsListBean.getPickCount());
                // The goods is recorded as out of stock only when at least one row is short.
                if (!CollectionUtil.isEmpty(outOfStockListBean.getWaveDetailListBeans())) {
                    outOfStockList.add(outOfStockListBean);
                }
                // If skuId matches no goods, position stays 0 and item 0 is refreshed. skuId must
                // not be null.
                position = goodsListBean.getPosition();

                // In "按栏确认" mode, pick counts are copied onto the detail DTO rows that have the
                // same row number.
                if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                    for (WaveDetailListBean waveDetail : goodsListBean.getWaveDetailList()) {
                        for (WaveGoodDetailBean waveGoodDetailBean : goodsListBean.getWaveGoodDetailDTOList()) {
                            if (ObjectUtil.equals(waveDetail.getRowNo(), waveGoodDetailBean.getRowNo())) {
                                waveGoodDetailBean.setPickCount(waveDetail.getPickCount());
                            }
                        }
                    }
                }

                // Only the first goods with this skuId is handled.
                break;
            }
        }
        activityAdapter.notifyItemChanged(position);
    }

    /**
     * 修改商品缺货后重新分配
     */
    private void setGoodsShortageReassign(String skuId) {
        getView().showProgress(true);
        newPickingModel.setGoodsShortageReassign(dataBean.getWaveId(), positionId, skuId, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<Object> result) {
                if (result.getCode() == 200) {
                    clearRealm();
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_redistribution));
                    getAllWavePickGoods();
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(result));
                    // If reassignment is rejected, the goods is marked as short instead.
                    setGoodsShortage(skuId);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }

            @Override
            public void onError(String err) {
                super.onError(err);
                ToastUtil.toastFailNoSpeak(err);
            }
        });
    }

    /**
     * 库位盘点建单
     */
    private void pdPlanCreate(String positionsId, String skuId) {
        PdPlanCreateBean bean = new PdPlanCreateBean();
        bean.setWarehouseId(DFCacheHelper.getStore());
        bean.setOwnerId(dataBean.getOwnerId());
        bean.setPositionsId(positionsId);
        // The bean is tied to this wave through its wave number.
        bean.setType("3");
        bean.setRelNo(dataBean.getWaveNo());
        List<String> skuIdList = new ArrayList<>();
        skuIdList.add(skuId);
        bean.setSkuIdList(skuIdList);
        // When the cached member name is "100000", no count plan is sent and no progress is shown.
        if (DFCacheHelper.getMemberName().equals("100000")) {
            return;
        }
        getView().showProgress(true);
        newPickingModel.pdPlanCreate(GsonUtil.gsonString(bean), new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> result) {
            }

            @Override
            public void onError(String err) {
                ToastUtil.toastFailNoSpeak(err);
                super.onError(err);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The view may be gone by the time the request completes.
                if (getView() != null) {
                    getView().showProgress(false);
                }
            }
        });
    }

    /**
     * 根据货位查找商品
     */
    private void getPickGoodsByPosition() {
        // Order matters here. Rows are merged first, then shortage colours are matched by row
        // number, and then quantities are restored. refreshQuantityBeforeCulling also clears the
        // mark flags on every call.
        getGoodsList();
        fieldSummary();
        // Detail rows are sorted by row number after fieldSummary, because fieldSummary appends
        // the merged rows at the end of each list.
        for (NewWaveGoodsBean.GoodsListBean goods : goodsList) {
            if (!CollectionUtil.isEmpty(goods.getWaveDetailList())) {
                Collections.sort(goods.getWaveDetailList(), (obj1, obj2) -> obj1.getRowNo() - obj2.getRowNo());
            }
        }
        if (!CollectionUtil.isEmpty(outOfStockList)) {
            setRowNoColor();
        }
        getPositionsStock();
        setConfirmPositionHint();
        refreshQuantityBeforeCulling(goodsList);
        getRealmData();
        // Expects getGoodsList to leave at least one goods entry; get(0) throws on an empty list.
        currentGoods = goodsList.get(0);
        currentGoods.setSelected(true);
        if (activityAdapter != null) {
            activityAdapter.setNewData(goodsList);
        }
        if (dataBean.getWaveStatus() != 2) {
            updateGiveaway();
        }
        setProgressBar();
    }

    /**
     * 标记缺货剔除后 恢复本次已拣的数量
     */
    private void refreshQuantityBeforeCulling(List<NewWaveGoodsBean.GoodsListBean> goodsList) {
        // Restores only quantities picked in this session, which is pickCount minus oldPickCount.
        // For example, 8 picked with 5 already saved adds 3 back. It runs once per mark, since
        // both flags are cleared afterwards.
        if (pickSetBean.isManuallyMark() && markAndRemove && currentExcludeGoods != null) {
            List<NewWaveGoodsBean.GoodsListBean> gList = GsonUtil.jsonToList(currentExcludeGoods, NewWaveGoodsBean.GoodsListBean.class);
            for (NewWaveGoodsBean.GoodsListBean goods : gList) {
                double pickCount = goods.getPickCount() - goods.getOldPickCount();
                if (pickCount > 0) {
                    for (NewWaveGoodsBean.GoodsListBean g : goodsList) {
                        if (g.getSkuId().equals(goods.getSkuId())) {
                            setCount(g, pickCount);
                            g.setOutOfStockQuantity(goods.getOutOfStockQuantity());
                        }
                    }
                }
            }
        }
        markAndRemove = false;
        currentExcludeGoods = null;
    }

    /**
     * 标记缺货的商品行号颜色
     */
    private void setRowNoColor() {
        for (OutOfStockListBean stockList : outOfStockList) {
            for (NewWaveGoodsBean.GoodsListBean goods : goodsList) {
                // Rows are matched by position, SKU and then row number. The break is safe because
                // fieldSummary leaves one row per row number.
                if (stockList.getPositionsId().equals(goods.getPositionsId()) && stockList.getSkuId().equals(goods.getSkuId())) {
                    goods.setOutOfStock(true);
                    if (!CollectionUtil.isEmpty(stockList.getWaveDetailListBeans())) {
                        for (WaveDetailListBean stockData : stockList.getWaveDetailListBeans()) {
                            for (WaveDetailListBean goodsList : goods.getWaveDetailList()) {
                                if (stockData.getRowNo() == goodsList.getRowNo()) {
                                    goodsList.setOutOfStock(true);
                                    goodsList.setOutOfStockQuantity(stockData.getOutOfStockQuantity());
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 字段汇总
     */
    private void fieldSummary() {
        for (NewWaveGoodsBean.GoodsListBean goods : goodsList) {
            if (!CollectionUtil.isEmpty(goods.getWaveDetailList())) {
                Set<Integer> rowNoList = new HashSet<>();
                for (WaveDetailListBean detailListBean : goods.getWaveDetailList()) {
                    rowNoList.add(detailListBean.getRowNo());
                }
                for (int rowNo : rowNoList) {
                    List<WaveDetailListBean> list = new ArrayList<>();
                    for (WaveDetailListBean detailListBean : goods.getWaveDetailList()) {
                        if (rowNo == detailListBean.getRowNo()) {
                            list.add(detailListBean);
                        }
                    }
                    // Rows sharing a row number are folded into one. For example, two rows with
                    // row number 3 and needPick 2 and 5 become one row with needPick 7. The zero
                    // checks just start each sum from the first value.
                    double total = 0;
                    double pickCount = 0;
                    for (WaveDetailListBean bean : list) {
                        if (total == 0) {
                            total = bean.getNeedPick();
                        } else {
                            total += bean.getNeedPick();
                        }
                        if (pickCount == 0) {
                            pickCount = bean.getOldPickCount();
                        } else {
                            pickCount += bean.getOldPickCount();
                        }
                    }
                    // The merged row is a JSON copy of the first row with this row number, so the
                    // original rows are not changed; only the copy gets the summed needPick and
                    // oldPickCount.
                    WaveDetailListBean bean = GsonUtil.gsonToBean(GsonUtil.gsonString(list.get(0)), WaveDetailListBean.class);
                    if (bean != null) {
                        bean.setNeedPick(total);
                        bean.setOldPickCount(pickCount);
                    }
                    // Removal happens on a CopyOnWriteArrayList copy, so removing rows while
                    // iterating does not throw. The merged row is appended last, which leaves the
                    // list out of row order.
                    CopyOnWriteArrayList<WaveDetailListBean> detailListBeans = new CopyOnWriteArrayList<>(goods.getWaveDetailList());
                    for (WaveDetailListBean detailListBean : detailListBeans) {
                        if (detailListBean.getRowNo() == rowNo) {
                            detailListBeans.remove(detailListBean);
                        }
                    }
                    goods.getWaveDetailList().clear();
                    goods.getWaveDetailList().addAll(detailListBeans);
                    goods.getWaveDetailList().add(bean);
                }
            }
        }
    }

    /**
     * 更新赠品分配数量 with 后台数据
     */
    private void updateGiveaway() {
        // Without automatic picking, gift quantities are left as loaded.
        if (!automaticPicking) return;
        for (NewWaveGoodsBean.GoodsListBean goods : goodsList) {

            boolean waveDeail = false;

            for (WaveDetailListBean detailListBean : goods.getWaveDetailList()) {
                if ("1".equals(detailListBean.getIsGift()) && !TextUtils.isEmpty(automaticSortingType) && automaticSortingType.contains("gift")) {
                    waveDeail = true;
                    break;
                }
            }

            if (waveDeail) {
                // Gift counts are distributed only while the goods has a pick count of 0.
                if (DoubleUtil.equals(goods.getPickCount(), 0.0)) {
                    for (WaveDetailListBean detailListBean : goods.getWaveDetailList()) {
                        if ("1".equals(detailListBean.getIsGift())) {
                            if (goods.getPickCount() > detailListBean.getGiftCount()) {
                                detailListBean.setPickCountTotal(detailListBean.getGiftCount());
                                goods.setPickCount(goods.getPickCount() - detailListBean.getGiftCount());
                            } else {
                                detailListBean.setPickCountTotal(detailListBean.getGiftCount());
                                goods.setPickCount(detailListBean.getGiftCount());
                            }
                        }
                    }

                    // The goods count is handed out across rows in order, each row capped at its
                    // needPick. For example, 5 over rows needing 3 and 4 gives 3, then 2.
                    for (WaveDetailListBean detailListBean : goods.getWaveDetailList()) {
                        if (goods.getPickCount() > detailListBean.getNeedPick()) {
                            detailListBean.setPickCount(detailListBean.getNeedPick());
                            goods.setPickCount(goods.getPickCount() - detailListBean.getNeedPick());
                        } else {
                            detailListBean.setPickCount(goods.getPickCount());
                        }
                    }
                }
            }
        }
    }

    /**
     * 实际的拣货量 this is pickCountTotal
     * 自动分配：（实际分配量 - 之前分配的量）
     * 自动完成量（Min(赠品实际分配量，赠品签收量)）
     */
    private void automaticSorting() {
        // Automatic filling runs only when the wave status is not 2, automatic picking is on and
        // the submit mode is "按货确认".
        if (dataBean.getWaveStatus() == 2 || !automaticPicking || !"按货确认".equals(pickSetBean.getPickSubmit()))
            return;

        for (NewWaveGoodsBean.GoodsListBean goods : goodsList) {
            // Goods with serial numbers are never auto-filled.
            if ("1".equals(goods.getIsSn())) {
                //序列号 这个需要拣货员自己扫描
                continue;
            }
            // Only goods with nothing picked are auto-filled, so a goods that already has a count
            // is never overwritten.
            if (DoubleUtil.equals(goods.getPickCount(), 0.0)) {
                //商品属性 普通批次
                if (!TextUtils.isEmpty(automaticSortingType) && automaticSortingType.contains(Util.getText(goods.getGoodsAttr()))
                        && "1".equals(goods.getIsBatch()) && !CollectionUtil.isEmpty(goods.getBatchInfoList())) {
                    for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean : goods.getBatchInfoList()) {
                        bean.setBatchPick(0);
                    }
                }

                for (WaveDetailListBean detailListBean : goods.getWaveDetailList()) {
                    // Goods whose attribute text occurs in automaticSortingType have every row,
                    // the goods and every batch set to the full required amount.
                    if (!TextUtils.isEmpty(automaticSortingType) && automaticSortingType.contains(Util.getText(goods.getGoodsAttr()))) {
                        detailListBean.setPickCount(detailListBean.getNeedPick());
                        goods.setPickCount(goods.getNeedPick());
                        if ("1".equals(goods.getIsBatch())) {
                            for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean : goods.getBatchInfoList()) {
                                bean.setBatchPick(bean.getBatchAmount());
                            }
                        }
                        continue;
                    }
                    if ("1".equals(detailListBean.getIsGift()) && !TextUtils.isEmpty(automaticSortingType) && automaticSortingType.contains("gift")) {

                        // The gift quantity is clamped against pickCountTotal. With no total, it
                        // is capped at needPick. A total above giftCount gives 0. A total below
                        // giftCount, such as 2 against 4, gives 2.
                        if (detailListBean.getPickCountTotal() == 0) {
                            if (detailListBean.getGiftCount() > detailListBean.getNeedPick()) {
                                detailListBean.setGiftCount(detailListBean.getNeedPick());
                            }
                        } else if (detailListBean.getPickCountTotal() > detailListBean.getGiftCount()) {
                            detailListBean.setGiftCount(0);
                        } else if (detailListBean.getPickCountTotal() < detailListBean.getGiftCount()) {
                            detailListBean.setGiftCount(detailListBean.getPickCountTotal());
                        }

                        detailListBean.setPickCount(detailListBean.getGiftCount());
                        goods.setPickCount(goods.getPickCount() + detailListBean.getGiftCount());

                        if ("1".equals(goods.getIsBatch())) {
                            double batchPick = detailListBean.getGiftCount();

                            // With a single batch, the whole gift quantity goes to it without
                            // checking its amount.
                            if (goods.getBatchInfoList().size() == 1) {
                                NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean = goods.getBatchInfoList().get(0);
                                bean.setBatchPick(bean.getBatchPick() + batchPick);
                                continue;
                            }

                            // Each batch that is short of its amount is filled completely, in list
                            // order, until the gift quantity is used. For example, gift 5 with
                            // gaps of 3 and 4 fills the first batch, leaves 2, then fills the
                            // second and stops.
                            for (int i = 0; i < goods.getBatchInfoList().size(); i++) {
                                NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean = goods.getBatchInfoList().get(i);
                                if (bean.getBatchPick() < bean.getBatchAmount()) {
                                    batchPick = batchPick - (bean.getBatchAmount() - bean.getBatchPick());
                                    bean.setBatchPick(bean.getBatchAmount());
                                }
                                if (batchPick <= 0) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (activityAdapter != null) {
            activityAdapter.notifyDataSetChanged();
        }
        setProgressBar();
    }

}
