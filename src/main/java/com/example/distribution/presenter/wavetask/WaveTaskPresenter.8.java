package com.example.distribution.presenter.wavetask;
import android.text.TextUtils;
import android.view.View;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.wavetask.WaveTaskPickAdapter;
import com.example.distribution.bean.wavetask.BoxTaskPickAssistBean;
import com.example.distribution.bean.wavetask.ExcessNumBean;
import com.example.distribution.bean.wavetask.GoodsListBean;
import com.example.distribution.bean.wavetask.GoodsTaskDetailBean;
import com.example.distribution.bean.wavetask.WaveTaskBean;
import com.example.distribution.bean.wavetask.WaveTaskSetBean;
import com.example.distribution.model.wave.WaveTaskModel;
import com.example.distribution.util.wave.WaveTaskPickUtil;
import com.example.distribution.view.WaveTaskPickView;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Presenter for the wave task pick screen: handles scanning serial numbers and boxes
 * during wave picking, matching them to goods lines and recording the pick results.
 */
public class WaveTaskPresenter extends BasePresenter<WaveTaskPickView> implements View.OnClickListener {
    private final WaveTaskModel waveTaskModel;
    private WaveTaskBean waveTaskBean;
    private WaveTaskSetBean waveTaskSetBean;
    private WaveTaskPickAdapter waveTaskPickAdapter;
    protected boolean isAllowPickExceed;   	//任务是否允许超数拣货
    private double processAmount;
    private boolean isTaskFromOrder;
    //箱拣货时可选择的货位列表
    private final List<MenuBean> positionBeans;
    private List<GoodsListBean> goodsList;          //拣货任务列表
    private boolean pickConfirmByLane;
    private final ArrayList<String> allSnList;
    private final List<String> mScanBoxNos;

    private void getPickSn(final String searchKey) {
        // Serials are compared to those already scanned without regard to case, so case variants
        // count as repeats.
        if (StringUtil.containsIgnoreCase(allSnList, searchKey)) {
            ToastUtil.toastFail("唯一码已扫描");
            return;
        }
        // The serial is verified against the task's owner and the current store.
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(CollectionUtil.toArrayList(searchKey), waveTaskBean.getOwnerId(), DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {
            private boolean isSn = false;

            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                if (response.getCode() == 200) {
                    List<SerizDetailBean> serizDetailBeanList = response.getResult().getData();
                    if (serizDetailBeanList == null || serizDetailBeanList.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    isSn = true;
                    SerizDetailBean serizDetailBean = serizDetailBeanList.get(0);
                    // Only a serial with residual quantity "1" is still in stock and can be picked
                    // out.
                    if (!("1").equals(serizDetailBean.getResidualQuantity())) {
                        ToastUtil.toastFail(Util.getString(R.string.common_add_serial_serial_no) + searchKey + Util.getString(R.string.common_add_serial_serial_no_existed) + "/" + Util.getString(R.string.common_add_serial_serial_out), response.getResult().getContextId());
                        return;
                    }
                    if (!DFCacheHelper.getStore().equals(serizDetailBean.getWarehouseId())) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
                        return;
                    }
                    serizDetailBean.setEntryTime(TimeUtil.contextIdToTime(response.getResult().getContextId()));

                    //查找对应的任务上的SKU
                    matchSn(searchKey, serizDetailBean);
                } else {
                    ToastUtil.toastFail(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String msg) {
                PrintUtil.toastMakeText(msg);
                Util.playFail();
            }

            @Override
            public void onComplete() {
                // A scan that is not accepted as a serial is tried as a box number. This happens
                // on a non-200 code or an empty result, because isSn stays false. Once a serial
                // record is found, it is never retried as a box, even if it is rejected for its
                // quantity or warehouse.
                if (!isSn)
                    checkIsBox(searchKey);//可能是箱号
            }
        });
    }

    private void matchSn(final String sn, final SerizDetailBean serizDetailBean) {
        GoodsListBean pickGoods = null;
        String skuId = serizDetailBean.getSkuId();

        // Without accurate store positions, or outside byGoods mode, the first line with the same
        // SKU takes the piece, even when that line is already full.
        if (!DFCacheHelper.isStoreAccurate() || !"byGoods".equals(waveTaskSetBean.getPickMode())) {
            //查找对应的任务上的SKU
            for (GoodsListBean goodsListBean : goodsList)
                if (goodsListBean.getSkuId().equals(skuId)) {
                    pickGoods = goodsListBean;
                    break;
                }

            //没有匹配到
            if (pickGoods == null) {
                PrintUtil.toastMakeText(Util.getString(R.string.dis_no_indication_of_this_item));
                Util.playFail();
                return;
            }

            Util.playSuccess();
            if (pickConfirmByLane) {
                // A serial always counts as one piece.
                wavePickByLane(pickGoods, 1, serizDetailBean);
            } else {
                wavePick(pickGoods, 1);
            }
            return;
        }

        // byGoods mode without lane confirmation takes the first same-SKU line that is still short
        // of its target. If every such line is full, an excess pick is offered when allowed;
        // otherwise it is refused.
        if (!pickConfirmByLane) {
            List<GoodsListBean> offsetEqualsZero = new ArrayList<>();
            for (GoodsListBean good : goodsList) {
                if (good.getSkuId().equals(skuId)) {
                    offsetEqualsZero.add(good);
                    //拣货
                    if (good.getProcessAmount() < good.getGoodsAmount()) {
                        pickGoods = good;
                        break;
                    }
                }
            }

            //没有匹配到
            if (pickGoods == null) {
                if (offsetEqualsZero.size() > 0) {
                    if (isAllowPickExceed) {
                        showPickExceedTipDialog(offsetEqualsZero, 1);
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                    }
                } else {
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_no_indication_of_this_item));
                    Util.playFail();
                }
                return;
            }
            Util.playSuccess();
            wavePick(pickGoods, 1);
            return;
        }

