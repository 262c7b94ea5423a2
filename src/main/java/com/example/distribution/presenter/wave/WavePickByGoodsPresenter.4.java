package com.example.distribution.presenter.wave;

import android.view.KeyEvent;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.NewPickGoodsBean;
import com.example.distribution.bean.wave.NewWaveGoodsBean;
import com.example.distribution.bean.wave.OutOfStockListBean;
import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.view.WavePickByGoodsView;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.speech.DFSpeeckUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 波次分货-按货分货
 */
public class WavePickByGoodsPresenter extends BasePresenter<WavePickByGoodsView> implements View.OnClickListener {

    private PickSetBean pickSetBean;
    private List<NewWaveGoodsBean.GoodsListBean> goodsList;//拣货列表中的商品
    private Set<OutOfStockListBean> outOfStockList;//缺货列表中商品品数
    private RecyclerViewAdapter activityAdapter; //商品列表显示Adapter
    private NewWaveGoodsBean.GoodsListBean currentGoods;//当前分货的商品
    private boolean isScan;//是否由扫描触发拣货
    private double progressNeedPick;//需要拣货的数量
    private BatchDialog<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> pickBatchDialog;//选择批次对话框
    private List<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> batchList;//当前商品的批次
    private double convert;
    private List<NewPickGoodsBean> pickGoodsList;//分货变化的商品
    private boolean isNeedConfirmation;
    private boolean finishByHandMovement;
    private List<WaveDetailListBean> waveDetailList;

