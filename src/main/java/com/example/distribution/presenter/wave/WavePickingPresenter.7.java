package com.example.distribution.presenter.wave;

import android.text.TextUtils;
import android.view.View;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.NewPickGoodsBean;
import com.example.distribution.bean.wave.NewWaveGoodsBean;
import com.example.distribution.bean.wave.NewWavePositionBean;
import com.example.distribution.bean.wave.OutOfStockListBean;
import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.bean.wave.WavePickCullingBean;
import com.example.distribution.bean.wave.WavePickResultBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.dialog.DisDialogUtil;
import com.example.distribution.dialog.OutOfStockRowNoDialog;
import com.example.distribution.dialog.WaveCullGoodsDialog;
import com.example.distribution.model.wave.NewPickingModel;
import com.example.distribution.view.NewPickingView;
import df.jky.pda.common.bean.PositionsBean;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Presenter for wave picking. It keeps pick counts per position and goods while the user pages
 * through positions, and submits them to the server.
 */
public class WavePickingPresenter extends BasePresenter<NewPickingView> implements View.OnClickListener {

    private final NewPickingModel newPickingModel;
    /**
     * 出库单的位置明细
     */
    private List<NewWavePositionBean> positionList;
    /**
     * 波次所有的商品
     */
    private List<NewWaveGoodsBean> allGoodsList;
    /**
     * 波次所有的商品根据positionsId放到map集合
     */
    private Map<String, List<NewWaveGoodsBean.GoodsListBean>> allGoodsMap;
    /**
     * 当前仓位的商品
     */
    private List<NewWaveGoodsBean.GoodsListBean> goodsList;
    /**
     * 下一个仓位的商品
     */
    private List<NewWaveGoodsBean.GoodsListBean> nextGoodsList;
    /**
     * 缺货行号
     */
    private Set<OutOfStockListBean> outOfStockList;
    /**
     * 当前波次的所有数据
     */
    private WaveBean dataBean;
    /**
     * 当前波次的基础数据
     */
    private WaveDetailListBean data;
    /**
     * 商品适配
     */
    private RecyclerViewAdapter activityAdapter;
    /**
     * 商品信息
     */
    private List<NewPickGoodsBean> pickGoodsList;
    /**
     * 当前仓位
     */
    private NewWavePositionBean currentPositionBean;
    /**
     * 是否重新分仓
     */
    private boolean resetPosition;
    /**
     * 拣货数据
     */
    private String pickData;
    /**
     * 出库设置
     */
    private PickSetBean pickSetBean;
    /**
     * 波次还有多少未拣货
     */
    private double waveNeedPick;
    /**
     * 暂存加密id
     */
    private Set<String> requestIds;
    /**
     * 是否拣货完成
     */
    private boolean isPickOk;
    /**
     * 是否自动拣货
     */
    private boolean automaticPicking;
    /**
     * 自动捡货类型
     */
    private String automaticSortingType;
    /**
     * 缺货商品
     */
    private NewWaveGoodsBean.GoodsListBean outOfStockGoods;
    /**
     * 缺货行号弹窗
     */
    private OutOfStockRowNoDialog outOfStockRowNoDialog;
    /**
     * 第一次拣货标志位
     */
    private String isFirstPick;
    /**
     * 所有拣货仓位集合
     */
    private List<PositionsBean> popupPositionList;

    private void getNextPickGoods() {
        // Does nothing on the last page, since no next position exists.
        if (getView().getViewPager().getCurrentItem() != positionList.size() - 1) {
            NewWavePositionBean bean = positionList.get(getView().getViewPager().getCurrentItem() + 1);
            nextGoodsList = allGoodsMap.get(bean.getPositionsId());
            if (nextGoodsList != null) {
                // 根据波次明细行号排序
                for (NewWaveGoodsBean.GoodsListBean bean2 : nextGoodsList) {
                    if (!CollectionUtil.isEmpty(bean2.getWaveDetailList())) {
                        // Sorts detail lines by row number so later filling and display follow row
                        // order.
                        Collections.sort(bean2.getWaveDetailList(), (a, b) -> a.getRowNo() - b.getRowNo());
                    }
                }
            }
            checkField();
        }
    }

