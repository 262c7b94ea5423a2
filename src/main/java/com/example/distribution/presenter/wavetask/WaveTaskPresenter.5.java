package com.example.distribution.presenter.wavetask;

import android.view.View;
import android.widget.TextView;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.wavetask.WaveTaskPickAdapter;
import com.example.distribution.bean.wavetask.BoxGoodsDetailBean;
import com.example.distribution.bean.wavetask.GoodsListBean;
import com.example.distribution.bean.wavetask.GoodsTaskDetailBean;
import com.example.distribution.bean.wavetask.WaveTaskSetBean;
import com.example.distribution.view.WaveTaskPickView;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.NumberUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the wave-task pick screen. The field processAmount is the running picked total
 * behind setProgressBar, so every path that changes a row or lane count adds the same delta to it.
 */
public class WaveTaskPresenter extends BasePresenter<WaveTaskPickView> implements View.OnClickListener {


    protected boolean isAllowPickExceed;
    private WaveTaskSetBean waveTaskSetBean;
    private double goodsAmount, processAmount;

    private boolean isScanOnlyOnce, pickConfirmByLane, changePickPosition,
            notFillingInSerial, allowSelectStorageUnit;
    private final ArrayList<String> allSnList;
    private WaveTaskPickAdapter waveTaskPickAdapter;

    /**
     * Shows the unit choices for a row. It stores the chosen unit name and redraws only that row,
     * and only when the choice differs from the unit the view shows now.
     */
    private void showGoodsUnitPopWindow(GoodsListBean goodsListBean, TextView view, int position) {
        DialogUtil.popupNew(goodsListBean.getUnitList(), view, integer -> {
            String localUnit = ((ReceiveGoods.UnitInfo) goodsListBean.getUnitList().get(integer)).getUnitName();
            String selectUnit = StringUtil.val(view.getText().toString());
            if (!selectUnit.equals(localUnit)) {//选择的新单位与之前的单位不一致
                goodsListBean.setSelectUnit(localUnit);
                waveTaskPickAdapter.notifyItemChanged(position);
            }
        });
    }

