package com.example.distribution.presenter.wavetask;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.wavetask.WaveTaskPickAdapter;
import com.example.distribution.bean.wavetask.BoxGoodsDetailBean;
import com.example.distribution.bean.wavetask.ExcessNumBean;
import com.example.distribution.bean.wavetask.GoodsListBean;
import com.example.distribution.bean.wavetask.GoodsTaskDetailBean;
import com.example.distribution.bean.wavetask.UpdateOccupyBean;
import com.example.distribution.bean.wavetask.WaveTaskBean;
import com.example.distribution.bean.wavetask.WaveTaskSetBean;
import com.example.distribution.dialog.ChoosePositionDialog;
import com.example.distribution.model.wave.WaveTaskModel;
import com.example.distribution.singlepick.bean.ExcessPositionBean;
import com.example.distribution.view.WaveTaskPickView;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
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
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for wave task picking. It moves the selection between goods rows, applies batch picks,
 * and handles excess picks, checking stock with the server when needed.
 */
public class WaveTaskPresenter extends BasePresenter<WaveTaskPickView> implements View.OnClickListener {

    private final WaveTaskModel waveTaskModel;

    private WaveTaskSetBean waveTaskSetBean;
    /**
     * Running total picked across the task. Each path that raises a row's processed amount also
     * adds to it before setProgressBar.
     */
    private double processAmount;
    private WaveTaskBean waveTaskBean;
    private WaveTaskPickAdapter waveTaskPickAdapter;
    private boolean isScanOnlyOnce;
    /**
     * When false, any pick over the target only shows a failure toast.
     */
    protected boolean isAllowPickExceed;
    private RecyclerView activityRecycleView;
    private List<GoodsListBean> goodsList;
    private boolean changePickPosition;

    /**
     * 获取可换位的任务明细并进行换位
     *
     * @param serizDetailBean 序列号详情
     */
    private void getChangePositionDetailAndChangePosition(GoodsListBean goodsListBean, SerizDetailBean serizDetailBean) {
        //筛选任务明细
        List<GoodsTaskDetailBean> taskDetailList = goodsListBean.getTaskDetailList();
        // A missing or empty detail list ends quietly, with no message.
        if (taskDetailList == null || taskDetailList.size() <= 0) {
            return;
        }
        List<GoodsTaskDetailBean> taskDetails = new ArrayList<>();
        for (GoodsTaskDetailBean goodsTaskDetailBean : taskDetailList) {
            // Only unlocked details can take a position change. If none is unlocked, the user is
            // told to confirm the lane first.
            if (goodsTaskDetailBean.isUnlock()) {
                taskDetails.add(goodsTaskDetailBean);
            }
        }
        if (taskDetails.size() == 0) {
            ToastUtil.toastFail(R.string.dis_confirm_lane_first);
            return;
        }

        GoodsTaskDetailBean changePickPositionDetail = null;
        // A single unlocked detail is taken even if it is finished; the check below rejects it
        // then. With several, the first one still short of its amount is used.
        if (taskDetails.size() == 1) {
            changePickPositionDetail = taskDetails.get(0);
        } else {
            for (GoodsTaskDetailBean detailBean : taskDetails) {
                if (detailBean.isUnlock() && (detailBean.getProcessAmount() < detailBean.getGoodsAmount())) {
                    changePickPositionDetail = detailBean;
                    break;
                }
            }
        }
        if (changePickPositionDetail == null || (changePickPositionDetail.getProcessAmount() >= changePickPositionDetail.getGoodsAmount())) {
            ToastUtil.toastFail(R.string.dis_lane_pick_finished);
            return;
        }


        changePickPosition(goodsListBean, changePickPositionDetail, serizDetailBean);
    }


