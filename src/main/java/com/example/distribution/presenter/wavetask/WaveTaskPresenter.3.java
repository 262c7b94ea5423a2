package com.example.distribution.presenter.wavetask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.wavetask.WaveTaskPickAdapter;
import com.example.distribution.bean.wavetask.GoodsListBean;
import com.example.distribution.bean.wavetask.GoodsTaskDetailBean;
import com.example.distribution.bean.wavetask.WaveTaskBean;
import com.example.distribution.util.wave.WaveTaskBoxPickUtil;
import com.example.distribution.view.WaveTaskPickView;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.util.NumberUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the wave task pick list. It turns adapter clicks into count dialogs, SN entry and
 * pick position changes, and keeps processAmount as the total picked across all rows for the
 * progress bar.
 */
public class WaveTaskPresenter extends BasePresenter<WaveTaskPickView> implements View.OnClickListener {
    private boolean allowSelectStorageUnit;
    private boolean changePickPosition;
    private WaveTaskBean waveTaskBean;
    private WaveTaskPickAdapter waveTaskPickAdapter;
    private List<GoodsListBean> goodsList;
    protected boolean isAllowPickExceed;
    private ListAdapter pagerAdapter;
    private boolean pickConfirmByLane;
    /**
     * Sum of the picked amounts of all rows, in base units. Each edit adds only its difference.
     */
    private double processAmount;

