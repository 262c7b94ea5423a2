package com.example.distribution.presenter.wave;

import android.view.KeyEvent;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.NewPickGoodsBean;
import com.example.distribution.bean.wave.NewWaveGoodsBean;
import com.example.distribution.bean.wave.NewWavePositionBean;
import com.example.distribution.bean.wave.OutOfStockListBean;
import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.bean.wave.WaveGoodDetailBean;
import com.example.distribution.view.NewPickingView;
import df.jky.pda.common.bean.PositionsBean;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.ObjectUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WavePickingPresenter extends BasePresenter<NewPickingView> implements View.OnClickListener {
    private List<WaveDetailListBean> waveDetailList;
    private List<NewPickGoodsBean> pickGoodsList;
    private List<NewWavePositionBean> positionList;
    private List<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> batchList;
    private List<NewWaveGoodsBean> historyGoodsList;
    private Set<OutOfStockListBean> outOfStockList;
    private NewWavePositionBean currentPositionBean;
    private NewWaveGoodsBean.GoodsListBean currentGoods;
    private BatchDialog<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> pickBatchDialog;
    private List<NewWaveGoodsBean> allGoodsList;//分类合并后商品集合
    private List<NewWaveGoodsBean.GoodsListBean> goodsList;
    private Map<String, List<NewWaveGoodsBean.GoodsListBean>> allGoodsMap;
    private RecyclerView activityRecycleView;// 分类列表
    private RecyclerViewAdapter activityAdapter;// 分类适配器
    private List<PositionsBean> popupPositionList;
    private double progressPickCount;// 位置拣货数量进度
    private double progressNeedPick;// 位置需求拣货数量
    private PickSetBean pickSetBean;
    private boolean isRestPosition;
    private boolean isFirst;
    private boolean isScan;
    private double convert;
    private boolean finishByHandMovement;//拣货完成：true-手工移动 false默认
    private boolean resetPosition;


    private void setGoodsContext(NewWaveGoodsBean.GoodsListBean item, double num) {
        currentGoods = item;
        String unit = "";
        // When submitting by field, the whole batch and scan handling below is skipped.
        if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
            pickByGoods(item, num, "");
            return;
        }
        //语音播报
        if (pickSetBean.isNeedPick() && pickSetBean.isVoiceBroadcast() && !item.isNeedCountSpeeked()) {
            DFSpeeckUtil.speeck(CountUtil.countToStr(item.getNeedPick()) + (pickSetBean.isUnit() ? item.getUnit() : unit));
            // The flag makes the needed count be spoken only once per item.
            item.setNeedCountSpeeked(true);
        }

        if ("1".equals(item.getIsBatch())) {
            batchList = item.getBatchInfoList();
            if (batchList != null) {
                boolean hasLocking = false;
                for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean : batchList) {
                    //查找当前选中库存
                    if (bean.isLocking()) {
                        if ((bean.getBatchPick() + num) <= bean.getBatchAmount()) {
                            // Even when the batch still has room, an item already at its need is
                            // rejected and the batch dialog is closed.
                            if (item.getPickCount() >= item.getNeedPick()) {
                                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                                closeBatch();
                            } else {
                                // In scan-once mode the whole batch amount is taken. Otherwise
                                // convert is added to what the batch already has.
                                wavePick(item, "仅扫描一次".equals(pickSetBean.getGoodsScanType()) ? bean.getBatchAmount() : bean.getBatchPick() + convert, bean.getBatchNo());
                            }
                        } else {
                            ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                            closeBatch();
                        }
                        hasLocking = true;
                    }
                }
                // With no locked batch, several batches make the user choose one. A single batch
                // is picked directly, so the list must not be empty here.
                if (!hasLocking) {
                    if (batchList.size() > 1) {
                        pickBatchDialog.setAdapter(batchList);
                        pickBatchDialog.show();
                    } else {
                        wavePick(item, "仅扫描一次".equals(pickSetBean.getGoodsScanType()) ? batchList.get(0).getBatchAmount() : batchList.get(0).getBatchPick() + convert, batchList.get(0).getBatchNo());
                    }
                }

            } else {
                //拣货
                wavePick(item, (item.getPickCount() + num), "0");
            }
        } else {
            //如果有批次信息
            if (item.getBatchInfoList() != null) {
                // For non-batch goods, the first batch with room for num takes the pick. If none
                // has room, the pick falls back to batch "0".
                boolean pickFinish = false;
                for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean : item.getBatchInfoList()) {
                    if ((bean.getBatchPick() + num) <= bean.getBatchAmount()) {
                        wavePick(item, bean.getBatchPick() + num, bean.getBatchNo());
                        pickFinish = true;
                        break;
                    }
                }
                if (!pickFinish) {
                    //拣货
                    wavePick(item, (item.getPickCount() + num), "0");
                }
            } else {
                //拣货
                wavePick(item, (item.getPickCount() + num), "0");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            doBack();
            // Returning true reports the back key as handled after doBack has run.
            return true;
        }
        return false;
    }


    /***
     * 重置位置信息，重复拣货
     */
    private void resetPosition() {
        // Every cache is emptied before getAllWavePickGoods reloads, so reloaded goods do not mix
        // with the old ones. The view returns to the first page and the first popup position is
        // selected.
        outOfStockList.clear();
        pickGoodsList.clear();
        clearRealm();
        resetPosition = true;
        finishByHandMovement = false;
        isFirst = false;
        getView().getViewPager().setCurrentItem(0);
        for (PositionsBean positionsBean : popupPositionList) {
            positionsBean.setSelected(false);
        }
        if (popupPositionList.size() > 0) {
            popupPositionList.get(0).setSelected(true);
        }
        batchList = new ArrayList<>();
        goodsList.clear();
        allGoodsList.clear();
        allGoodsMap = new HashMap<>(16);
        progressNeedPick = 0;
        historyGoodsList.clear();
        isRestPosition = true;
        getAllWavePickGoods();
    }


    /**
     * 设置商品的拣货数量
     *
     * @param item 商品
     * @param num  拣货数量
     */
    private void setCount(NewWaveGoodsBean.GoodsListBean item, double num) {
        // Counts below the previously saved pick count are ignored. When the item has no wave
        // details, nothing happens and no message is shown.
        if (num >= item.getOldPickCount()) {
            List<WaveDetailListBean> waveDetailListBeans = item.getWaveDetailList();
            if (num > item.getNeedPick()) {
                Util.playFail();
                // A full toast is shown only when the item is already complete. Otherwise a
                // lighter message is printed.
                if (item.getPickCount() == item.getNeedPick()) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                } else {
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_pick_number_over_cue));
                }
            } else {
                if (waveDetailListBeans != null && waveDetailListBeans.size() > 0) {
                    wavePick(item, (num), "0");
                }
            }
        }
    }


    /**
     * 波次计算
     *
     * @param goods
     * @param pickCount
     * @param batchNo
     */
    private void wavePick(final NewWaveGoodsBean.GoodsListBean goods, double pickCount, String batchNo) {
        if (pickCount > goods.getNeedPick()) {
            ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
            return;
        }
        if (isScan && "仅扫描一次".equals(pickSetBean.getGoodsScanType())) {
            if ("1".equals(goods.getIsBatch()) && !CollectionUtil.isEmpty(goods.getBatchInfoList())) {
                for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean infoBean : goods.getBatchInfoList()) {
                    if (ObjectUtil.equals(batchNo, infoBean.getBatchNo())) {
                        // The position gains only what is still missing in the matched batch.
                        // Example: batch amount 10 with 4 already picked adds 6. If no batch
                        // number matches, the position count is left unchanged.
                        currentPositionBean.setPickCount(currentPositionBean.getPickCount() + infoBean.getBatchAmount() - infoBean.getBatchPick());
                        break;
                    }
                }
            } else {
                currentPositionBean.setPickCount(currentPositionBean.getPickCount() + goods.getNeedPick() - goods.getPickCount());
            }
        } else {
            // The position gains the difference between the new goods count and the old one.
            // Example: goods picked 3, new count 5, so the position gains 2. A lower count lowers
            // the position.
            currentPositionBean.setPickCount(currentPositionBean.getPickCount() + pickCount - goods.getPickCount());
        }
        NewWaveGoodsBean.GoodsListBean tempBean = null;
        for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
            if (bean.getSkuId().equals(goods.getSkuId())) {
                goods.setConfirmGoods(false);
                //如果批次信息不为空，修改批次信息中选中的商品
                if (bean.getBatchInfoList() != null) {
                    // The goods count becomes the sum of all its batch picks, not the pickCount
                    // argument. The rows below are then filled from that sum.
                    double count = 0;
                    for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean infoBean : bean.getBatchInfoList()) {
                        if ((bean.getSkuId() + infoBean.getBatchNo()).equals(goods.getSkuId() + batchNo)) {
                            infoBean.setBatchPick(pickCount);
                            infoBean.setLocking(true);
                        } else {
                            infoBean.setLocking(false);
                        }
                        if (count == 0) {
                            count = infoBean.getBatchPick();
                        } else {
                            count += infoBean.getBatchPick();
                        }
                    }
                    bean.setPickCount(count);
                    //开启了按照扫码结果作为拣货数，则将拣货数设置为本身。
                } else if (isScan && "仅扫描一次".equals(pickSetBean.getGoodsScanType())) {
                    bean.setPickCount(bean.getNeedPick());
                    pickCount = bean.getNeedPick();

                } else {
                    bean.setPickCount(pickCount);
                }
                //重置所有明细的当前状态与拣货数
                for (WaveDetailListBean detailListBean : bean.getWaveDetailList()) {
                    detailListBean.setCurrent(false);
                    detailListBean.setPickCount(0);
                }
                //计算拣货位置
                if (!CollectionUtil.isEmpty(bean.getBatchInfoList())) {
                    pickCount = bean.getPickCount();
                }
                // Walk the detail rows in order, filling each row in full while the count left is
                // strictly greater than its need. Example: needs 3, 5, 2 with a pick of 6 fill row
                // 0 with 3 and leave 3, so pos is 1 and row 1 gets 3. A pick of exactly 3 stays on
                // row 0.
                int pos = 0;
                for (int i = 0; i < bean.getWaveDetailList().size(); i++) {
                    if ((pickCount - bean.getWaveDetailList().get(i).getNeedPick()) > 0) {
                        pickCount = pickCount - bean.getWaveDetailList().get(i).getNeedPick();
                        pos++;
                    } else {
                        break;
                    }
                }
                //所有明细都已减完时回到第一条
                if (pos >= bean.getWaveDetailList().size()) {
                    pos = 0;
                }
                //当按商品扫码或逐条扫描时语音播报拣货位置
                if (isScan && pickSetBean.isVoiceBroadcast() && pickSetBean.isField()) {
                    if (pickSetBean.getGoodsScanType().equals("逐件扫描")) {
                        DFSpeeckUtil.speeck(bean.getWaveDetailList().get(pos).getRowNo() + Util.getString(R.string.dis_position) + Util.getString(R.string.common_one) + (!pickSetBean.isUnit() ? "" : bean.getUnit()));
                    } else {
                        DFSpeeckUtil.speeck(getGoodsAllRowAndCount(bean));
                    }
                }
                //计算将拣货数量添加到拣货位置
                for (int i = 0; i < pos; i++) {
                    bean.getWaveDetailList().get(i).setPickCount(bean.getWaveDetailList().get(i).getNeedPick());
                }
                // Needs at least one wave detail row, otherwise this throws. The row that takes
                // the remainder is marked current and all other rows were reset above.
                bean.getWaveDetailList().get(pos).setPickCount(pickCount);
                bean.getWaveDetailList().get(pos).setCurrent(true);
                tempBean = bean;
                break;
            }
        }

        //设置拣货进度
        calculationPickNum(true);
        //判断是否直接跳转到其它商品
        judgeTheNextGoods(tempBean);
        // Cleared after every pick so that the next manual entry is not handled with scan-once
        // rules.
        isScan = false;
        savePdGoods();
        Util.playSuccess();
    }


    /**
     * 判断是否直接跳转到其它商品
     *
     * @param tempBean
     */
    private void judgeTheNextGoods(NewWaveGoodsBean.GoodsListBean tempBean) {
        if (tempBean != null) {
            // The count is clamped to the need before the completion check, so an overshoot still
            // counts as complete.
            if (tempBean.getPickCount() > tempBean.getNeedPick()) {
                tempBean.setPickCount(tempBean.getNeedPick());
            }
            if (tempBean.getPickCount() == tempBean.getNeedPick()) {
                goToNextIfExist(tempBean);
            } else {
                if (!tempBean.isSelected()) {
                    for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
                        bean.setSelected(false);
                    }
                    tempBean.setSelected(true);
                    activityRecycleView.scrollToPosition(tempBean.getPosition());
                    LinearLayoutManager manager = (LinearLayoutManager) activityRecycleView.getLayoutManager();
                    if (manager != null) {
                        // Puts the selected goods at the top of the list rather than just bringing
                        // it into view.
                        manager.scrollToPositionWithOffset(tempBean.getPosition(), 0);
                    }
                }
            }
            activityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 计算拣货数
     */
    private void calculationPickNum(boolean flag) {
        if (currentPositionBean.getPositionsName() == null) {
            ToastUtil.toastFail(Util.getString(R.string.dis_location_name_cannot_be_empty));
            return;
        }
        progressPickCount = 0;
        for (NewWavePositionBean bean : positionList) {
            // Out-of-stock quantities count as picked, both for overall progress and for the
            // current position check below.
            progressPickCount = progressPickCount + bean.getPickCount() + bean.getPositionOutStockQuantity();
        }
        //当前位置是否拣货完成
        if (DoubleUtil.e(currentPositionBean.getNeedPick(), currentPositionBean.getPickCount() + currentPositionBean.getPositionOutStockQuantity()) && flag) {
            //判断是否需要跳到下一个位置
            if (!DoubleUtil.equals(progressPickCount, progressNeedPick)) {
                toNextPosition();
            }
        }
        setProgressBar();
    }

    /**
     * 跳转到下一个位置
     */
    private void toNextPosition() {
        // Jumps happen only with more than one position and automatic jumping enabled.
        if (positionList.size() > 1) {
            //是否跳转位置
            if ("自动跳转".equals(pickSetBean.getPositionJumpType())) {
                //最后一个位置拣货
                if (getView().getViewPager().getCurrentItem() + 1 == positionList.size()) {
                    if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                        toNextPositionByField();
                    } else {
                        // On the last page, jump back to the first position whose pick count
                        // differs from its need. Out-of-stock quantity is not counted here.
                        for (int i = 0; i < positionList.size(); i++) {
                            if (positionList.get(i).getNeedPick() != positionList.get(i).getPickCount()) {
                                getView().getViewPager().setCurrentItem(i);//需求拣货数与实际拣货数不相等的位置进行跳转
                                break;
                            }
                        }
                    }
                } else {
                    if ("按货确认".equals(pickSetBean.getPickSubmit())) {
                        nextPosition();
                    } else {
                        toNextPositionByField();
                    }
                }
            }
        }
    }


    /**
     * 按栏确认的下一个位置跳转
     */
    private void toNextPositionByField() {
        //位置所有商品都解锁
        boolean flag = true;
        // Advances only when every detail of every goods item is unlocked. An empty goods list
        // counts as all unlocked.
        for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
            for (WaveGoodDetailBean goodDetailBean : bean.getWaveGoodDetailDTOList()) {
                if (!goodDetailBean.isUnlock()) {
                    flag = false;
                    break;
                }
            }
        }
        if (flag) {
            nextPosition();
        }
    }

    /**
     * 在拣货数量等于所需数量时进行商品跳转
     *
     * @param currentBean
     */
    private void goToNextIfExist(NewWaveGoodsBean.GoodsListBean currentBean) {
        // In scan-position jump mode the selection stays on the finished goods.
        if ("扫描货位跳转".equals(pickSetBean.getPositionJumpType())) {
            return;
        }
        int postion = -1;
        //如果当前商品已经拣货完成，查找是否还有其它商品,,存在没有完成的，仍然会跳转
        for (int j = currentBean.getPosition() + 1; j < goodsList.size(); j++) {
            if (goodsList.get(j).getPickCount() < goodsList.get(j).getNeedPick()) {
                postion = j;
                break;
            }
        }
        //如果上面没有查找到，从头遍历
        if (postion == -1) {
            //否则查找未拣货的商品
            for (int j = 0; j < goodsList.size(); j++) {
                if (goodsList.get(j).getPickCount() < goodsList.get(j).getNeedPick()) {
                    postion = j;
                    break;
                }
            }
        }
        // Nothing left to pick in this list, so only the success sound plays.
        if (postion == -1) {
            Util.playSuccess();
        } else {
            for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
                bean.setSelected(false);
            }
            goodsList.get(postion).setSelected(true);
            activityAdapter.notifyDataSetChanged();
            activityRecycleView.smoothScrollToPosition(postion);
            LinearLayoutManager manager = (LinearLayoutManager) activityRecycleView.getLayoutManager();
            if (manager != null) {
                manager.scrollToPositionWithOffset(postion, 0);
            }
        }
    }



    /**
     * 下一个位置
     */
    private void nextPosition() {

        // With bit-by-bit jumping, an unfinished position blocks the page change.
        if (checkPositionPick()) {
            return;
        }

        getView().getViewPager().setCurrentItem(getView().getViewPager().getCurrentItem() + 1);
        if ("扫描货位跳转".equals(pickSetBean.getPositionJumpType())) {
            // The next-position hint shows only in scan-position jump mode and only when a page
            // exists after the new current one.
            if (positionList != null && getView().getViewPager().getCurrentItem() + 1 < positionList.size()) {
                getView().getLayoutNextPosition().setVisibility(View.VISIBLE);
                setPositionText();
            } else {
                getView().getLayoutNextPosition().setVisibility(View.GONE);
            }
        } else {
            getView().getLayoutNextPosition().setVisibility(View.GONE);
        }
    }

    /**
     * 检查位置是否拣货完成
     *
     * @return 未拣货完成时返回 true
     */
    private boolean checkPositionPick() {
        //是否逐位拣货
        if (pickSetBean.isJumpBitByBit()) {
            double goodsPick = 0;
            for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
                // Out-of-stock goods count with their full need. Other goods count only what was
                // picked.
                if (bean.isOutOfStock()) {
                    goodsPick = goodsPick + bean.getNeedPick();
                } else if (bean.getPickCount() > 0) {
                    goodsPick = goodsPick + bean.getPickCount();
                }
            }
            if (currentPositionBean != null && !DoubleUtil.equals(currentPositionBean.getNeedPick(), goodsPick)) {
                ToastUtil.toastFail(R.string.dis_position_goods_un_pick_finish);
                return true;
            }
        }
        return false;
    }

}