    private void setGoodsContext(NewWaveGoodsBean.GoodsListBean currentBean, double num) {
        // Switching to another position is refused when the current position must be scanned, or
        // when checkPositionPick reports a block.
        if (!currentGoods.getPositionsId().equals(currentBean.getPositionsId())) {
            if (pickSetBean.isScanCurrentPosition()) {
                ToastUtil.toastFail(String.format(Util.getString(R.string.dis_no_indication_of_this_item_tip), currentGoods.getPositionName()));
                return;
            }
            if (checkPositionPick()) {
                return;
            }
        }
        // currentGoods changes before the confirmation check, so a failed confirmation still
        // leaves this goods current.
        currentGoods = currentBean;
        if (isNeedConfirmation && !currentBean.isConfirmPosition()) {
            ToastUtil.toastFail(getString(R.string.dis_check_position_fail));
        } else if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
            pickByGoods(currentBean, num, "");
        } else {
            // The needed quantity is spoken only once per goods, guarded by the needCountSpeeked
            // flag.
            if(pickSetBean.isNeedPick() && pickSetBean.isVoiceBroadcast() && !currentBean.isNeedCountSpeeked()) {
                DFSpeeckUtil.speeck(CountUtil.countToStr(Double.valueOf(currentBean.getNeedPick())) + (pickSetBean.isUnit() ? currentBean.getUnit() : ""));
                currentBean.setNeedCountSpeeked(true);
            }
            if ("1".equals(currentBean.getIsBatch())) {
                batchList = currentBean.getBatchInfoList();
                if (batchList != null) {
                    boolean isLocking = false;
                    for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : batchList) {
                        // 先找到要拣货的批次
                        if (batchInfoListBean.isLocking()) {
                            // 如果当前批次拣货数量+拣货数量>批次数量，不进行拣货操作
                            if (batchInfoListBean.getBatchPick() + num <= batchInfoListBean.getBatchAmount()) {
                                // Even when the batch still has room, nothing is picked once the
                                // goods total has reached needPick.
                                if (currentBean.getPickCount() >= currentBean.getNeedPick()) {
                                    ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                                    closeBatch();
                                } else {
                                    // In "仅扫描一次" mode the locked batch jumps to its full amount;
                                    // otherwise it grows by convert.
                                    wavePick(currentBean, "仅扫描一次".equals(pickSetBean.getGoodsScanType()) ? batchInfoListBean.getBatchAmount() : (batchInfoListBean.getBatchPick() + convert), batchInfoListBean.getBatchNo());
                                }
                            } else {
                                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                                closeBatch();
                            }
                            isLocking = true;
                        }
                    }
                    // With no locked batch, several batches make the user choose in the dialog,
                    // and a single batch is picked directly.
                    if (!isLocking) {
                        if (batchList.size() > 1) {
                            pickBatchDialog.setAdapter(batchList);
                            pickBatchDialog.show();
                        } else {
                            wavePick(currentBean, "仅扫描一次".equals(pickSetBean.getGoodsScanType()) ? batchList.get(0).getBatchAmount() : (batchList.get(0).getBatchPick() + convert), batchList.get(0).getBatchNo());
                        }
                    }
                } else {
                    // Batch goods without batch info fall back to a goods-level pick with batch
                    // "0".
                    wavePick(currentBean, currentBean.getPickCount() + num, "0");
                }
            } else {
                // The first batch with room for num takes the pick. If none has room, the pick is
                // booked at goods level with batch "0".
                if (currentBean.getBatchInfoList() != null) {
                    boolean isOver = false;
                    for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : currentBean.getBatchInfoList()) {
                        if (batchInfoListBean.getBatchPick() + num <= batchInfoListBean.getBatchAmount()) {
                            wavePick(currentBean, batchInfoListBean.getBatchPick() + num, batchInfoListBean.getBatchNo());
                            isOver = true;
                            break;
                        }
                    }
                    if (!isOver) {
                        wavePick(currentBean, currentBean.getPickCount() + num, "0");
                    }
                } else {
                    wavePick(currentBean, currentBean.getPickCount() + num, "0");
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and handled by doBack.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            doBack(true);
            return true;
        }
        return false;
    }

    /**
     * 重置位置
     */
    private void resetPosition() {
        isRestPosition = true;
        // The lists are cleared before getAllWavePickGoods, so the reload starts from an empty
        // state.
        outOfStockList.clear();
        pickGoodsList.clear();
        clearRealm();
        batchList = new ArrayList<>();
        progressNeedPick = 0;
        finishByHandMovement = false;
        getAllWavePickGoods();
    }

    private boolean isRestPosition;

    //输入框输入数量
    private void setCount(NewWaveGoodsBean.GoodsListBean currentBean, double num) {
        // Inputs below the already picked count are ignored without any message.
        if (num >= currentBean.getOldPickCount()) {
            List<WaveDetailListBean> wavePickDetailList = currentBean.getWaveDetailList();
            if (num <= currentBean.getNeedPick()) {
                // Without detail rows the input is dropped, since wavePick distributes over those
                // rows.
                if (wavePickDetailList != null && wavePickDetailList.size() > 0) {
                    wavePick(currentBean, num, "0");
                }
            } else {
                Util.playFail();
                if (currentBean.getPickCount() == currentBean.getNeedPick()) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                } else {
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_pick_number_over_cue));
                }
            }
        }
    }

    /**
     * 波次拣货
     */

    private void wavePick(final NewWaveGoodsBean.GoodsListBean currentContext, double count, String batchNo) {
        // A total above needPick changes nothing and leaves isScan set.
        if (count > currentContext.getNeedPick()) {
            ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
        } else {
            NewWaveGoodsBean.GoodsListBean tempBean = null;
            for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                // Goods are matched on skuId concatenated with positionsId.
                if ((goodsListBean.getSkuId() + goodsListBean.getPositionsId()).equals(currentContext.getSkuId() + currentContext.getPositionsId())) {
                    currentContext.setConfirmGoods(false);
                    if (goodsListBean.getBatchInfoList() != null) {
                        double totalBatchPick = 0;
                        for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : goodsListBean.getBatchInfoList()) {
                            // The matched batch takes the new count and is locked, and every other
                            // batch is unlocked, so the next scan in setGoodsContext continues on
                            // this batch.
                            if ((goodsListBean.getSkuId() + batchInfoListBean.getBatchNo()).equals(currentContext.getSkuId() + batchNo)) {
                                batchInfoListBean.setBatchPick(count);
                                batchInfoListBean.setLocking(true);
                            } else {
                                batchInfoListBean.setLocking(false);
                            }
                            // Sums batchPick over all batches, including the value just set.
                            if (totalBatchPick == 0) {
                                totalBatchPick = batchInfoListBean.getBatchPick();
                            } else {
                                totalBatchPick += batchInfoListBean.getBatchPick();
                            }
                        }
                        goodsListBean.setPickCount(totalBatchPick);
                    } else {
                        // 仅扫描一次 每次扫描商品的拣货数量等于需要拣货的数量
                        if (isScan && "仅扫描一次".equals(pickSetBean.getGoodsScanType())) {
                            goodsListBean.setPickCount(goodsListBean.getNeedPick());
                            count = goodsListBean.getNeedPick();
                        } else {
                            goodsListBean.setPickCount(count);
                        }
                    }
                    // 计算当前拣货的货位
                    for (WaveDetailListBean bean : goodsListBean.getWaveDetailList()) {
                        // Every row is cleared first, so count must be the new total for the
                        // goods, not an increment.
                        bean.setCurrent(false);
                        bean.setPickCount(0);
                    }
                    // For goods with batches the rows are filled from the summed batch total, not
                    // from the single batch count passed in.
                    if (!CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                        count = goodsListBean.getPickCount();
                    }
                    int index = 0;
                    // count is split over the detail rows in order, each row taking its full
                    // needPick while more remains. With rows needing 3, 2 and 5 and a count of 6,
                    // rows 0 and 1 are filled and row 2 gets 1. Because the test is strictly
                    // greater than zero, a count of 5 stops at row 1 with 2, so an exactly filled
                    // row stays current.
                    for (; index < goodsListBean.getWaveDetailList().size(); index++) {
                        if ((count - goodsListBean.getWaveDetailList().get(index).getNeedPick()) > 0) {
                            count = count - goodsListBean.getWaveDetailList().get(index).getNeedPick();
                        } else {
                            break;
                        }
                    }
                    // 数量超出全部明细时回到第一条明细
                    if (index >= goodsListBean.getWaveDetailList().size()) {
                        // After this reset the fill loop below does nothing, and the first row
                        // alone receives the leftover count.
                        index = 0;
                    }
                    if(isScan && pickSetBean.isVoiceBroadcast() && pickSetBean.isField()) {
                        if(pickSetBean.getGoodsScanType().equals("逐件扫描")) {
                            DFSpeeckUtil.speeck(goodsListBean.getWaveDetailList().get(index).getRowNo() + Util.getString(R.string.dis_position) + Util.getString(R.string.common_one) + (!pickSetBean.isUnit() ? "": goodsListBean.getUnit()));
                        }else{
                            DFSpeeckUtil.speeck(getGoodsAllRowAndCount(goodsListBean));
                        }
                    }
                    // 已经拣货的明细全部归满
                    for (int detailIndex = 0; detailIndex < index; detailIndex++) {
                        goodsListBean.getWaveDetailList().get(detailIndex).setPickCount(goodsListBean.getWaveDetailList().get(detailIndex).getNeedPick());
                    }
                    // 最后一个标记为当前查询的
                    goodsListBean.getWaveDetailList().get(index).setPickCount(count);
                    goodsListBean.getWaveDetailList().get(index).setCurrent(true);
                    tempBean = goodsListBean;
                    break;
                }
            }
            setProgressBar();
            judgeTheNextGoods(tempBean);
            // isScan is cleared after every accepted pick, so the scan-once rule applies only to
            // the pick a scan started.
            isScan = false;
            savePdGoods();
            Util.playSuccess();
        }
    }

    /**
     * @param tempBean 判断下个要拣的商品
     */
    private void judgeTheNextGoods(NewWaveGoodsBean.GoodsListBean tempBean) {
        // In confirmation mode the list is only redrawn, with no clamping and no automatic move to
        // the next goods.
        if (isNeedConfirmation) {
            activityAdapter.notifyDataSetChanged();
        } else {
            if (tempBean != null) {
                // Clamps the pick count so that an overfilled goods still counts as complete
                // below.
                if (tempBean.getPickCount() > tempBean.getNeedPick()) {
                    tempBean.setPickCount(tempBean.getNeedPick());
                }

                if (tempBean.getPickCount() == tempBean.getNeedPick()) {
                    goToNextIfExist(tempBean);
                } else if (!tempBean.isSelected()) {
                    for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                        goodsListBean.setSelected(false);
                    }
                    tempBean.setSelected(true);
                    LinearLayoutManager mRecyclerViewLayoutManager = (LinearLayoutManager) getView().getRecyclerView().getLayoutManager();
                    if (mRecyclerViewLayoutManager != null) {
                        mRecyclerViewLayoutManager.scrollToPositionWithOffset(tempBean.getPosition(), 0);
                    }
                }
                activityAdapter.notifyDataSetChanged();
            }
        }

    }

    private void goToNextIfExist(NewWaveGoodsBean.GoodsListBean tempBean) {
        // In "扫描货位跳转" mode the selection stays until a position is scanned.
        if ("扫描货位跳转".equals(pickSetBean.getPositionJumpType())) {
            return;
        }

        // 标记完成，查询下个需要拣的货位
        int nextIndex = -1;
        // Searches forward from the finished row first, then wraps to the start. The finished row
        // itself is full and cannot be chosen.
        for (int i = tempBean.getPosition() + 1; i < goodsList.size(); i++) {
            NewWaveGoodsBean.GoodsListBean nextGoods = goodsList.get(i);
            if (nextGoods.getPickCount() < nextGoods.getNeedPick()) {
                nextIndex = i;
                break;
            }
        }
        if (nextIndex == -1) {
            for (int i = 0; i < goodsList.size(); i++) {
                NewWaveGoodsBean.GoodsListBean nextGoods = goodsList.get(i);
                if (nextGoods.getPickCount() < nextGoods.getNeedPick()) {
                    nextIndex = i;
                    break;
                }
            }
        }
        // No unfinished goods are left, so only the success sound plays.
        if (nextIndex == -1) {
            Util.playSuccess();
        } else {
            for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                goodsListBean.setSelected(false);
            }
            goodsList.get(nextIndex).setSelected(true);
            activityAdapter.notifyDataSetChanged();
            getView().getRecyclerView().smoothScrollToPosition(nextIndex);
            // Pins the chosen row to the top after the smooth scroll has started.
            LinearLayoutManager mRecyclerViewLayoutManager = (LinearLayoutManager) getView().getRecyclerView().getLayoutManager();
            if (mRecyclerViewLayoutManager != null) {
                mRecyclerViewLayoutManager.scrollToPositionWithOffset(nextIndex, 0);
            }
        }
    }
}