    private void doLaneDetailClick(final GoodsListBean goodsListBean, final GoodsTaskDetailBean goodsTaskDetailBean) {
        if (!goodsTaskDetailBean.isUnlock()) {
            ToastUtil.toastFail(R.string.dis_confirm_lane_first);
            return;
        }
        // Read before the dialog opens and passed to it as a third amount alongside processed and
        // total.
        double oldProcessNum = goodsTaskDetailBean.getOldProcessAmount();
        // Serial-managed goods go to serial entry unless notFillingInSerial is set; typing a count
        // is only offered otherwise.
        if ("1".equals(goodsListBean.getIsSn()) && !notFillingInSerial) {
            jumpSerialInput(goodsListBean, goodsTaskDetailBean);
        } else {
            final double goodsAmount = goodsTaskDetailBean.getGoodsAmount();
            double tempGoodsAmount = goodsAmount;
            double tempProcessAmount = goodsTaskDetailBean.getProcessAmount();
            // The dialog shows amounts converted from getUnit to getSelectUnit. The callback must
            // convert the entry back before it touches any stored count.
            if (allowSelectStorageUnit) {//单位存在多个,小单位转成大单位
                tempProcessAmount = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getUnit(), goodsListBean.getSelectUnit(), goodsTaskDetailBean.getProcessAmount());
                tempGoodsAmount = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getUnit(), goodsListBean.getSelectUnit(), goodsAmount);
            }
            final double finalTempProcessAmount = tempProcessAmount;
            final double finalTempGoodsAmount = tempGoodsAmount;
            DialogUtil.setCount(getView().getActivity(), tempProcessAmount, tempGoodsAmount, oldProcessNum,
                    getString(R.string.dis_pick_number_less_than_prompt), getString(R.string.dis_pick_number_over_cue), (addNo) -> {
                        if (allowSelectStorageUnit) {
                            // An entry equal to a displayed value maps straight back to the stored
                            // base amount, so a round trip through the conversion cannot drift.
                            // For example, if one selected unit is 12 base units, 24 processed
                            // shows as 2, and entering 2 restores 24 exactly.
                            if (addNo == finalTempProcessAmount) {
                                addNo = goodsTaskDetailBean.getProcessAmount();
                            } else if (addNo == finalTempGoodsAmount) {
                                addNo = goodsAmount;
                            } else if (finalTempProcessAmount == 0 || NumberUtil.isInteger(addNo)) {
                                addNo = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getSelectUnit(), goodsListBean.getUnit(), addNo);
                            } else {
                                // Otherwise only the change from the displayed processed value is
                                // converted and added to the stored base amount. This keeps the
                                // part already picked exact.
                                double convertNum = DoubleUtil.sub(addNo, finalTempProcessAmount);
                                double convertNo = BarcodeUtil.countConvert(goodsListBean.getUnitList(),
                                        goodsListBean.getSelectUnit(), goodsListBean.getUnit(), convertNum);
                                addNo = goodsTaskDetailBean.getProcessAmount() + convertNo;
                            }
                        }
                        Util.playSuccess();
                        // The delta must be taken before setProcessAmount overwrites the lane
                        // value. The same delta then moves the task total and the goods total.
                        double del = addNo - goodsTaskDetailBean.getProcessAmount();
                        processAmount += del;

                        // A typed count replaces whatever serials were scanned, so every lane's
                        // serial list is emptied to keep lists and counts from disagreeing.
                        if ("1".equals(goodsListBean.getIsSn())) {
                            List<GoodsTaskDetailBean> detailBeanList = goodsListBean.getTaskDetailList();
                            if (detailBeanList != null) {
                                for (GoodsTaskDetailBean detailBean : detailBeanList) {
                                    detailBean.getProcessSnList().clear();
                                }
                            }
                        }

                        setProgressBar();
                        goodsTaskDetailBean.setProcessAmount(addNo);
                        goodsListBean.setProcessAmount(goodsListBean.getProcessAmount() + del);
                        waveTaskPickAdapter.notifyDataSetChanged();
                        judgeTheNextGoods(goodsListBean);
                    });
        }
    }

    /**
     * 箱式商品适配器中箱式产品详情的单击事件
     */
    private void doBoxGoodsDetailClick(final GoodsListBean goodsListBean,
                                       final BoxGoodsDetailBean boxGoodsDetailBean, final int itemPosition) {
        // A null batch means the limits come from the goods row; otherwise they come from that
        // batch.
        final GoodsListBean.BatchInfoList batch = boxGoodsDetailBean.getBatch();
        // When over-picking is allowed, the dialog offers the full box count, and any overflow is
        // sent to showPickExceedTipDialog with the attempted delta instead of being applied.
        if (isAllowPickExceed) {
            //允许超拣时,超出部分由提示框确认
            double tempGoodsNumber = boxGoodsDetailBean.getGoodsCount();
            double tempProcessNumber = boxGoodsDetailBean.getPickNum();
            if (allowSelectStorageUnit) {//单位存在多个,小单位转成大单位
                tempProcessNumber = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getUnit(), goodsListBean.getSelectUnit(), boxGoodsDetailBean.getPickNum());
                tempGoodsNumber = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getUnit(), goodsListBean.getSelectUnit(), boxGoodsDetailBean.getGoodsCount());
            }
            final double finalTempGoodsNumber = tempGoodsNumber;
            final double finaltempProcessNumber = tempProcessNumber;
            DialogUtil.setCount(getView().getActivity(), tempProcessNumber,
                    tempGoodsNumber, 0.0, getString(R.string.dis_pick_number_less_than_prompt),
                    getString(R.string.dis_pick_number_over_cue), (addNo) -> {
                        if (allowSelectStorageUnit) {
                            if (addNo == finaltempProcessNumber) {
                                addNo = boxGoodsDetailBean.getPickNum();
                            } else if (addNo == finalTempGoodsNumber) {
                                addNo = boxGoodsDetailBean.getGoodsCount();
                            } else if (finaltempProcessNumber == 0 || NumberUtil.isInteger(addNo)) {
                                addNo = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getSelectUnit(), goodsListBean.getUnit(), addNo);
                            } else {
                                double convertNum = DoubleUtil.sub(addNo, finaltempProcessNumber);
                                double convertNo = BarcodeUtil.countConvert(goodsListBean.getUnitList(),
                                        goodsListBean.getSelectUnit(), goodsListBean.getUnit(), convertNum);
                                addNo = boxGoodsDetailBean.getPickNum() + convertNo;
                            }
                        }
                        if (batch == null) {
                            // This local shadows the field, which is why the field is written
                            // through this.processAmount below.
                            double processAmount = goodsListBean.getProcessAmount() + (addNo - boxGoodsDetailBean.getPickNum());
                            if (processAmount <= goodsListBean.getGoodsAmount()) {
                                Util.playSuccess();
                                double del = addNo - boxGoodsDetailBean.getPickNum();
                                this.processAmount += del;
                                setProgressBar();
                                boxGoodsDetailBean.setPickNum(addNo);
                                goodsListBean.setProcessAmount(goodsListBean.getProcessAmount() + del);
                                waveTaskPickAdapter.notifyDataSetChanged();
                            } else {//超出
                                showPickExceedTipDialog(goodsListBean, null, boxGoodsDetailBean, addNo - boxGoodsDetailBean.getPickNum());
                            }
                        } else {
                            // With a batch, only the batch limit is checked. The goods-level total
                            // is still raised by the same delta when the pick fits.
                            if (batch.getProcessAmount() + (addNo - boxGoodsDetailBean.getPickNum()) > batch.getGoodsAmount()) {
                                showPickExceedTipDialog(goodsListBean, batch, boxGoodsDetailBean, addNo - boxGoodsDetailBean.getPickNum());
                            } else {
                                Util.playSuccess();
                                double del = addNo - boxGoodsDetailBean.getPickNum();
                                this.processAmount += del;
                                setProgressBar();
                                boxGoodsDetailBean.setPickNum(addNo);
                                batch.setProcessAmount(batch.getProcessAmount() + del);
                                goodsListBean.setProcessAmount(goodsListBean.getProcessAmount() + del);
                                waveTaskPickAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        } else {
            // Without over-picking, the dialog's upper value is capped at what the goods or batch
            // can still take. For example, goods 10 with 7 processed leaves 3; a box of 5 with 1
            // picked would allow 4 more, so the cap becomes 1 + 3 = 4.
            double goodsAmount, processAmount;
            if (batch == null) {
                goodsAmount = goodsListBean.getGoodsAmount();
                processAmount = goodsListBean.getProcessAmount();
            } else {
                goodsAmount = batch.getGoodsAmount();
                processAmount = batch.getProcessAmount();
            }
            double diff = goodsAmount - processAmount;
            double goodsCount;
            if (boxGoodsDetailBean.getGoodsCount() - boxGoodsDetailBean.getPickNum() <= diff) {
                goodsCount = boxGoodsDetailBean.getGoodsCount();
            } else {
                goodsCount = boxGoodsDetailBean.getPickNum() + diff;
            }
            double tempGoodsNumber = goodsCount;
            double tempProcessNumber = boxGoodsDetailBean.getPickNum();
            if (allowSelectStorageUnit) {//单位存在多个,小单位转成大单位
                tempProcessNumber = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getUnit(), goodsListBean.getSelectUnit(), boxGoodsDetailBean.getPickNum());
                tempGoodsNumber = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getUnit(), goodsListBean.getSelectUnit(), goodsCount);
            }
            final double finalTempGoodsNumber = tempGoodsNumber;
            final double finalTempProcessNumber = tempProcessNumber;
            DialogUtil.setCount(getView().getActivity(), tempProcessNumber, tempGoodsNumber, 0.0,
                    getString(R.string.dis_pick_number_less_than_prompt),
                    getString(R.string.dis_pick_number_over_cue), (addNo) -> {
                        if (allowSelectStorageUnit) {
                            if (addNo == finalTempProcessNumber) {
                                addNo = boxGoodsDetailBean.getPickNum();
                            } else if (addNo == finalTempGoodsNumber) {
                                addNo = goodsCount;
                            } else if (finalTempProcessNumber == 0 || NumberUtil.isInteger(addNo)) {
                                addNo = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getSelectUnit(), goodsListBean.getUnit(), addNo);
                            } else {
                                double convertNum = DoubleUtil.sub(addNo, finalTempProcessNumber);
                                double convertNo = BarcodeUtil.countConvert(goodsListBean.getUnitList(),
                                        goodsListBean.getSelectUnit(), goodsListBean.getUnit(), convertNum);
                                addNo = boxGoodsDetailBean.getPickNum() + convertNo;
                            }
                        }
                        // No limit check is made in this callback. The cap passed to the dialog
                        // above is the only bound on the entry.
                        Util.playSuccess();
                        double del = addNo - boxGoodsDetailBean.getPickNum();

                        this.processAmount += del;
                        setProgressBar();
                        boxGoodsDetailBean.setPickNum(addNo);
                        // The batch total only moves when the box belongs to a batch; the goods
                        // total always moves.
                        if (batch != null) {
                            batch.setProcessAmount(batch.getProcessAmount() + del);
                        }
                        goodsListBean.setProcessAmount(goodsListBean.getProcessAmount() + del);
                        waveTaskPickAdapter.notifyDataSetChanged();
                    });
        }
    }

    /**
     * 波次拣货
     *
     * @param goodsListBean 拣货的商品
     * @param pickCount     拣货数量
     */
    private void wavePick(final GoodsListBean goodsListBean, final double pickCount) {
        double countNumber = pickCount;
        // Lane confirmation takes priority over batch handling.
        if (pickConfirmByLane) {//按巷道确认
            wavePickByLane(goodsListBean, countNumber, null);
        } else if ("1".equals(goodsListBean.getIsBatch()) && !CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
            boolean isExistSelectedBatch = false;
            // The first unlocked batch receives the pick; any later unlocked batches are ignored.
            for (GoodsListBean.BatchInfoList batch : goodsListBean.getBatchInfoList()) {
                if (batch.isUnlock()) {
                    isExistSelectedBatch = true;
                    setBatchGoods(goodsListBean, batch, countNumber);
                    break;
                }
            }
            if (!isExistSelectedBatch) {
                List<GoodsListBean.BatchInfoList> batchInfoList = goodsListBean.getBatchInfoList();
                // A single batch is used without asking. With several batches, the chooser dialog
                // applies the pick later, once the user taps a batch.
                if (CollectionUtil.isEmpty(batchInfoList) || (batchInfoList.size() != 1)) {
                    double finalCountNumber = countNumber;
                    DialogUtil.showBatch(getView().getActivity(), batchInfoList,
                            (adapter, view, position) -> {
                                GoodsListBean.BatchInfoList batchInfo;
                                batchInfo = batchInfoList.get(position);
                                setBatchGoods(goodsListBean, batchInfo, finalCountNumber);
                            });
                } else {
                    setBatchGoods(goodsListBean, batchInfoList.get(0), countNumber);
                }
            }
        } else {
            // The check uses the count as scanned, before isScanOnlyOnce widens it. The widened
            // value, the full remainder, can never overflow.
            if (goodsListBean.getProcessAmount() + countNumber > goodsListBean.getGoodsAmount()) {
                if (isAllowPickExceed) {
                    showPickExceedTipDialog(goodsListBean, null, null, countNumber);
                } else {
                    ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                }
            } else {
                if (isScanOnlyOnce) {
                    countNumber = goodsListBean.getGoodsAmount() - goodsListBean.getProcessAmount();
                }
                Util.playSuccess();
                goodsListBean.setProcessAmount(goodsListBean.getProcessAmount() + countNumber);
                processAmount += countNumber;
                setProgressBar();
                if (waveTaskSetBean.isNeedPick()) {
                    // Announces the row's total goods amount with its unit, not the count just
                    // picked.
                    DFSpeeckUtil.speeck(CountUtil.countToStr(goodsListBean.getGoodsAmount()) + goodsListBean.getUnit());
                }
            }
        }
        // Runs after every route, including the toast paths and before any batch dialog choice is
        // made.
        judgeTheNextGoods(goodsListBean);
        waveTaskPickAdapter.notifyDataSetChanged();
    }

    /**
     * 按车道拣选
     */
    private void wavePickByLane(final GoodsListBean goodsListBean, final double pickCount, final SerizDetailBean serizDetailBean) {
        // Serial-managed goods with no scanned serial must go through serial entry on an unlocked
        // lane.
        if ("1".equals(goodsListBean.getIsSn()) && !notFillingInSerial && serizDetailBean == null) {//按车道确认,商品是串口管理,并且没有扫描唯一码
            //获取已解锁的车道
            final List<GoodsTaskDetailBean> unLockAndNoProcessSerNumLaneSpots = new ArrayList<>();
            List<GoodsTaskDetailBean> detailBeans = goodsListBean.getTaskDetailList();
            if (detailBeans != null) {
                for (GoodsTaskDetailBean detailBean : detailBeans) {
                    if (detailBean.isUnlock()) {
                        unLockAndNoProcessSerNumLaneSpots.add(detailBean);
                    }
                }
            }
            // With no unlocked lane, nothing is picked. With one, serial entry opens directly.
            // With several, the user chooses a lane first.
            if (unLockAndNoProcessSerNumLaneSpots.isEmpty()) {
                ToastUtil.toastFail(R.string.dis_confirm_lane_first);
            } else if (unLockAndNoProcessSerNumLaneSpots.size() == 1) {
                GoodsTaskDetailBean goodsTaskDetailBean = unLockAndNoProcessSerNumLaneSpots.get(0);
                jumpSerialInput(goodsListBean, goodsTaskDetailBean);
            } else {
                DialogUtil.showList(getView().getActivity(), unLockAndNoProcessSerNumLaneSpots,
                        getString(R.string.dis_choose_lane), (adapter, view, position) -> {
                            GoodsTaskDetailBean goodsTaskDetailBean = unLockAndNoProcessSerNumLaneSpots.get(position);
                            jumpSerialInput(goodsListBean, goodsTaskDetailBean);
                        });
            }
        } else {//无需录入串号
            // Goods-level limit, checked before any lane is chosen.
            if (goodsListBean.getProcessAmount() + pickCount > goodsListBean.getGoodsAmount()) {
                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
            } else {
                if (serizDetailBean != null) {
                    SerialAndSerial2Bean serialBean = new SerialAndSerial2Bean(serizDetailBean);
                    serialBean.setEntryTime(serizDetailBean.getEntryTime());
                    GoodsTaskDetailBean goodsTaskDetailBean = null;
                    List<GoodsTaskDetailBean> detailBeanList = goodsListBean.getTaskDetailList();
                    if (detailBeanList != null) {
                        for (GoodsTaskDetailBean detailBean : detailBeanList) {
                            String batchNo = serizDetailBean.getBatchNo();
                            String positionsId = serizDetailBean.getPositionsId();
                            // A null batch or position on the scanned serial matches anything. The
                            // position is compared with the goods row, not the lane, so only the
                            // batch separates one lane from another.
                            if (detailBean.isUnlock()
                                    && (batchNo == null || batchNo.equalsIgnoreCase(detailBean.getBatchNo()))
                                    && (positionsId == null || positionsId.equalsIgnoreCase(goodsListBean.getPositionsId()))) {
                                goodsTaskDetailBean = detailBean;
                                break;
                            }
                        }
                    }
                    // With no matching lane, the scan either triggers a position change or is
                    // rejected. A position mismatch is reported as such; any other miss is
                    // reported as a batch mismatch.
                    if (goodsTaskDetailBean == null) {
                        if (changePickPosition) {
                            getChangePositionDetailAndChangePosition(goodsListBean, serizDetailBean);
                        } else {
                            String positionsId = serizDetailBean.getPositionsId();
                            if (positionsId != null && !positionsId.equalsIgnoreCase(goodsListBean.getPositionsId())) {//唯一代码货位与拣货货位不一致
                                ToastUtil.toastFail(R.string.dis_sn_position_not_same_whit_goods);
                            } else {//唯一代码批号与拣货批号不一致
                                ToastUtil.toastFail(R.string.common_sn_batch_dis_match_tip);
                            }
                        }
                    } else {
                        if (!goodsTaskDetailBean.isUnlock()) {//没有确认车道
                            ToastUtil.toastFail(R.string.dis_confirm_lane_first);
                        } else {
                            // Each serial scan counts as exactly one unit against the lane's own
                            // limit.
                            if (goodsTaskDetailBean.getProcessAmount() + 1 > goodsTaskDetailBean.getGoodsAmount()) {
                                ToastUtil.toastFail(R.string.dis_pick_count_excess);
                            } else {
                                Util.playSuccess();
                                goodsTaskDetailBean.getProcessSnList().add(serialBean);
                                // Both serial values are recorded, so either one can be recognised
                                // later.
                                allSnList.add(serialBean.getSn());
                                allSnList.add(serialBean.getSn2());
                                List<GoodsTaskDetailBean> goodsTaskDetailBeans = goodsListBean.getTaskDetailList();
                                double oldProcessAmount = goodsListBean.getProcessAmount();
                                // Lane and goods counts are rebuilt from scratch as the old
                                // processed amount plus the serials held, for example 2 before
                                // plus 3 serials gives 5. The progress delta is then the new sum
                                // minus the previous goods total.
                                goodsListBean.setProcessAmount(0);
                                if (goodsTaskDetailBeans != null) {
                                    for (GoodsTaskDetailBean detailBean : goodsTaskDetailBeans) {
                                        detailBean.setProcessAmount(detailBean.getOldProcessAmount() + detailBean.getProcessSnList().size());//设置处理号码
                                        goodsListBean.setProcessAmount(goodsListBean.getProcessAmount() + detailBean.getProcessAmount());//设置处理号码
                                    }
                                }
                                double del = goodsListBean.getProcessAmount() - oldProcessAmount;
                                this.processAmount += del;
                                setProgressBar();
                                if (waveTaskSetBean.isNeedPick()) {
                                    DFSpeeckUtil.speeck(CountUtil.countToStr(goodsListBean.getGoodsAmount()) + goodsListBean.getUnit());
                                }
                                judgeTheNextGoods(goodsListBean);
                                waveTaskPickAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {//不扫描唯一码
                    // -1 stands for "no unlocked lane". Each unlocked lane overwrites num, so the
                    // final value reflects only the last unlocked lane: 0 if it is full, otherwise
                    // its remaining quantity.
                    double num = -1;
                    List<GoodsTaskDetailBean> goodsTaskDetailBeans = goodsListBean.getTaskDetailList();
                    if (goodsTaskDetailBeans != null) {
                        for (GoodsTaskDetailBean detailBean : goodsTaskDetailBeans) {//判断所有接受商品巷道都确认
                            if (detailBean.isUnlock()) {//巷道是否已解锁
                                if (detailBean.getProcessAmount() + 1 <= detailBean.getGoodsAmount()) {//还可以添加数据
                                    num = detailBean.getGoodsAmount() - detailBean.getProcessAmount();
                                    num += 0;
                                } else {//不能添加
                                    num = 0;
                                }
                            }
                        }
                    }
                    if (num == -1) {//巷道未解锁
                        ToastUtil.toastFail(R.string.dis_confirm_lane_first);
                    } else if (num == 0) {//巷道已满
                        ToastUtil.toastFail(R.string.dis_lane_pick_finished);
                    } else {
                        // With isScanOnlyOnce, one scan takes the last unlocked lane's whole
                        // remainder; otherwise the scanned count is used.
                        if (!isScanOnlyOnce) {
                            num = pickCount;
                        }
                        // The pick fills unlocked lanes in list order, each up to its limit. For
                        // example, with 2 and 5 remaining, a pick of 4 fills the first lane and
                        // puts 2 into the second. Once remainCount reaches 0, later lanes only
                        // receive 0.
                        double remainCount = num;
                        if (goodsTaskDetailBeans != null) {
                            for (GoodsTaskDetailBean detailBean : goodsTaskDetailBeans) {
                                if (num <= 0) break;
                                if (detailBean.isUnlock()) {//巷道解锁
                                    if (detailBean.getProcessAmount() + remainCount <= detailBean.getGoodsAmount()) {//可以拣选更多
                                        detailBean.setProcessAmount(detailBean.getProcessAmount() + remainCount);
                                        remainCount = 0;
                                    } else {
                                        remainCount -= (detailBean.getGoodsAmount() - detailBean.getProcessAmount());
                                        detailBean.setProcessAmount(detailBean.getGoodsAmount());
                                    }
                                }
                            }
                        }
                        // A count-based pick replaces serial tracking, so serial lists are emptied
                        // for every lane.
                        if ("1".equals(goodsListBean.getIsSn())) {
                            List<GoodsTaskDetailBean> goodsTaskDetailBeans1 = goodsListBean.getTaskDetailList();
                            if (goodsTaskDetailBeans1 != null) {
                                for (GoodsTaskDetailBean detailBean : goodsTaskDetailBeans1) {//删除拣选完成的串号
                                    detailBean.getProcessSnList().clear();
                                }
                            }
                        }
                        Util.playSuccess();
                        // The goods and task totals rise by num, the full count, regardless of how
                        // it was spread across lanes.
                        goodsListBean.setProcessAmount(goodsListBean.getProcessAmount() + num);
                        processAmount += num;
                        setProgressBar();
                        if (waveTaskSetBean.isNeedPick()) {
                            DFSpeeckUtil.speeck(CountUtil.countToStr(goodsListBean.getGoodsAmount()) + goodsListBean.getUnit());
                        }
                        judgeTheNextGoods(goodsListBean);
                        waveTaskPickAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

}