    private void initAdapter() {
        pagerAdapter = new ListAdapter();
        waveTaskPickAdapter = new WaveTaskPickAdapter(goodsList, getView().getActivity(), waveTaskBean.getOwnerId(), allowSelectStorageUnit, pickConfirmByLane, changePickPosition);
        waveTaskPickAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The position from the adapter may be stale after a list change, so it is
            // bounds-checked before use.
            if (!CollectionUtil.isEmpty(goodsList) && goodsList.size() >= position + 1) {
                GoodsListBean bean = goodsList.get(position);
                if (view.getId() == R.id.et_goods_num) {
                    // Batch goods are counted per batch through the batch count listener, not on
                    // the goods row.
                    if ("1".equals(bean.getIsBatch())) {
                        return;
                    } else if (pickConfirmByLane) {
                        //开启巷道确认后，不允许在拣货页面手工填写数量，必须到巷道详情页面逐个巷道输入
                        ToastUtil.toastFail(R.string.dis_input_count_in_lane_detail);
                        return;
                    }
                    // This is the amount already picked through boxes for this goods row. It
                    // limits the entry and selects the prompt text.
                    double boxPickAmount = WaveTaskBoxPickUtil.getGoodsAllBoxPickCount(bean);
                    if (isAllowPickExceed) {
                        double count;
                        double maxCount;
                        if (allowSelectStorageUnit) {
                            count = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), bean.getProcessAmount());
                            // A negative box-picked count is clamped to zero.
                            maxCount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), Math.max(boxPickAmount, 0));
                        } else {
                            count = bean.getProcessAmount();
                            maxCount = Math.max(boxPickAmount, 0);
                        }
                        // This is the path where picks may exceed the stocked amount. The dialog
                        // gets the current count and the box-based limit, with no stocked amount
                        // as a cap.
                        DialogUtil.setCount(((WaveTaskPickView) getView()).getActivity(), count, maxCount, getString(boxPickAmount > 0
                                        ? R.string.dis_pick_number_less_than_box_all
                                        : R.string.dis_pick_number_less_than_prompt)
                                , value -> {
                                    // The dialog shows amounts in the selected unit, so the entry
                                    // is mapped back to the base unit. An entry equal to a shown
                                    // value takes the stored base value, so converting back and
                                    // forth cannot introduce rounding drift.
                                    if (allowSelectStorageUnit) {
                                        if (value == count) {
                                            value = bean.getProcessAmount();
                                        } else if (value == maxCount) {
                                            value = Math.max(boxPickAmount, 0);
                                        } else if (count == 0 || NumberUtil.isInteger(value)) {
                                            value = BarcodeUtil.countConvert(bean.getUnitList(), bean.getSelectUnit(), bean.getUnit(), value);
                                        } else {
                                            // For a fractional entry, only the change from the
                                            // shown count is converted and added to the stored
                                            // amount. For example, if 30 base units show as 2.5
                                            // and 3.5 is entered, only the 1.0 difference is
                                            // converted (12 at a factor of 12), giving 42.
                                            double residue = DoubleUtil.sub(value, count);
                                            value = BarcodeUtil.countConvert(bean.getUnitList(), bean.getSelectUnit(), bean.getUnit(), residue) + bean.getProcessAmount();
                                        }
                                    }
                                    // When exceeding is allowed, an entry up to the stocked amount
                                    // is applied directly. A larger entry is not applied here; it
                                    // goes to the exceed dialog with the extra quantity relative
                                    // to the current amount.
                                    if (value <= bean.getGoodsAmount()) {
                                        Util.playSuccess();
                                        // The running total moves by the difference, so it must be
                                        // read before setProcessAmount replaces the old value. For
                                        // example, a total of 50 with this row going from 5 to 8
                                        // gives 53.
                                        processAmount = processAmount + (value - bean.getProcessAmount());
                                        bean.setProcessAmount(value);
                                        setProgressBar();
                                        waveTaskPickAdapter.notifyDataSetChanged();
                                    } else {
                                        //拣货数超过备货数
                                        showPickExceedTipDialog(bean, null, null, value - bean.getProcessAmount());
                                    }
                                }
                        );
                    } else {
                        double count;
                        double goodsAmount;
                        double maxCount;
                        if (allowSelectStorageUnit) {
                            count = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), bean.getProcessAmount());
                            goodsAmount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), bean.getGoodsAmount());
                            // The limit is the larger of the box-picked count and the amount
                            // already recorded before this session. The prompt names box picking
                            // only when the box-picked count sets that limit.
                            maxCount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), Math.max(boxPickAmount, bean.getOldProcessAmount()));
                        } else {
                            count = bean.getProcessAmount();
                            goodsAmount = bean.getGoodsAmount();
                            maxCount = Math.max(boxPickAmount, bean.getOldProcessAmount());
                        }
                        DialogUtil.setCount(((WaveTaskPickView) getView()).getActivity(), count, goodsAmount, maxCount,
                                getString(boxPickAmount > bean.getOldProcessAmount()
                                        ? R.string.dis_pick_number_less_than_box_all
                                        : R.string.dis_pick_number_less_than_prompt), Util.getString(R.string.dis_pick_number_over_cue),
                                value -> {
                                    if (allowSelectStorageUnit) {
                                        if (value == count) {
                                            value = bean.getProcessAmount();
                                        } else if (value == goodsAmount) {
                                            value = bean.getGoodsAmount();
                                        } else if (value == maxCount) {
                                            value = Math.max(boxPickAmount, bean.getOldProcessAmount());
                                        } else if (count == 0 || NumberUtil.isInteger(value)) {
                                            value = BarcodeUtil.countConvert(bean.getUnitList(), bean.getSelectUnit(), bean.getUnit(), value);
                                        } else {
                                            double residue = DoubleUtil.sub(value, count);
                                            value = BarcodeUtil.countConvert(bean.getUnitList(), bean.getSelectUnit(), bean.getUnit(), residue) + bean.getProcessAmount();
                                        }
                                    }
                                    // Without the exceed option, the stocked amount is passed to
                                    // the dialog as the cap, so every returned value is applied.
                                    Util.playSuccess();
                                    processAmount = processAmount + (value - bean.getProcessAmount());
                                    bean.setProcessAmount(value);
                                    setProgressBar();
                                    waveTaskPickAdapter.notifyDataSetChanged();
                                });
                    }
                } else if (view.getId() == R.id.ll_unit) {
                    // The view is passed in so the pop-up can update the unit label on this row.
                    showGoodsUnitPopWindow(bean, (TextView) view.findViewById(R.id.tv_select_unit), position);
                } else if (view.getId() == R.id.snBatchFlag) {
                    //弹出SN录入页面
                    if (DoubleUtil.e(bean.getOldProcessAmount(), bean.getGoodsAmount())) {
                        ToastUtil.toastFail(R.string.dis_goods_pick_finished);
                        return;
                    }
                    List<GoodsTaskDetailBean> unlockTaskDetailList = new ArrayList<>();
                    List<GoodsTaskDetailBean> taskDetailList = bean.getTaskDetailList();
                    if (taskDetailList != null) {
                        for (GoodsTaskDetailBean taskDetailBean : taskDetailList) {
                            if (taskDetailBean.isUnlock()) {
                                unlockTaskDetailList.add(taskDetailBean);
                            }
                        }
                    }
                    // Only unlocked lanes qualify. With none, the user is asked to confirm a lane
                    // first. With one, it opens directly. With several, the user picks from a
                    // list.
                    if (unlockTaskDetailList.isEmpty()) {
                        ToastUtil.toastFail(R.string.dis_confirm_lane_first);
                    } else if (unlockTaskDetailList.size() == 1) {
                        jumpSerialInput(bean, unlockTaskDetailList.get(0));
                    } else {
                        DialogUtil.showList(((WaveTaskPickView) getView()).getActivity(), unlockTaskDetailList, getString(R.string.dis_choose_lane), (adapter1, view1, position1)
                                -> jumpSerialInput(bean, unlockTaskDetailList.get(position1)));
                    }
                } else if (view.getId() == R.id.switchPickPosition) {
                    // A row whose picked amount equals its stocked amount has nothing left to
                    // pick, so changing its position is refused.
                    if (bean.getProcessAmount() == bean.getGoodsAmount()) {
                        ToastUtil.toastFail(R.string.dis_goods_pick_finish_need_not_change_position);
                        return;
                    }
                    changePickPosition(bean, null, null);
                }
            }
        });
        waveTaskPickAdapter.setOnBatchCountClickListener((bean, batchInfoList) -> {
            double currentBoxPickAmount = WaveTaskBoxPickUtil.getBatchAllBoxPickCount(bean, batchInfoList);
            if (isAllowPickExceed) {
                double batchAmount;
                double maxCount;
                if (allowSelectStorageUnit) {
                    batchAmount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), batchInfoList.getProcessAmount());
                    maxCount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), Math.max(currentBoxPickAmount, 0));
                } else {
                    batchAmount = batchInfoList.getProcessAmount();
                    maxCount = Math.max(currentBoxPickAmount, 0);
                }
                DialogUtil.setCount(((WaveTaskPickView) getView()).getActivity(), batchAmount,
                        maxCount, getString(currentBoxPickAmount > 0
                                ? R.string.dis_pick_number_less_than_box_all
                                : R.string.dis_pick_number_less_than_prompt)
                        , value -> {
                            if (allowSelectStorageUnit) {
                                if (value == batchAmount) {
                                    value = batchInfoList.getProcessAmount();
                                } else if (value == maxCount) {
                                    value = Math.max(currentBoxPickAmount, 0);
                                } else if (batchAmount == 0 || NumberUtil.isInteger(value)) {
                                    value = BarcodeUtil.countConvert(bean.getUnitList(), bean.getSelectUnit(), bean.getUnit(), value);
                                } else {
                                    double amount = DoubleUtil.sub(value, batchAmount);
                                    value = BarcodeUtil.countConvert(bean.getUnitList(), bean.getSelectUnit(), bean.getUnit(), amount) + batchInfoList.getProcessAmount();
                                }
                            }
                            if (value <= batchInfoList.getGoodsAmount()) {
                                // After this runs, only the batch being counted is unlocked for
                                // these goods. Counting a locked batch takes the lock away from
                                // every other batch.
                                if (!batchInfoList.isUnlock()) {
                                    //锁定该批次，并且排除其他批次
                                    for (GoodsListBean.BatchInfoList otherBatchInfo : bean.getBatchInfoList()) {
                                        otherBatchInfo.setUnlock(false);
                                    }
                                    batchInfoList.setUnlock(true);
                                }
                                //小计
                                processAmount = processAmount + (value - batchInfoList.getProcessAmount());
                                setProgressBar();
                                // The goods total and the running total both use the batch's old
                                // amount, so batchInfoList.setProcessAmount must stay after these
                                // lines.
                                bean.setProcessAmount(bean.getProcessAmount() + value - batchInfoList.getProcessAmount());
                                batchInfoList.setProcessAmount(value);
                                Util.playSuccess();
                                waveTaskPickAdapter.notifyDataSetChanged();
                            } else {
                                //批次拣货数超过 (该批次备货数-已拣数)
                                showPickExceedTipDialog(bean, batchInfoList, null, value - batchInfoList.getProcessAmount());
                            }
                        }
                );
            } else {
                // If nothing has been picked for this batch yet, the dialog starts at the batch's
                // full stocked amount. A confirmed default is therefore mapped back to
                // batchAmount, not to zero.
                double batchAmount = batchInfoList.getProcessAmount() == 0 ? batchInfoList.getGoodsAmount() : batchInfoList.getProcessAmount();
                double count;
                double goodsAmount;
                double maxCount;
                if (allowSelectStorageUnit) {
                    count = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), batchAmount);
                    goodsAmount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), batchInfoList.getGoodsAmount());
                    maxCount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), Math.max(currentBoxPickAmount, bean.getOldProcessAmount()));
                } else {
                    goodsAmount = batchInfoList.getGoodsAmount();
                    maxCount = Math.max(currentBoxPickAmount, bean.getOldProcessAmount());
                    count = batchAmount;
                }
                DialogUtil.setCount(((WaveTaskPickView) getView()).getActivity(), count, goodsAmount, maxCount,
                        getString(currentBoxPickAmount > bean.getOldProcessAmount()
                                ? R.string.dis_pick_number_less_than_box_all
                                : R.string.dis_pick_number_less_than_prompt),
                        Util.getString(R.string.dis_pick_number_over_cue),
                        value -> {
                            if (allowSelectStorageUnit) {
                                if (value == count) {
                                    value = batchAmount;
                                } else if (value == goodsAmount) {
                                    value = batchInfoList.getGoodsAmount();
                                } else if (value == maxCount) {
                                    value = Math.max(currentBoxPickAmount, bean.getOldProcessAmount());
                                } else if (count == 0 || NumberUtil.isInteger(value)) {
                                    value = BarcodeUtil.countConvert(bean.getUnitList(), bean.getSelectUnit(), bean.getUnit(), value);
                                } else {
                                    double amount = DoubleUtil.sub(value, count);
                                    value = BarcodeUtil.countConvert(bean.getUnitList(), bean.getSelectUnit(), bean.getUnit(), amount) + batchAmount;
                                }
                            }
                            // The same single-batch lock applies as on the exceed path.
                            if (!batchInfoList.isUnlock()) {
                                //锁定该批次，并且排除其他批次
                                for (GoodsListBean.BatchInfoList otherBatchInfo : bean.getBatchInfoList()) {
                                    otherBatchInfo.setUnlock(false);
                                }
                                batchInfoList.setUnlock(true);
                            }
                            processAmount = processAmount + (value - batchInfoList.getProcessAmount());
                            setProgressBar();
                            bean.setProcessAmount(bean.getProcessAmount() + value - batchInfoList.getProcessAmount());
                            batchInfoList.setProcessAmount(value);
                            Util.playSuccess();
                            waveTaskPickAdapter.notifyDataSetChanged();
                        });
            }
        });
        waveTaskPickAdapter.setOnLaneCountClickListener((bean, detailBean) -> doLaneDetailClick(bean, detailBean));
        waveTaskPickAdapter.setOnBoxGoodsDetailClickListener((bean, boxGoodsDetailBean, position) -> doBoxGoodsDetailClick(bean, boxGoodsDetailBean, position));
    }

    /**
     * With no lane given, this uses the first unlocked lane that still has quantity left.
     * hasEnable tells "every unlocked lane is finished" apart from "no lane is confirmed", and
     * each case gets its own message.
     */
    private void changePickPosition(GoodsListBean item, GoodsTaskDetailBean changePickPositionDetail, SerizDetailBean bean) {
        boolean hasEnable = false;
        List<GoodsTaskDetailBean> taskDetailList = item.getTaskDetailList();
        if (changePickPositionDetail == null) {
            if (taskDetailList != null && taskDetailList.size() > 0) {
                for (GoodsTaskDetailBean detailBean : taskDetailList) {
                    if (detailBean.isUnlock()) {
                        hasEnable = true;
                        if (detailBean.getProcessAmount() < detailBean.getGoodsAmount()) {
                            changePickPositionDetail = detailBean;
                            break;
                        }
                    }
                }
            }
        }
        if (changePickPositionDetail != null) {
            showChangePositionTip(item, changePickPositionDetail, bean);
        } else if (hasEnable) {
            ToastUtil.toastFail(R.string.dis_lane_pick_finish_need_not_change_position);
        } else {
            ToastUtil.toastFail(R.string.dis_confirm_lane_first);
        }
    }

    /**
     * When an SN record is given, its position must suit the goods. Certified goods need a
     * non-system position of type 1, 2 or 3. Other goods need a non-system position of type 4.
     * Otherwise the change is refused.
     */
    private void showChangePositionTip(GoodsListBean item, GoodsTaskDetailBean detailBean, SerizDetailBean bean) {
        if (bean != null) {
            int positionType = bean.getPosiType();
            boolean isSysPosition = bean.getIsSysPosition() == 1;
            if (item.getIsCertified() == 1) {
                if (isSysPosition || (positionType != 1 && positionType != 2 && positionType != 3)) {
                    ToastUtil.toastFail(R.string.dis_sn_not_in_authentic_position_cannot_change_position);
                    return;
                }
            } else if (isSysPosition || positionType != 4) {
                ToastUtil.toastFail(R.string.dis_sn_not_in_defective_position_cannot_change_position);
                return;
            }
        }

        String message;
        // Confirmation is asked for only when the SN carries a position. If the SN's batch differs
        // from the lane's batch, compared ignoring case, the message also names the SN's batch.
        if (bean != null && !TextUtils.isEmpty(bean.getPositionsId())) {
            if (!TextUtils.isEmpty(bean.getBatchNo())) {
                if (StringUtil.equalsIgnoreCase(detailBean.getBatchNo(), bean.getBatchNo())) {
                    message = String.format(getString(R.string.dis_sn_change_position_confirm_format), bean.getSerialNo(), bean.getPositionsName());
                    DialogUtil.confirm(getView().getActivity(), message, view -> doChangePositionPick(item, detailBean, bean));
                } else {
                    message = String.format(getString(R.string.dis_sn_change_position_batch_confirm_format), bean.getSerialNo(), bean.getPositionsName(), bean.getBatchNo());
                    DialogUtil.confirm(getView().getActivity(), message, view -> doChangePositionPick(item, detailBean, bean));
                }
            } else {
                message = String.format(getString(R.string.dis_sn_change_position_confirm_format), bean.getSerialNo(), bean.getPositionsName());
                DialogUtil.confirm(getView().getActivity(), message, view -> doChangePositionPick(item, detailBean, bean));
            }
        } else {
            // Without an SN position there is nothing to confirm, so the flow goes straight on to
            // choosing.
            doChangePositionPick(item, detailBean, bean);
        }
    }

    /**
     * A position on the SN record is used as is. Otherwise, batch goods choose both a position and
     * a batch, and other goods choose only a position.
     */
    private void doChangePositionPick(GoodsListBean item, GoodsTaskDetailBean detailBean, SerizDetailBean bean) {
        if (bean != null && !TextUtils.isEmpty(bean.getPositionsId())) {
            executeChange(item, detailBean, bean, bean.getPositionsName(), bean.getPositionsId(), bean.getBatchNo());
        } else if ("1".equals(item.getIsBatch())) {
            //批次，需选择批次
            changePositionAndBatch(item, detailBean, bean);
        } else {
            //不是批次，选择货位
            changePosition(item, detailBean, bean);
        }
    }
}