    /**
     * 更新是否赠送
     */
    private void updateGiveaway() {
        // Gift redistribution runs only when automatic picking is on.
        if (!automaticPicking) {
            return;
        }
        for (NewWaveGoodsBean.GoodsListBean bean1 : goodsList) {
            boolean isGift = false;
            for (WaveDetailListBean bean2 : bean1.getWaveDetailList()) {
                if ("1".equals(bean2.getIsGift()) && !TextUtils.isEmpty(automaticSortingType) && automaticSortingType.contains("gift")) {
                    isGift = true;
                    break;
                }
            }
            // Only goods with a gift line and no pick yet are redistributed, with gift lines
            // filled before regular lines.
            if (isGift && DoubleUtil.equals(bean1.getPickCount(), 0.0)) {
                // 赠品在正品前面循环
                for (WaveDetailListBean bean2 : bean1.getWaveDetailList()) {
                    if ("1".equals(bean2.getIsGift())) {
                        if (bean1.getPickCount() > bean2.getGiftCount()) {
                            bean2.setPickCountTotal(bean2.getGiftCount());
                            bean1.setPickCount(bean1.getPickCount() - bean2.getGiftCount());
                        } else {
                            bean2.setPickCountTotal(bean2.getGiftCount());
                            bean1.setPickCount(bean2.getGiftCount());
                        }
                    }
                }
                // 正品在赠品的后面
                for (WaveDetailListBean bean2 : bean1.getWaveDetailList()) {
                    // Fills each detail line up to its need, in list order, drawing from the goods
                    // count. For example, a count of 5 over needs 3 and 4 gives 3, then 2.
                    if (bean1.getPickCount() > bean2.getNeedPick()) {
                        bean2.setPickCount(bean2.getNeedPick());
                        bean1.setPickCount(bean1.getPickCount() - bean2.getNeedPick());
                    } else {
                        bean2.setPickCount(bean1.getPickCount());
                    }
                }
            }
        }
    }