        matchSnWithLane(serizDetailBean);
    }

    /**
     * Lane mode: the piece goes to the first same-SKU line that has an unlocked lane with room
     * left.
     */
    private void matchSnWithLane(SerizDetailBean serizDetailBean) {
        String skuId = serizDetailBean.getSkuId();
        List<GoodsListBean> offsetEqualsZero = new ArrayList<>();
        for (GoodsListBean good : goodsList) {
            if (good.getSkuId().equals(skuId)) {
                offsetEqualsZero.add(good);
            }
        }

        GoodsListBean pickGoods = null;
        List<GoodsTaskDetailBean> offsetGreatZeroLanes = new ArrayList<>();
        if (offsetEqualsZero.size() != 0) {
            breakOut:
            {
                for (GoodsListBean good : offsetEqualsZero) {
                    List<GoodsTaskDetailBean> taskDetailList = good.getTaskDetailList();
                    if (taskDetailList != null) {
                        for (GoodsTaskDetailBean taskDetail : taskDetailList) {
                            // Only unlocked lanes count here. If no lane is unlocked, the user is
                            // asked to confirm a lane. If the unlocked lanes are all full, they
                            // are reported as finished.
                            if (!taskDetail.isUnlock()) continue;
                            offsetGreatZeroLanes.add(taskDetail);
                            if (taskDetail.getProcessAmount() < taskDetail.getGoodsAmount()) {
                                pickGoods = good;
                                break breakOut;
                            }
                        }
                    }
                }
            }
            if (pickGoods != null) {
                wavePickByLane(pickGoods, 1, serizDetailBean);
            } else if (offsetGreatZeroLanes.size() == 0) {
                ToastUtil.toastFail(R.string.dis_confirm_lane_first);
            } else {
                ToastUtil.toastFail(R.string.dis_unlock_lane_pick_finished);
            }
        } else {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_no_indication_of_this_item));
            Util.playFail();
        }
    }

    //判断是不是扫描的箱号
    private void checkIsBox(final String boxNo) {
        // Box scanning applies only to tasks that come from orders. Otherwise the unknown code is
        // reported as not in the task.
        if (!isTaskFromOrder) {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_no_indication_of_this_item));
            Util.playFail();
            return;
        }

        processScanBox(boxNo);
    }

    //处理箱拣货
    private void processScanBox(final String boxNo) {
        // Box numbers are compared without regard to case, so a box already picked in this task is
        // refused.
        if (StringUtil.containsIgnoreCase(mScanBoxNos, boxNo)) {
            Util.playFail();
            PrintUtil.toastMakeText(String.format(getString(R.string.dis_single_pick_box_no_format), boxNo));
            return;
        }

        //获取箱的数据
        CommonPresenter.getBoxInfo(getView(), waveTaskBean.getWarehouseId(), waveTaskBean.getOwnerId(), boxNo, new CallBack<List<BoxGoodsBean>>() {
            @Override
            public void onSuccess(final List<BoxGoodsBean> boxGoodsBeans) {
                // Without accurate store positions, the box is matched by SKU and batch only.
                if (!DFCacheHelper.isStoreAccurate()) {
                    processBoxGoodsData(boxGoodsBeans, boxNo, false);
                    return;
                }

                //箱上已有货位, 按货位匹配
                if (!TextUtils.isEmpty(boxGoodsBeans.get(0).getPositionsName())) {
                    processBoxGoodsData(boxGoodsBeans, boxNo, true);
                    return;
                }

                //货位匹配之前先判断是否按照商品进行拣货, 按订单拣货直接匹配
                if (!"byGoods".equals(waveTaskSetBean.getPickMode())) {
                    processBoxGoodsData(boxGoodsBeans, boxNo, false);
                    return;
                }

                //按商品拣货时收集任务中的货位
                if (positionBeans.isEmpty()) {
                    Set<String> names = new HashSet<>(16);
                    for (GoodsListBean bean : goodsList) {
                        names.add(bean.getPositionsName());
                    }
                    for (String name : names) {
                        positionBeans.add(new MenuBean(name, name));
                    }
                }

                //如果只有一个货位，自动选择拣货货位
                if (positionBeans.size() == 1) {
                    String name = positionBeans.get(0).getName();
                    for (BoxGoodsBean boxGoodsBean : boxGoodsBeans) {
                        boxGoodsBean.setPositionsName(name);
                    }
                    processBoxGoodsData(boxGoodsBeans, boxNo, true);
                    return;
                }

                DialogUtil.showList(getView().getActivity(), positionBeans, getString(R.string.dis_single_pick_choose_box_position), (baseQuickAdapter, view, position) -> {
                    String name = positionBeans.get(position).getName();
                    for (BoxGoodsBean boxGoodsBean : boxGoodsBeans) {
                        boxGoodsBean.setPositionsName(name);
                    }
                    processBoxGoodsData(boxGoodsBeans, boxNo, true);
                });
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.dis_please_scan_correct_barcode_or_sn) + BoxUtil.getBoxStr() + "(" + msg + ")");
            }
        });
    }

    /**
     * Each box row goes to the first line with the same SKU, and the same position when
     * checkPosition is set. Rows that fit the line's remaining amount are picked directly. The
     * rest need an excess or split decision.
     */
    private void processBoxGoodsData(final List<BoxGoodsBean> boxGoodsBeans, final String boxNo, final boolean checkPosition) {
        List<BoxTaskPickAssistBean> pickList = new ArrayList<>();           //需要拣货信息列表
        List<BoxTaskPickAssistBean> excessPickList = new ArrayList<>();     //可能超数拣货的数据列表

        boolean outputMsg = false;
        for (BoxGoodsBean bean : boxGoodsBeans) {
            double outNumber = bean.getBoxCount();  //商品数量

            boolean matchFind = false;
            for (GoodsListBean good : goodsList) {
                if (!ObjectUtil.equals(bean.getSkuId(), good.getSkuId()))
                    continue;

                // With checkPosition set, a row carrying a different position finds no line.
                if (checkPosition && !ObjectUtil.equals(bean.getPositionsName(), good.getPositionsName()))
                    continue;

                //存在批号 需要匹配批号进行拣货
                if (!TextUtils.isEmpty(bean.getBatchNo())) {
                    List<GoodsListBean.BatchInfoList> batchInfoLists = good.getBatchInfoList();
                    if (batchInfoLists == null || batchInfoLists.size() <= 0)
                        continue;

                    GoodsListBean.BatchInfoList matchBatch = null;
                    for (GoodsListBean.BatchInfoList batchInfoListsBean : batchInfoLists) {
                        if (bean.getBatchNo().equals(batchInfoListsBean.getBatchNo())) {
                            matchBatch = batchInfoListsBean;
                            break;
                        }
                    }
                    //没有这个批号的任务, 继续匹配下一个商品
                    if (matchBatch == null)
                        continue;

                    //如果存在这个批号的任务执行拣货
                    if (outNumber <= (matchBatch.getGoodsAmount() - matchBatch.getProcessAmount())) {
                        pickList.add(new BoxTaskPickAssistBean(good, matchBatch, outNumber));
                    } else {
                        excessPickList.add(new BoxTaskPickAssistBean(good, matchBatch, outNumber));
                    }
                } else {
                    //需要拣货商品数量
                    if (outNumber <= (good.getGoodsAmount() - good.getProcessAmount())) {
                        pickList.add(new BoxTaskPickAssistBean(good, null, outNumber));
                    } else {
                        excessPickList.add(new BoxTaskPickAssistBean(good, null, outNumber));
                    }
                }
                matchFind = true;
                break;
            }
            if (!matchFind) {
                outputMsg = true;
                Util.playFail();
                PrintUtil.toastMakeText(bean.getGoodsName() + "--" + StringUtil.val(bean.getBatchNo()) + " " + getString(R.string.dis_gingle_pick_goods_just_in_box));
                // One box row with no matching line aborts the whole box. Rows already sorted into
                // the two lists are dropped, and no count is recorded.
                break;
            }
        }

        if (!outputMsg) {
            //存在超数或分量的数据
            if (excessPickList.size() > 0) {
                //允许超数时可选择超数拣货或分量拣货
                if (isAllowPickExceed) {
                    WaveTaskPickUtil.showBoxExcessPick(getView().getActivity(), excessPickList, v -> excessBatch(WaveTaskPickUtil.buildExcessData(waveTaskBean.getTaskId(), excessPickList), new CallBack<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            Util.playSuccess();
                            fillPickBoxCount(boxNo, pickList, excessPickList);
                        }

                        @Override
                        public void onFail(String msg) {
                            Util.playFail();
                            DFToast.toast(msg);
                        }
                    }), v -> WaveTaskPickUtil.showSplitBoxPick(((WaveTaskPickView) getView()).getActivity(), excessPickList, v1 -> fillPickBoxCount(boxNo, pickList, excessPickList)));
                } else {
                    WaveTaskPickUtil.showSplitBoxPick(getView().getActivity(), excessPickList, v -> fillPickBoxCount(boxNo, pickList, excessPickList));
                }
            } else {
                //可以全部拣货
                fillPickBoxCount(boxNo, pickList, excessPickList);
            }
        }
    }

    //操作超数批次
    public void excessBatch(List<ExcessNumBean> excessNumBeans, CallBack<Object> callBack) {
        getView().showProgress(true);
        waveTaskModel.excessBatch(excessNumBeans, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> objectDFResponse) {
                getView().showProgress(false);
                // A non-200 code is routed through onError. This way the progress is hidden and
                // the caller's onFail runs for both kinds of failure.
                if (objectDFResponse.getCode() == 200) {
                    callBack.onSuccess(new Object());
                } else {
                    onError(ResponseUtil.error(objectDFResponse));
                }
            }

            @Override
            public void onError(String msg) {
                getView().showProgress(false);
                callBack.onFail(msg);
            }
        });
    }

    /**
     * 填充拣货数量
     */
    private void fillPickBoxCount(String boxNo, List<BoxTaskPickAssistBean> pickList, List<BoxTaskPickAssistBean> excessPickList) {

        // Rows that fit are applied in full to the batch, the line and the task total.
        for (BoxTaskPickAssistBean bean : pickList) {
            GoodsListBean.BatchInfoList batchInfoList = bean.getBatch();
            GoodsListBean goodsBean = bean.getPickBean();

            WaveTaskPickUtil.addBoxDetail(goodsBean, batchInfoList, boxNo, bean.getPickCount(), bean.getPickCount());

            if (batchInfoList != null) {
                batchInfoList.setProcessAmount(batchInfoList.getProcessAmount() + bean.getPickCount());
                // A batch that reaches its target is locked, so lane matching skips it afterwards.
                if (batchInfoList.getProcessAmount() >= batchInfoList.getGoodsAmount())
                    batchInfoList.setUnlock(false);
            }

            processAmount += bean.getPickCount();

            goodsBean.setProcessAmount(goodsBean.getProcessAmount() + bean.getPickCount());
        }

        for (BoxTaskPickAssistBean bean : excessPickList) {
            GoodsListBean.BatchInfoList batchInfoList = bean.getBatch();
            GoodsListBean goodsBean = bean.getPickBean();

            //超量情况直接一次性解决
            double splitCount;
            if (bean.isExceed()) {
                splitCount = bean.getPickCount();
                // This must run before the line's processed amount is updated below. On an excess
                // pick the task total grows only by what the line still lacked, while the line
                // itself takes the whole box count. Example: target 10, processed 6, box 5 adds 4
                // here, and the line ends at 11.
                processAmount += (goodsBean.getGoodsAmount() - goodsBean.getProcessAmount());
            } else {
                splitCount = bean.getSplitCount();
                processAmount += splitCount;
            }

            // The box detail receives the amount applied to the line and the full box count as
            // separate values.
            WaveTaskPickUtil.addBoxDetail(goodsBean, batchInfoList, boxNo, splitCount, bean.getPickCount());

            if (batchInfoList != null) {
                batchInfoList.setProcessAmount(batchInfoList.getProcessAmount() + splitCount);
                if (batchInfoList.getProcessAmount() >= batchInfoList.getGoodsAmount())
                    batchInfoList.setUnlock(false);
            }

            goodsBean.setProcessAmount(goodsBean.getProcessAmount() + splitCount);
            // An excess pick marks both the batch and the line. The actual count becomes the new
            // processed amount, and the excess number is added to any earlier excess.
            if (bean.isExceed()) {
                if (batchInfoList != null) {
                    batchInfoList.setActualCount(batchInfoList.getProcessAmount());
                    batchInfoList.setExcessPick(true);
                    batchInfoList.setExcessNum(batchInfoList.getExcessNum() + bean.getExceedCount());
                }
                goodsBean.setActualCount(goodsBean.getProcessAmount());
                goodsBean.setExcessPick(true);
                goodsBean.setExcessNum(goodsBean.getExcessNum() + bean.getExceedCount());
            }
        }

        setProgressBar();

        // The box is marked as scanned only after its counts are applied. A box whose dialog is
        // closed, or whose excess request fails, can therefore be scanned again.
        mScanBoxNos.add(boxNo);

        Util.playSuccess();

        waveTaskPickAdapter.notifyDataSetChanged();
    }
}