    /**
     * 判断下一个任务
     */
    private void judgeTheNextGoods(GoodsListBean tempBean) {
        // Null is ignored, and the adapter is refreshed only for a real row.
        if (tempBean != null) {
            //如果已经满足拣货数量，则跳到下一个，进行高亮
            if (tempBean.getProcessAmount() >= tempBean.getGoodsAmount()) {
                goToNextIfExist(tempBean);
            } else {
                // A row that is already selected is not scrolled again, so the list doesn't jump
                // on repeated scans.
                if (!tempBean.isSelected()) {
                    for (GoodsListBean bean : goodsList) {
                        bean.setSelected(false);
                    }
                    tempBean.setSelected(true);
                    activityRecycleView.scrollToPosition(tempBean.getPosition());
                    LinearLayoutManager layoutManager = (LinearLayoutManager) activityRecycleView.getLayoutManager();
                    if (layoutManager != null) {
                        layoutManager.scrollToPositionWithOffset(tempBean.getPosition(), 0);
                    }
                }
            }
            waveTaskPickAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 当前商品满载时，检测是否有下一个商品，并选择。。。
     * 将从当前位置开始检测，同时检测前面的位置，下一个优先
     */
    private void goToNextIfExist(GoodsListBean currentBean) {
        // getPosition is taken as the row's index in goodsList.
        int position = currentBean.getPosition();
        int nextPosition = -1;
        //找到最近的下一个
        for (int i = position + 1; i < goodsList.size(); i++) {
            GoodsListBean item = goodsList.get(i);
            if (item.getProcessAmount() >= item.getGoodsAmount()) {
                continue;
            }
            nextPosition = i;
            break;
        }
        if (nextPosition == -1) {
            for (int i = 0; i < position; i++) {
                GoodsListBean item = goodsList.get(i);
                if (item.getProcessAmount() >= item.getGoodsAmount()) {
                    continue;
                }
                nextPosition = i;
                break;
            }
        }
        //说明已经拣货完成
        if (nextPosition == -1) {
            // Every row has reached its target, so only the success sound plays.
            Util.playSuccess();
        } else {
            for (GoodsListBean bean : goodsList) {
                bean.setSelected(false);
            }
            GoodsListBean nextBean = goodsList.get(nextPosition);
            nextBean.setSelected(true);
            waveTaskPickAdapter.notifyDataSetChanged();
            activityRecycleView.smoothScrollToPosition(nextPosition);
            LinearLayoutManager layoutManager = (LinearLayoutManager) activityRecycleView.getLayoutManager();
            if (layoutManager != null) {
                // Scrolling with offset 0 pins the row to the top; the smooth scroll alone may
                // leave it elsewhere in view.
                layoutManager.scrollToPositionWithOffset(nextPosition, 0);
            }
        }


    }

    private void setBatchGoods(final GoodsListBean goodsListBean, final GoodsListBean.BatchInfoList batchInfoList, final double pickCount) {
        double pickCount1 = pickCount;
        if ((batchInfoList.getProcessAmount() + pickCount1) > (batchInfoList.getGoodsAmount())) {
            //是否允许溢拣
            if (isAllowPickExceed) {
                showPickExceedTipDialog(goodsListBean, batchInfoList, null, pickCount1);
            } else {
                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
            }
        } else {
            Util.playSuccess();
            // Marks this batch as the one in use, so a later excess pick finds it as the unlocked
            // batch.
            batchInfoList.setUnlock(true);
            //是否是扫一次定数量拣货
            if (isScanOnlyOnce) {
                // Scan-once mode fills the whole remaining goods amount. For example, a target of
                // 10 with 4 picked gives 6. The overflow check above used the scanned count, not
                // this one.
                pickCount1 = goodsListBean.getGoodsAmount() - goodsListBean.getProcessAmount();
            }
            processAmount += pickCount1;
            batchInfoList.setProcessAmount(batchInfoList.getProcessAmount() + pickCount1);
            goodsListBean.setProcessAmount(goodsListBean.getProcessAmount() + pickCount1);
            if (waveTaskSetBean.isNeedPick()) {
                // Spoken only when the setting asks for it. It speaks the goods target with its
                // unit, not the amount just picked.
                DFSpeeckUtil.speeck(CountUtil.countToStr(goodsListBean.getGoodsAmount()) + goodsListBean.getUnit());
            }
            setProgressBar();
            waveTaskPickAdapter.notifyDataSetChanged();
        }


    }


    /**
     * 溢拣提示
     *
     * @param beans   商品
     * @param addNo   溢拣数量 传入的
     */
    private void showPickExceedTipDialog(final List<GoodsListBean> beans, final double addNo) {
        // A single item goes straight to its own confirm. With several, a confirm is followed by a
        // list to choose which item takes the excess.
        if (beans.size() == 1) {
            showPickExceedTipDialog(beans.get(0), null, null, addNo);
        } else {
            String tip = Util.getString(R.string.dis_order_pick_over_pick);
            DialogUtil.confirm(getView().getActivity(), tip, v -> DialogUtil.showList(getView().getActivity(), beans,
                    Util.getString(R.string.dis_order_pick_choose_over_pick_goods),
                    (adapter, view1, position) -> doExceedPick(beans.get(position), null, null, addNo)
            ));
        }
    }

    /**
     * 溢拣提示
     *
     * @param bean 商品
     * @param addNo   溢拣数量 传入的
     */
    private void showPickExceedTipDialog(final GoodsListBean bean, final GoodsListBean.BatchInfoList batch, final BoxGoodsDetailBean boxGoodsDetailBean, final double addNo) {

        // The two tips differ only by whether the processed amount exactly equals the target.
        String tip = bean.getProcessAmount() == bean.getGoodsAmount() ?
                Util.getString(R.string.dis_order_pick_over_pick) : Util.getString(R.string.dis_order_pick_over_pick_1);
        DialogUtil.confirm(getView().getActivity(), tip, v -> doExceedPick(bean, batch, boxGoodsDetailBean, addNo));
    }

    /**
     * 溢拣
     *
     * @param goods          商品
     * @param batch          批次
     * @param boxGoodsDetailBean 箱序列号
     * @param addNo             溢拣数量
     */
    private void doExceedPick(final GoodsListBean goods, final GoodsListBean.BatchInfoList batch, final BoxGoodsDetailBean boxGoodsDetailBean, final double addNo) {
        // A batch that is passed in is used as is. Otherwise a batch item uses its first unlocked
        // batch, or its only batch, or asks the user to pick one. Non-batch goods, or goods with
        // an empty batch list, go on with no batch.
        if (batch == null) {
            if ("1".equals(goods.getIsBatch()) && !CollectionUtil.isEmpty(goods.getBatchInfoList())) {
                //查找当前解锁的批次
                boolean hasUnlockBatch = false;
                for (GoodsListBean.BatchInfoList b : goods.getBatchInfoList()) {
                    if (b.isUnlock()) {
                        processExcessPick(goods, b, boxGoodsDetailBean, addNo);
                        hasUnlockBatch = true;
                        break;
                    }
                }
                if (!hasUnlockBatch) {
                    List<GoodsListBean.BatchInfoList> batchInfoList = goods.getBatchInfoList();
                    //只有一个批次时，直接进行溢拣
                    if (!CollectionUtil.isEmpty(batchInfoList) && batchInfoList.size() == 1) {
                        processExcessPick(goods, batchInfoList.get(0), boxGoodsDetailBean, addNo);
                        return;
                    }
                    DialogUtil.showBatch(getView().getActivity(), batchInfoList, (adapter, view, position) -> processExcessPick(goods, batchInfoList.get(position), boxGoodsDetailBean, addNo));
                }
            } else {
                processExcessPick(goods, null, boxGoodsDetailBean, addNo);
            }
        } else {
            processExcessPick(goods, batch, boxGoodsDetailBean, addNo);
        }
    }

    /**
     * 溢拣
     *
     * @param goods          商品
     * @param batch          批次
     * @param boxGoodsDetailBean 箱序列号
     * @param addNo             溢拣数量
     */
    private void processExcessPick(final GoodsListBean goods,
                                   final GoodsListBean.BatchInfoList batch,
                                   final BoxGoodsDetailBean boxGoodsDetailBean,
                                   final double addNo) {
        // An amount that still fits the batch target is picked locally with no server call.
        // Unlocking the chosen batch first locks every other one, so at most one batch stays
        // unlocked.
        if (null != batch && (batch.getProcessAmount() + addNo) <= batch.getGoodsAmount()) {
            if (!batch.isUnlock()) {
                for (GoodsListBean.BatchInfoList b : goods.getBatchInfoList()) {
                    b.setUnlock(false);
                }
                batch.setUnlock(true);
            }
            processAmount += addNo;
            setProgressBar();
            goods.setProcessAmount(goods.getProcessAmount() + addNo);
            batch.setProcessAmount(batch.getProcessAmount() + addNo);
            Util.playSuccess();
            waveTaskPickAdapter.notifyDataSetChanged();
        } else {//不校验库存
            // Without accurate stock the overflow is accepted locally at once, with no position
            // check. Goods may have a batch and still carry no batch list.
            if (!DFCacheHelper.isStoreAccurate()) {
                if (null != batch) {
                    if (!batch.isUnlock()) {
                        //批次列表可能为空
                        if (goods.getBatchInfoList() != null) {
                            for (GoodsListBean.BatchInfoList b : goods.getBatchInfoList()) {
                                b.setUnlock(false);
                            }
                        }
                        batch.setUnlock(true);
                    }
                    batch.setProcessAmount(batch.getProcessAmount() + addNo);
                }
                goods.setProcessAmount(goods.getProcessAmount() + addNo);
                processAmount += addNo;
                setProgressBar();
                Util.playSuccess();
                waveTaskPickAdapter.notifyDataSetChanged();
                PrintUtil.toastMakeText(Util.getString(R.string.dis_order_pick_over_pick_success));
            } else {//校验库存
                double exceedNum;
                if (null == batch) {//商品
                    double lastActualCount = goods.getActualCount() == null ? 0 : goods.getActualCount().doubleValue();
                    // Only the part above the larger of the earlier recorded actual count and the
                    // target counts as excess. For example, a target of 10 with 10 picked, no
                    // actual count and addNo 3 gives 10 + 3 − 10 = 3. After that the actual count
                    // is 13, so adding 2 more gives 15 − 13 = 2.
                    exceedNum = goods.getProcessAmount() + addNo - Math.max(lastActualCount, goods.getGoodsAmount());
                    excessNum(new ExcessNumBean(waveTaskBean.getTaskId(), String.valueOf(goods.getSkuId()), String.valueOf(goods.getPositionsId()),
                            "", NumberUtil.toScaleBigDecimal(exceedNum), goods.getIsCertified()), new CallBack<List<ExcessPositionBean>>() {
                        @Override
                        public void onSuccess(List<ExcessPositionBean> excessPositionBeans) {
                            // An empty list means no other position has to supply the excess. The
                            // pick is recorded here, and the actual count is set to the new
                            // processed amount so the next excess is measured from there.
                            if (excessPositionBeans == null || excessPositionBeans.size() == 0) {
                                if (batch != null) {
                                    // The progress total grows by the remaining amount up to the
                                    // target, not by addNo.
                                    processAmount += (batch.getGoodsAmount() - batch.getProcessAmount());
                                } else {
                                    processAmount += (goods.getGoodsAmount() - goods.getProcessAmount());
                                }
                                setProgressBar();
                                if (batch != null) {
                                    batch.setProcessAmount(batch.getProcessAmount() + addNo);
                                    batch.setActualCount(batch.getProcessAmount());
                                    batch.setExcessPick(true);
                                    batch.setExcessNum(batch.getExcessNum() + exceedNum);
                                }
                                goods.setProcessAmount(goods.getProcessAmount() + addNo);
                                goods.setActualCount(goods.getProcessAmount());
                                goods.setExcessPick(true);
                                goods.setExcessNum(goods.getExcessNum() + exceedNum);

                                waveTaskPickAdapter.notifyDataSetChanged();
                                Util.playSuccess();
                                PrintUtil.toastMakeText(Util.getString(R.string.dis_order_pick_over_pick_success));
                            } else {
                                // Picking from another position is offered only for items not
                                // picked by box serial number. A box pick fails here instead.
                                if (boxGoodsDetailBean == null) {//非箱序列号时选择其他位置
                                    chooseExcessPosition(goods, excessPositionBeans, batch, exceedNum);
                                } else {
                                    Util.playFail();
                                    DFToast.toast(ResponseUtil.error(R.string.dis_excess_fail_goods_stock_unavailable, getContextId()));
                                }
                            }

                        }

                        @Override
                        public void onFail(String msg) {
                            Util.playFail();
                            PrintUtil.toastMakeText(msg);
                        }
                    });
                } else {//批次
                    double lastActualCount = batch.getActualCount() == null ? 0 : batch.getActualCount().doubleValue();
                    // Same rule as for plain goods, but on the batch's own amounts, and the batch
                    // number is sent along.
                    exceedNum = batch.getProcessAmount() + addNo - Math.max(lastActualCount, batch.getGoodsAmount());
                    excessNum(new ExcessNumBean(waveTaskBean.getTaskId(), String.valueOf(goods.getSkuId()), String.valueOf(goods.getPositionsId()),
                            StringUtil.val(batch.getBatchNo()), NumberUtil.toScaleBigDecimal(exceedNum), goods.getIsCertified()), new CallBack<List<ExcessPositionBean>>() {
                        @Override
                        public void onSuccess(List<ExcessPositionBean> excessPositionBeans) {
                            if (excessPositionBeans == null || excessPositionBeans.size() == 0) {
                                if (batch != null) {
                                    processAmount += (batch.getGoodsAmount() - batch.getProcessAmount());
                                } else {
                                    processAmount += (goods.getGoodsAmount() - goods.getProcessAmount());
                                }
                                setProgressBar();
                                if (batch != null) {
                                    batch.setProcessAmount(batch.getProcessAmount() + addNo);
                                    batch.setActualCount(batch.getProcessAmount());
                                    batch.setExcessPick(true);
                                    batch.setExcessNum(batch.getExcessNum() + exceedNum);
                                }
                                goods.setProcessAmount(goods.getProcessAmount() + addNo);
                                goods.setActualCount(goods.getProcessAmount());
                                goods.setExcessPick(true);
                                goods.setExcessNum(goods.getExcessNum() + exceedNum);

                                waveTaskPickAdapter.notifyDataSetChanged();
                                Util.playSuccess();
                                PrintUtil.toastMakeText(Util.getString(R.string.dis_order_pick_over_pick_success));
                            } else {
                                if (boxGoodsDetailBean == null) {//非箱序列号时选择其他位置
                                    chooseExcessPosition(goods, excessPositionBeans, batch, exceedNum);
                                } else {
                                    Util.playFail();
                                    DFToast.toast(ResponseUtil.error(R.string.dis_excess_fail_goods_stock_unavailable, getContextId()));
                                }
                            }

                        }

                        @Override
                        public void onFail(String msg) {
                            Util.playFail();
                            PrintUtil.toastMakeText(msg);
                        }
                    });
                }
            }
        }
    }

    private void chooseExcessPosition(final GoodsListBean bean, final List<ExcessPositionBean> excessPositionBeans,
                                      final GoodsListBean.BatchInfoList batch, final double exceedNum) {
        final ChoosePositionDialog chooseDialog = new ChoosePositionDialog<>(getView().getActivity(),
                String.format(Util.getString(R.string.dis_order_pick_choose_other_position), bean.getPositionsName())
                , excessPositionBeans, (dialog, positionBean) -> {
            dialog.dismiss();
            // Compared at the same scale as the amount sent to the server. A position with too
            // little available reopens the same dialog.
            if (positionBean.getAvailNum().compareTo(NumberUtil.toScaleBigDecimal(exceedNum)) < 0) {
                Util.playFail();
                PrintUtil.toastMakeText(positionBean.getName()
                        + Util.getString(R.string.dis_order_pick_choose_other_position_by_avail_samll));
                chooseExcessPosition(bean, excessPositionBeans, batch, exceedNum);
            } else {
                // The chosen position is reserved on the server first; local amounts change only
                // after it succeeds.
                excessNewPosition(new UpdateOccupyBean(positionBean.getId(),
                        NumberUtil.parseLong(waveTaskBean.getTaskId()),
                        NumberUtil.toScaleBigDecimal(exceedNum), positionBean.getStockPosGoodsId()), new CallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        doNewPositionExcessPick(positionBean, bean, batch, exceedNum);
                    }

                    @Override
                    public void onFail(String msg) {
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                    }
                });
            }
        });
        chooseDialog.show();

        // The window height is set after show, so the dialog fills the screen height.
        Window dialogWindow = chooseDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.height = getView().getActivity().getResources().getDisplayMetrics().heightPixels;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * 选择新的位置后进行溢拣操作
     *
     * @param positionBean 新溢拣位置
     * @param goods        商品
     * @param batch        批次
     * @param exceedNum    溢拣数量
     */
    private void doNewPositionExcessPick(ExcessPositionBean positionBean, GoodsListBean goods, GoodsListBean.BatchInfoList batch, double exceedNum) {
        // The original row is only filled up to its target. The excess is shown on a new row at
        // the chosen position. For a batch, the amount that fills the batch is also added to the
        // goods.
        if (batch != null) {//说明有批次
            if (batch.getProcessAmount() < batch.getGoodsAmount()) {
                double batchDelta = batch.getGoodsAmount() - batch.getProcessAmount();
                batch.setProcessAmount(batch.getGoodsAmount());
                batch.setExcessPick(true);
                goods.setProcessAmount(goods.getProcessAmount() + batchDelta);
                goods.setExcessPick(true);
            }
        } else {
            if (goods.getProcessAmount() < goods.getGoodsAmount()) {
                goods.setProcessAmount(goods.getGoodsAmount());
                goods.setExcessPick(true);
            }
        }

        // A JSON round trip through Gson builds a separate object, so the edits below leave the
        // original row untouched.
        GoodsListBean goodsListBean = GsonUtil.gsonToBean(GsonUtil.toJson(goods), GoodsListBean.class);
        if (goodsListBean != null) {
            goodsListBean.setExcessNum(exceedNum);
            goodsListBean.setPositionsName(positionBean.getName());
            goodsListBean.setPositionsId(positionBean.getPositionsId());
            goodsListBean.setExcessPick(true);
            goodsListBean.setExcessPickNew(true);
            // The new row's target and processed amount are both the excess, so it shows as
            // complete.
            goodsListBean.setProcessAmount(exceedNum);
            goodsListBean.setOldProcessAmount(0);
            goodsListBean.setGoodsAmount(exceedNum);
            goodsListBean.setUnitAssistShow(goodsListBean.getProcessAmount() + goodsListBean.getUnit());
            // Set before the add, so the position equals the row's index in goodsList, which
            // goToNextIfExist relies on.
            goodsListBean.setPosition(goodsList.size());
            List<GoodsListBean.BatchInfoList> goodsBeans = null;
            // The new row carries only a single batch entry for the chosen batch, or no batch list
            // when there is no batch.
            if (batch != null) {
                goodsBeans = new ArrayList<>();
                GoodsListBean.BatchInfoList b = new GoodsListBean.BatchInfoList();
                b.setBatchNo(batch.getBatchNo());
                b.setGoodsAmount(exceedNum);
                b.setProcessAmount(exceedNum);
                b.setOldProcessAmount(exceedNum);
                b.setActualCount(0d);
                b.setExcessPick(true);
                b.setExcessPickNew(true);
                b.setUnlock(false);
                goodsBeans.add(b);
            }
            goodsListBean.setBatchInfoList(goodsBeans);
            goodsList.add(goodsListBean);
            waveTaskPickAdapter.notifyDataSetChanged();
            Util.playSuccess();
        } else {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.dis_unknown_error);
        }
        // Runs on both success and failure of the copy. The running processAmount is not changed
        // here.
        setProgressBar();

    }

    /**
     * 查询溢拣可用位置
     */
    public void excessNum(ExcessNumBean excessNumBean, final CallBack<List<ExcessPositionBean>> callBack) {
        getView().showProgress(true);
        waveTaskModel.excessNum(excessNumBean, new DFHttpCallBack<DFResponse<List<ExcessPositionBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ExcessPositionBean>> response) {
                getView().showProgress(false);
                // Any code other than 200 goes through onError, so the caller gets onFail and the
                // progress is hidden either way.
                if (response.getCode() == 200) {
                    List<ExcessPositionBean> data = response.getResult().getData();
                    // Null data becomes an empty list, which callers read as "no other position
                    // needed".
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    callBack.onSuccess(data);
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String error) {
                getView().showProgress(false);
                callBack.onFail(error);
            }
        });
    }

    /**
     * 溢拣推荐位下架更新
     */
    public void excessNewPosition(UpdateOccupyBean updateOccupyBean, final CallBack<Object> callBack) {
        getView().showProgress(true);
        waveTaskModel.excessNewPosition(updateOccupyBean, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    // The response body is not passed on; a success carries only a new Object.
                    callBack.onSuccess(new Object());
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String error) {
                getView().showProgress(false);
                callBack.onFail(error);
            }
        });
    }
}