    /**
     * 自动拣货配置
     */
    private void automaticSorting() {
        // 波次未拣货完成
        if (dataBean.getWaveStatus() != 2) {
            if (automaticPicking) {
                // Auto-fill applies only in the "按货确认" submit mode, only to non-SN goods, and only
                // to goods with no pick yet, so counts already entered are kept.
                if ("按货确认".equals(pickSetBean.getPickSubmit())) {
                    for (NewWaveGoodsBean.GoodsListBean bean1 : goodsList) {
                        // 非sn商品
                        if (!"1".equals(bean1.getIsSn())) {
                            // 未拣货商品进来
                            if (DoubleUtil.equals(bean1.getPickCount(), 0.0)) {
                                // Batches of goods that will be auto-filled are reset to 0 first,
                                // so the full refill further down does not add to an earlier pick.
                                if (!TextUtils.isEmpty(automaticSortingType) && automaticSortingType.contains(Util.getText(bean1.getGoodsAttr())) && "1".equals(bean1.getIsBatch())) {
                                    if (!CollectionUtil.isEmpty(bean1.getBatchInfoList())) {
                                        for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean : bean1.getBatchInfoList()) {
                                            bean.setBatchPick(0.0);
                                        }
                                    }
                                }
                                for (WaveDetailListBean bean2 : bean1.getWaveDetailList()) {
                                    if (!TextUtils.isEmpty(automaticSortingType) && automaticSortingType.contains(Util.getText(bean1.getGoodsAttr()))) {
                                        // 商品属性符合自动拣货类型
                                        bean2.setPickCount(bean2.getNeedPick());
                                        bean1.setPickCount(bean1.getNeedPick());
                                        currentPositionBean.setPickCount(currentPositionBean.getPickCount() + bean1.getNeedPick());
                                        // 批次管理商品
                                        if ("1".equals(bean1.getIsBatch())) {
                                            for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean : bean1.getBatchInfoList()) {
                                                bean.setBatchPick(bean.getBatchAmount());
                                            }
                                        }
                                    } else if ("1".equals(bean2.getIsGift())) {
                                        // The gift count is capped by what has been recorded. With
                                        // nothing recorded, it is capped at need (gift 5, need 3
                                        // gives 3). A recorded total above the gift count gives 0.
                                        // A total below it gives the total (total 2, gift 5 gives
                                        // 2).
                                        if (!TextUtils.isEmpty(automaticSortingType) && automaticSortingType.contains("gift")) {
                                            // 赠品
                                            if (bean2.getPickCountTotal() == 0) {
                                                if (bean2.getGiftCount() > bean2.getNeedPick()) {
                                                    bean2.setGiftCount(bean2.getNeedPick());
                                                }
                                            } else if (bean2.getPickCountTotal() > bean2.getGiftCount()) {
                                                bean2.setGiftCount(0.0);
                                            } else if (bean2.getPickCountTotal() < bean2.getGiftCount()) {
                                                bean2.setGiftCount(bean2.getPickCountTotal());
                                            }
                                            bean2.setPickCount(bean2.getGiftCount());
                                            bean1.setPickCount(bean1.getPickCount() + bean2.getGiftCount());
                                            currentPositionBean.setPickCount(currentPositionBean.getPickCount() + bean2.getGiftCount());
                                            // 批次管理商品
                                            if ("1".equals(bean1.getIsBatch())) {
                                                // Spreads the gift quantity over batches. With one
                                                // batch, that batch takes all of it. Otherwise each
                                                // unfinished batch is set to its full amount and its
                                                // shortfall is taken from pick, stopping once pick
                                                // is 0 or less. For example, pick 4 with batches 3/1
                                                // and 5/0 leaves 2 after the first batch and -3
                                                // after the second.
                                                double pick = bean2.getGiftCount();
                                                // 如果只有一条批次信息
                                                if (bean1.getBatchInfoList().size() == 1) {
                                                    NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean = bean1.getBatchInfoList().get(0);
                                                    batchInfoListBean.setBatchPick(batchInfoListBean.getBatchPick() + pick);
                                                } else {
                                                    // 如果有多条批次信息
                                                    for (int i = 0; i < bean1.getBatchInfoList().size(); i++) {
                                                        NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean = bean1.getBatchInfoList().get(i);
                                                        if (batchInfoListBean.getBatchPick() < batchInfoListBean.getBatchAmount()) {
                                                            pick -= (batchInfoListBean.getBatchAmount() - batchInfoListBean.getBatchPick());
                                                            batchInfoListBean.setBatchPick(batchInfoListBean.getBatchAmount());
                                                        }
                                                        // 如果更新完数量小于等于 0，则跳出循环
                                                        if (pick <= 0) {
                                                            break;
                                                        }
                                                    }

                                                }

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
                    // Totals are recalculated after the auto-filled counts are in place.
                    calculationPickNum(false);
                }
            }
        }
    }

    /**
     * 拣货
     */
    private void pickGoods(final String slide, final int position) {
        // 重新分仓会清空仓位 判断当前仓位是否为空
        if (resetPosition) {
            resetPosition = false;
            return;
        }
        // The next-position hint shows only in scan-to-jump mode and only while a page exists
        // after the current one.
        if ("扫描货位跳转".equals(pickSetBean.getPositionJumpType())) {
            if (positionList != null) {
                int currentPosition = getView().getViewPager().getCurrentItem() + 1;
                if (currentPosition < positionList.size()) {
                    getView().getLayoutNextPosition().setVisibility(View.VISIBLE);
                    setPositionText();
                } else {
                    getView().getLayoutNextPosition().setVisibility(View.GONE);
                }
            } else {
                getView().getLayoutNextPosition().setVisibility(View.GONE);
            }
        } else {
            getView().getLayoutNextPosition().setVisibility(View.GONE);
        }
        // upPositionPick runs before currentPositionBean is replaced, so it still works on the
        // position being left.
        if ("left".equals(slide)) {
            if (position <= positionList.size()) {
                upPositionPick();
                currentPositionBean = positionList.get(position);
                getView().getTvOnLocation().setText(currentPositionBean.getPositionsName());
            }
        } else if ("right".equals(slide)) {
            if (position >= 0) {
                upPositionPick();
                currentPositionBean = positionList.get(position);
                getView().getTvOnLocation().setText(currentPositionBean.getPositionsName());
            }
        }
        // 临时拣货仓位提交状态处理
        for (PositionsBean bean : popupPositionList) {
            if (currentPositionBean.getPositionsName() == null) {
                return;
            }
            boolean equals = currentPositionBean.getPositionsName().equals(bean.getPositionName());
            bean.setSelected(equals);
        }
        String setPickGoods;
        if (position == -1) {
            setPickGoods = getPickGoodsAll();
        } else {
            setPickGoods = getPickGoods();
        }
        // 提交拣货信息
        if (!TextUtils.isEmpty(setPickGoods) && dataBean.getWaveStatus() != 2) {
            // 相同的拣货数据不重复提交
            String pdaRequestId = MD5Util.getMd5Value(setPickGoods);
            if (requestIds.contains(pdaRequestId)) {
                return;
            } else {
                requestIds.add(pdaRequestId);
            }
            String pickStr = setPickGoods;
            // The pick details are serialized before the request is sent. The success handler then
            // marks exactly what was submitted, even if pickGoodsList changes while the request is
            // pending.
            String pickDetails = GsonUtil.gsonString(pickGoodsList);
            newPickingModel.pickGoodsList(setPickGoods, isFirstPick, new DFHttpCallBack<DFResponse<WavePickResultBean>>(getView().getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<WavePickResultBean> data) {
                    if (data.getCode() == 200) {
                        WavePickResultBean bean = data.getResult().getData();
                        if (bean == null) {
                            return;
                        }
                        isFirstPick = "0";
                        // 重新设置仓位拣货信息
                        setPositionPick();
                        List<NewPickGoodsBean> newPickGoodsBeanList = GsonUtil.jsonToList(pickDetails, NewPickGoodsBean.class);
                        for (NewWaveGoodsBean goodsBean : allGoodsList) {
                            for (NewWaveGoodsBean.GoodsListBean bean1 : goodsBean.getGoodsList()) {
                                for (NewPickGoodsBean bean2 : newPickGoodsBeanList) {
                                    // Goods are matched by the joined positionsId and skuId.
                                    // oldPickCount then records the count the server has accepted
                                    // for that goods on that position.
                                    if ((bean1.getPositionsId() + bean1.getSkuId()).equals(bean2.getPositionsId() + bean2.getSkuId())) {
                                        bean1.setOldPickCount(bean1.getPickCount());
                                    }
                                }
                            }
                        }
                        WavePickingPresenter.this.pickData = "";
                        WavePickingPresenter.this.waveNeedPick = NumberUtil.parseDouble(bean.getUnPickNum());
                        isPickOk = false;
                        // The wave counts as finished only when the unpicked number, formatted by
                        // CountUtil, reads "0".
                        if ("0".equals(CountUtil.countToStr(bean.getUnPickNum()))) {
                            isPickOk = true;
                            waveFinish("pick");
                        }
                        // Position -1 means all positions were submitted together. A partly picked
                        // wave then shows a success toast and moves on through wavePickGo.
                        if (!isPickOk && position == -1) {
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_picking_success));
                            wavePickGo();
                        }
                    } else {
                        if (!"00512100187".equals(data.getSubCode())) {
                            ToastUtil.toastFail(data.getMsg(), data.getResult().getContextId(), data.getSubCode());
                        }
                        // This sub code opens the culled-goods dialog for the payload that was
                        // just sent. The failure toast above is skipped only for the other listed
                        // sub code.
                        if ("0051510003".equals(data.getSubCode())) {
                            pickingCulling(pickStr);
                        }
                    }
                }

                @Override
                public void onError(String msg) {
                    Util.playFail();
                    PrintUtil.toastMakeText(msg);
                    requestIds.remove(pdaRequestId);
                    super.onError(msg);
                }

                @Override
                public void onComplete() {
                    requestIds.remove(pdaRequestId);
                    super.onComplete();
                }
            });
        }
    }

    /**
     * 直接提交拣货
     */
    private void onlyPick() {
        // With nothing left to submit, the wave goes straight to the finish step.
        String pickStr = getPickGoodsAll();
        if (TextUtils.isEmpty(pickStr)) {
            waveFinish("pick");
            return;
        }
        getView().showProgress(true);
        String pickDetails = GsonUtil.gsonString(pickGoodsList);

        newPickingModel.pickGoodsList(pickStr, isFirstPick, new DFHttpCallBack<DFResponse<WavePickResultBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<WavePickResultBean> data) {
                if (data.getCode() == 200) {
                    List<NewPickGoodsBean> newPickGoodsBeanList = GsonUtil.jsonToList(pickDetails, NewPickGoodsBean.class);
                    for (NewWaveGoodsBean goodsBean : allGoodsList) {
                        for (NewWaveGoodsBean.GoodsListBean bean1 : goodsBean.getGoodsList()) {
                            for (NewPickGoodsBean bean2 : newPickGoodsBeanList) {
                                if ((bean1.getPositionsId() + bean1.getSkuId()).equals(bean2.getPositionsId() + bean2.getSkuId())) {
                                    bean1.setOldPickCount(bean1.getPickCount());
                                }
                            }
                        }
                    }
                    isFirstPick = "0";
                    waveFinish("pick");
                } else {
                    if ("0051510003".equals(data.getSubCode())) {
                        pickingCulling(pickStr);
                    }
                    ToastUtil.toastFail(data.getMsg(), data.getResult().getContextId(), data.getSubCode());
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                super.onError(msg);
            }

            @Override
            public void onComplete() {
                // The view may already be detached when the request ends.
                if (getView() != null) {
                    getView().showProgress(false);
                }
                super.onComplete();
            }
        });
    }

    /**
     * 临时拣货被剔除
     */
    private void pickingCulling(String pickData) {
        // Lists each submitted line from the rejected payload, grouped by row number, in a dialog.
        // Confirming clears the stored data and reloads all wave goods. Group order follows the
        // HashMap and is not fixed.
        List<NewPickGoodsBean> pickBeans = GsonUtil.jsonToList(pickData, NewPickGoodsBean.class);
        if (!CollectionUtil.isEmpty(pickBeans)) {
            List<WavePickCullingBean.GoodsDetailBean> pickCullingGoods = new ArrayList<>();
            for (NewPickGoodsBean bean : pickBeans) {
                WavePickCullingBean.GoodsDetailBean detailBean = new WavePickCullingBean.GoodsDetailBean();
                detailBean.setGoodsNo(bean.getGoodsNo());
                detailBean.setSpecNo(bean.getSpecNo());
                detailBean.setSkuBarcode(bean.getSkuBarcode());
                detailBean.setRowNo(bean.getRowNo());
                detailBean.setCount(bean.getPickNum());
                detailBean.setPositionName(bean.getPositionName());
                bean.setMatched(true);
                pickCullingGoods.add(detailBean);
            }
            // 根据行号分组
            Map<String, List<WavePickCullingBean.GoodsDetailBean>> groupByRowNo = new HashMap<>(16);
            for (WavePickCullingBean.GoodsDetailBean goodsDetailBean : pickCullingGoods) {
                List<WavePickCullingBean.GoodsDetailBean> details = groupByRowNo.get(goodsDetailBean.getRowNo());
                if (CollectionUtil.isEmpty(details)) {
                    details = new ArrayList<>();
                }
                details.add(goodsDetailBean);
                groupByRowNo.put(goodsDetailBean.getRowNo(), details);
            }
            List<WavePickCullingBean> waveGoodsChecks = new ArrayList<>();
            // 按行号组装弹窗展示数据
            for (String key : groupByRowNo.keySet()) {
                final WavePickCullingBean checkBean = new WavePickCullingBean();
                checkBean.setRowNo(Util.getText(key));
                checkBean.setPositionName(groupByRowNo.get(key).get(0).getPositionName());
                checkBean.setGoodsList(groupByRowNo.get(key));
                waveGoodsChecks.add(checkBean);
            }
            WaveCullGoodsDialog cullGoodsDialog = new WaveCullGoodsDialog(getView().getActivity(), waveGoodsChecks, () -> {
                // 清除暂存数据
                clearRealm();
                getAllWavePickGoods();
            });
            cullGoodsDialog.show();
        }
    }

    private void outOfStockGoods() {
        // 波次已完成直接返回
        if (dataBean.getWaveStatus() == 2) {
            this.doBack();
            return;
        }
        if (!CollectionUtil.isEmpty(outOfStockList)) {
            final List<WaveDetailListBean> outStockRowNoList = this.getOutOfStockGoods();
            if (outOfStockRowNoDialog != null && outOfStockRowNoDialog.isShowing()) {
                return;
            }
            outOfStockRowNoDialog = DisDialogUtil.showOfStockRowNo(getView().getActivity(), outStockRowNoList, outOfStockList, 0, () -> onlyPick());
        } else {
            this.onlyPick();
        }
    }

    /**
     * Merges out-of-stock detail lines that share a row number into one display line whose counts
     * are the sums across those lines. For example, needs of 2 and 3 on row 4 give a single row-4
     * line needing 5.
     */
    private List<WaveDetailListBean> getOutOfStockGoods() {
        final List<WaveDetailListBean> displayOutStockRowNoList = new ArrayList<>();
        List<WaveDetailListBean> outStockRowNoList = new ArrayList<>();
        for (OutOfStockListBean outOfStockListBean : outOfStockList) {
            outStockRowNoList.addAll(outOfStockListBean.getWaveDetailListBeans());
        }
        // 对缺货商品集合进行分类
        Set<Integer> set = new HashSet<>();
        for (WaveDetailListBean detailListBean : outStockRowNoList) {
            set.add(detailListBean.getRowNo());
        }
        for (int rowNo : set) {
            // 缺货行号商品集合
            List<WaveDetailListBean> rowNoOfStockList = new ArrayList<>();
            for (WaveDetailListBean outOfStockBean1 : outStockRowNoList) {
                if (rowNo == outOfStockBean1.getRowNo()) {
                    rowNoOfStockList.add(outOfStockBean1);
                }
            }
            double needCount = 0;
            double pickNumber = 0;
            double oldPickNumber = 0;
            // Each "== 0" branch gives the same result as plain addition. The local names
            // pickNumber and oldPickNumber are swapped against the getters they sum, but each
            // total goes back into the field it was read from.
            for (WaveDetailListBean outOfStockBean2 : rowNoOfStockList) {
                if (needCount == 0) {
                    needCount = outOfStockBean2.getNeedPick();
                } else {
                    needCount = needCount + outOfStockBean2.getNeedPick();
                }
                if (pickNumber == 0) {
                    pickNumber = outOfStockBean2.getOldPickCount();
                } else {
                    pickNumber = pickNumber + outOfStockBean2.getOldPickCount();
                }
                if (oldPickNumber == 0) {
                    oldPickNumber = outOfStockBean2.getPickCount();
                } else {
                    oldPickNumber = oldPickNumber + outOfStockBean2.getPickCount();
                }
            }
            WaveDetailListBean bean = rowNoOfStockList.get(0);
            String toStringStr = GsonUtil.gsonString(bean);
            // The Gson round trip builds a separate copy, so setting the summed counts leaves the
            // original detail lines unchanged.
            WaveDetailListBean rowNoGoods = GsonUtil.gsonToBean(toStringStr, WaveDetailListBean.class);
            if (rowNoGoods != null) {
                rowNoGoods.setNeedPick(needCount);
                rowNoGoods.setOldPickCount(pickNumber);
                rowNoGoods.setPickCount(oldPickNumber);
            }

            // 获取所有集合临时存储
            CopyOnWriteArrayList<WaveDetailListBean> list = new CopyOnWriteArrayList<>(displayOutStockRowNoList);
            // 遍历集合找到对应行号商品进行删除
            for (WaveDetailListBean bean2 : list) {
                // 按照行号删除集合
                if (bean2.getRowNo() == rowNo) {
                    list.remove(bean2);
                }
            }
            // 将删除过后的集合放回
            displayOutStockRowNoList.clear();
            displayOutStockRowNoList.addAll(list);
            displayOutStockRowNoList.add(rowNoGoods);
        }
        return displayOutStockRowNoList;
    }
}
