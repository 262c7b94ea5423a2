package com.example.distribution.presenter.wavetask;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import com.example.distribution.activity.R;
import com.example.distribution.activity.wavetask.WaveTaskPickActivity;
import com.example.distribution.bean.wavetask.BoxGoodsDetailBean;
import com.example.distribution.bean.wavetask.GoodsListBean;
import com.example.distribution.bean.wavetask.GoodsTaskDetailBean;
import com.example.distribution.bean.wavetask.WaveTaskBean;
import com.example.distribution.bean.wavetask.WaveTaskPickGoodsBean;
import com.example.distribution.bean.wavetask.WaveTaskPosBean;
import com.example.distribution.bean.wavetask.WaveTaskZeroPickGoodsBean;
import com.example.distribution.model.wave.WaveTaskModel;
import com.example.distribution.view.WaveTaskPickView;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.ObjectUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Presenter for wave-task picking. It turns the on-screen pick counts into pick lines holding only
 * what changed and submits them. When picking is finished it either asks for the collection area
 * or finishes the task.
 */
public class WaveTaskPresenter extends BasePresenter<WaveTaskPickView> implements View.OnClickListener {

    /**
     * 任务基础信息
     */
    private WaveTaskBean waveTaskBean;

    /**
     * 从订单生成的波次任务
     */
    private boolean isTaskFromOrder;

    /**
     * 当前的位置信息
     */
    private WaveTaskPosBean waveTaskPosBean;

    /**
     * 波次拣货提交的商品列表
     */
    private final List<WaveTaskPickGoodsBean> wavePickGoodsList;

    /**
     * 零拣的商品列表
     */
    private final List<WaveTaskZeroPickGoodsBean> zeroPickGoodsList;

    /**
     * 是否完成拣货
     */
    private boolean isFinishPick;

    /**
     * 波次任务仓储配置 是否回传集货区
     */
    private boolean isTaskStorageSpace;

    /**
     * 落货区名称
     */
    private String transportAreaName;

    /**
     * 用户输入的落货区
     */
    private String storageSpace;

    /**
     * 波次拣货商品的集合
     */
    private List<GoodsListBean> goodsList;

    /**
     * 当前点击的拣货模式
     */
    private String preModeType;

    /**
     * 是否允许部分拣货
     */
    protected boolean isAllowPickPart;

    private boolean pickConfirmByLane;

    /**
     * 为true时跳过下一次拣货提交
     */
    private boolean resultPosition;

    private final WaveTaskModel waveTaskModel;

    private List<WaveTaskPosBean> posBeanList;
    /**
     * Holds the request IDs of submissions that are in flight. An ID is removed on error and on
     * complete, so the same payload can be sent again once the earlier attempt ends.
     */
    private final Set<String> requestIds;

    /**
     * 拣货数据封装
     */
    private void sortOutPickGoods() {
        //清除数据
        wavePickGoodsList.clear();
        zeroPickGoodsList.clear();
        boolean isStorageAccurate = DFCacheHelper.isStoreAccurate();
        //按任务明细提交变更的拣货数
        if (pickConfirmByLane) {
            // Lane mode sends one line per changed task detail, with its task detail ID and SN
            // list. A goods row whose total changed but has no detail list produces nothing.
            for (GoodsListBean goodsListBean : goodsList) {
                //更改前的已拣
                double oldProcessAmount = goodsListBean.getOldProcessAmount();
                //变更后的已拣
                double processAmount = goodsListBean.getProcessAmount();
                //判断拣货数是否更改
                if (!DoubleUtil.e(oldProcessAmount, processAmount)) {
                    //获取商品明细
                    List<GoodsTaskDetailBean> taskDetails = goodsListBean.getTaskDetailList();
                    if (taskDetails != null) {
                        for (GoodsTaskDetailBean taskDetail : taskDetails) {
                            double oldDetailAmount = taskDetail.getOldProcessAmount();
                            double detailAmount = taskDetail.getProcessAmount();
                            if (!DoubleUtil.e(oldDetailAmount, detailAmount)) {
                                WaveTaskPickGoodsBean pickGoodsBean = new WaveTaskPickGoodsBean(goodsListBean);
                                pickGoodsBean.setBatchNo(taskDetail.getBatchNo());
                                if (isStorageAccurate && "byPosition".equals(preModeType)) {
                                    //启用精确库位&&按库位拣货：取点击库位的库位ID
                                    pickGoodsBean.setPositionsId(waveTaskPosBean.getPositionsId());
                                } else {
                                    pickGoodsBean.setPositionsId(goodsListBean.getPositionsId());
                                }
                                // This branch subtracts directly, while the other branches use
                                // DoubleUtil.sub.
                                pickGoodsBean.setProcessAmount(detailAmount - oldDetailAmount);
                                pickGoodsBean.setSkuId(goodsListBean.getSkuId());
                                pickGoodsBean.setTaskId(waveTaskBean.getTaskId());
                                pickGoodsBean.setTaskDetailId(taskDetail.getTaskDetailId());
                                pickGoodsBean.setSnList(taskDetail.getProcessSnList());
                                wavePickGoodsList.add(pickGoodsBean);
                            }
                        }
                    }
                }
            }
        } else {
            for (GoodsListBean goodsListBean : goodsList) {
                //是否启用批次管理
                if ("1".equals(goodsListBean.getIsBatch()) && !CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                    for (GoodsListBean.BatchInfoList batchInfo : goodsListBean.getBatchInfoList()) {
                        double oldProcessAmount = batchInfo.getOldProcessAmount();
                        double processAmount = batchInfo.getProcessAmount();
                        //判断拣货数是否更改
                        if (!DoubleUtil.e(oldProcessAmount, processAmount)) {
                            WaveTaskPickGoodsBean pickGoodsBean = new WaveTaskPickGoodsBean(goodsListBean);
                            pickGoodsBean.setBatchNo(batchInfo.getBatchNo());
                            if (isStorageAccurate && "byPosition".equals(preModeType)) {
                                //启用精确库位&&按库位拣货：取点击库位的库位ID
                                pickGoodsBean.setPositionsId(waveTaskPosBean.getPositionsId());
                            } else {
                                pickGoodsBean.setPositionsId(goodsListBean.getPositionsId());
                            }
                            pickGoodsBean.setProcessAmount(DoubleUtil.sub(processAmount, oldProcessAmount));
                            pickGoodsBean.setSkuId(goodsListBean.getSkuId());
                            pickGoodsBean.setTaskId(waveTaskBean.getTaskId());
                            wavePickGoodsList.add(pickGoodsBean);
                        } else {
                            // Zero-pick candidates are rows left at 0 while finishing with partial
                            // picking allowed. Their goodsCount is kept so the dialog can later
                            // turn 0 into the full pending amount.
                            if (isFinishPick && isAllowPickPart && batchInfo.getProcessAmount() == 0) {
                                WaveTaskZeroPickGoodsBean zeroPickBean = new WaveTaskZeroPickGoodsBean(goodsListBean);
                                zeroPickBean.setBatchNo(batchInfo.getBatchNo());
                                if (isStorageAccurate && "byPosition".equals(preModeType)) {
                                    //启用精确库位&&按库位拣货：取点击库位的库位ID
                                    zeroPickBean.setPositionsId(waveTaskPosBean.getPositionsId());
                                } else {
                                    zeroPickBean.setPositionsId(goodsListBean.getPositionsId());
                                }
                                zeroPickBean.setProcessAmount(0);
                                zeroPickBean.setSkuId(goodsListBean.getSkuId());
                                zeroPickBean.setTaskId(waveTaskBean.getTaskId());
                                zeroPickBean.setGoodsNo(goodsListBean.getGoodsNo());
                                zeroPickBean.setSkuName(goodsListBean.getSkuName());
                                zeroPickBean.setGoodsCount(batchInfo.getGoodsAmount());
                                zeroPickGoodsList.add(zeroPickBean);
                            }
                        }
                    }
                } else {
                    double oldProcessAmount = goodsListBean.getOldProcessAmount();
                    double processAmount = goodsListBean.getProcessAmount();
                    //判断拣货数是否更改
                    if (!DoubleUtil.e(oldProcessAmount, processAmount)) {
                        WaveTaskPickGoodsBean pickGoodsBean = new WaveTaskPickGoodsBean(goodsListBean);
                        // An empty batch number still matches box details whose batch is null or
                        // empty, through isSameBatch.
                        pickGoodsBean.setBatchNo("");
                        if (isStorageAccurate && "byPosition".equals(preModeType)) {
                            //启用精确库位&&按库位拣货：取点击库位的库位ID
                            pickGoodsBean.setPositionsId(waveTaskPosBean.getPositionsId());
                        } else {
                            pickGoodsBean.setPositionsId(goodsListBean.getPositionsId());
                        }
                        pickGoodsBean.setProcessAmount(DoubleUtil.sub(processAmount, oldProcessAmount));
                        pickGoodsBean.setSkuId(goodsListBean.getSkuId());
                        pickGoodsBean.setTaskId(waveTaskBean.getTaskId());
                        wavePickGoodsList.add(pickGoodsBean);
                    } else {
                        if (isFinishPick && isAllowPickPart && goodsListBean.getProcessAmount() == 0) {
                            WaveTaskZeroPickGoodsBean zeroPickBean = new WaveTaskZeroPickGoodsBean(goodsListBean);
                            zeroPickBean.setBatchNo("");
                            if (isStorageAccurate && "byPosition".equals(preModeType)) {
                                //启用精确库位&&按库位拣货：取点击库位的库位ID
                                zeroPickBean.setPositionsId(waveTaskPosBean.getPositionsId());
                            } else {
                                zeroPickBean.setPositionsId(goodsListBean.getPositionsId());
                            }
                            zeroPickBean.setProcessAmount(0);
                            zeroPickBean.setSkuId(goodsListBean.getSkuId());
                            zeroPickBean.setTaskId(waveTaskBean.getTaskId());
                            zeroPickBean.setGoodsNo(goodsListBean.getGoodsNo());
                            zeroPickBean.setSkuName(goodsListBean.getSkuName());
                            zeroPickBean.setGoodsCount(goodsListBean.getGoodsAmount());
                            zeroPickGoodsList.add(zeroPickBean);
                        }
                    }
                }
            }
        }
    }

    /**
     * 拣货提交
     *
     * @param slide         滑动方向
     * @param position      滑动后展示Item
     * @param reOpenActivity 是否退出本页面并重新打开
     */
    private void wavePick(final String slide, final int position, boolean reOpenActivity) {
        // A set resultPosition swallows exactly one submission and resets itself. Nothing is built
        // or sent on that call.
        if (resultPosition) {
            resultPosition = false;
            return;
        }
        // The lists must be built before the slide handling below reassigns waveTaskPosBean. In
        // "byPosition" mode the lines take the position ID from waveTaskPosBean, so building them
        // afterwards would tag them with the next location.
        sortOutPickGoods();
        //更新库位信息调用商品详情接口
        if ("left".equals(slide)) {
            // Moves to the new location only when the index is below the list size. After moving,
            // it reloads that location's goods.
            if (position < posBeanList.size()) {
                waveTaskPosBean = posBeanList.get(position);
                getView().getTvOnLocation().setText(waveTaskPosBean.getPositionsName());
                getPosGoods();
            }
        } else if ("right".equals(slide)) {
            if (position >= 0) {
                waveTaskPosBean = posBeanList.get(position);
                getView().getTvOnLocation().setText(waveTaskPosBean.getPositionsName());
                getPosGoods();
            }
        }
        //是否启用允许部分拣货&&来自订单&&是否有零拣数据
        if (isFinishPick && isAllowPickPart && isTaskFromOrder && zeroPickGoodsList.size() > 0) {
            showPartPickDialog(zeroPickGoodsList, view -> {
                //零拣商品加入拣货列表
                wavePickGoodsList.addAll(zeroPickGoodsList);
                doWavePick(position, reOpenActivity);
            }, view -> {
                for (WaveTaskZeroPickGoodsBean zeroPickBeans : zeroPickGoodsList) {
                    zeroPickBeans.setProcessAmount(zeroPickBeans.getGoodsCount());
                }
                //零拣商品改为待拣数，加入拣货列表
                wavePickGoodsList.addAll(zeroPickGoodsList);
                doWavePick(position, reOpenActivity);
            });
        } else {
            doWavePick(position, reOpenActivity);
        }
    }

    /**
     * 执行波次拣货提交
     *
     * @param position      滑到的商品
     * @param reOpenActivity 是否退出本页面并重新打开
     */
    private void doWavePick(final int position, final boolean reOpenActivity) {
        //判断是否有拣货数量
        if (CollectionUtil.isEmpty(wavePickGoodsList)) {
            if (isFinishPick) {
                // The collection area is asked for only when waveType is not "1", the storage
                // setting is on, and taskFrom is not "100". In every other case picking finishes
                // directly.
                if (!"1".equals(waveTaskBean.getWaveType()) && isTaskStorageSpace
                        && !"100".equals(waveTaskBean.getTaskFrom())) {
                    //波次仓储配置回传集货区
                    inputStorageSpace();
                } else {
                    //完成拣货
                    pickFinish();
                }
            } else {
                // A position of -1 means leave the page. With nothing to submit, the page closes
                // only in that case.
                if (position == -1) {
                    Util.playSuccess();
                    getView().getActivity().finish();
                }
            }
        } else {
            // If a box is only partly picked, the user must confirm the split. Cancel only logs,
            // so nothing is submitted.
            if (needShowSplitBox(goodsList)) {
                DialogUtil.confirm(getView().getActivity(), true, getString(R.string.dis_single_pick_split_box_tip),
                        getString(R.string.dis_single_pick_split_box_continue), view -> commitWavePickData(position, reOpenActivity),
                        getString(R.string.dis_single_pick_split_box_cancel), view -> LogUtil.d("cancel"));
            } else {
                commitWavePickData(position, reOpenActivity);
            }
        }
    }

    /**
     * This has a side effect: it marks every box detail as needing a split, then clears the mark
     * for boxes that are untouched (pick 0) or fully picked. commitWavePickData reads these marks,
     * so this must run before it. It returns true when any box is partly picked. For example, a
     * box with details of 4 and 6 has a total of 10; a pick of 3 leaves it marked and returns
     * true.
     */
    protected final boolean needShowSplitBox(final List<GoodsListBean> changeBeans) {
        //按箱号分组的数据
        Map<String, List<BoxGoodsDetailBean>> boxMap = new HashMap<>(16);
        for (GoodsListBean c : changeBeans) {
            List<BoxGoodsDetailBean> boxDetailBeans = c.getBoxDetailList();
            if (boxDetailBeans != null && boxDetailBeans.size() > 0) {
                //设置需要拆箱
                for (BoxGoodsDetailBean detailBean : boxDetailBeans) {
                    detailBean.setNeedSplit(true);
                    addDetailToMap(boxMap, detailBean);
                }
            }
        }
        boolean isHaveError = false;
        for (List<BoxGoodsDetailBean> values : boxMap.values()) {
            int totalGoodsCount = 0;
            int totalPick = 0;
            for (BoxGoodsDetailBean value : values) {
                double goodsAmount = value.getGoodsCount();
                // Both running totals are cast to int after each addition, so any fractional part
                // of a count is dropped.
                totalGoodsCount = (int) (totalGoodsCount + goodsAmount);
                double pickNum = value.getPickNum();
                totalPick = (int) (totalPick + pickNum);
            }
            if (totalPick == 0 || totalPick == totalGoodsCount) {
                for (BoxGoodsDetailBean value : values) {
                    value.setNeedSplit(false);
                }
            } else {
                isHaveError = true;
            }
        }
        return isHaveError;
    }

    private void addDetailToMap(final Map<String, List<BoxGoodsDetailBean>> boxMap,
                                final BoxGoodsDetailBean boxGoodsDetailBean) {
        List<BoxGoodsDetailBean> boxGoodsDetailList = boxMap.get(boxGoodsDetailBean.getBoxNo());
        if (boxGoodsDetailList == null) {
            boxGoodsDetailList = new ArrayList<>();
            boxMap.put(boxGoodsDetailBean.getBoxNo(), boxGoodsDetailList);
        }
        boxGoodsDetailList.add(boxGoodsDetailBean);
    }

    /**
     * 提交拣货数据
     *
     * @param position      滑到的商品
     * @param reOpenActivity 是否退出本页面并重新打开
     */
    private void commitWavePickData(final int position, final boolean reOpenActivity) {
        // Each pick line gets the marked box details whose batch matches its own. Details are
        // appended to any list the line already holds.
        for (WaveTaskPickGoodsBean waveTaskPickGoodsBean : wavePickGoodsList) {
            List<BoxGoodsDetailBean> boxGoodsList = waveTaskPickGoodsBean.getGoodsBean().getBoxDetailList();
            List<BoxGoodsDetailBean> changeGoodsBoxDetail = null;
            if (boxGoodsList != null && boxGoodsList.size() > 0) {
                for (BoxGoodsDetailBean boxGoodsDetailBean : boxGoodsList) {
                    if (boxGoodsDetailBean.isNeedSplit() && isSameBatch(waveTaskPickGoodsBean.getBatchNo(), boxGoodsDetailBean.getBatchNo())) {
                        changeGoodsBoxDetail = waveTaskPickGoodsBean.getBoxDetailList();
                        if (changeGoodsBoxDetail == null) {
                            changeGoodsBoxDetail = new ArrayList<>();
                            waveTaskPickGoodsBean.setBoxDetailList(changeGoodsBoxDetail);
                        }
                        changeGoodsBoxDetail.add(boxGoodsDetailBean);
                    }
                }
            }
            //未完成拣货时按暂停拣货提交
            waveTaskPickGoodsBean.setIsPausePick(isFinishPick ? 0 : 1);
        }
        // The request ID is the MD5 of the serialized payload. It is computed after the pause flag
        // is set, so that flag is part of it. While a request with the same content is still in
        // flight, a repeat submission is silently dropped.
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(wavePickGoodsList));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        waveTaskModel.wavePick(GsonUtil.gsonString(wavePickGoodsList),
                new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<String> response) {
                        // Only code 200 leads on to finishing or closing the page. Other codes
                        // change nothing here.
                        if (response.getCode() == 200) {
                            if (position == -1) {
                                ToastUtil.toastSuccess(Util.getString(R.string.dis_picking_success));
                            }
                            //拣货完成 || 0 ==（该任务下的待拣数）
                            if (isFinishPick || "0".equals(CountUtil.countToStr(response.getResult().getData()))) {
                                if (!"1".equals(waveTaskBean.getWaveType()) && isTaskStorageSpace
                                        && !"100".equals(waveTaskBean.getTaskFrom())) {
                                    //波次仓储配置回传集货区
                                    inputStorageSpace();
                                } else {
                                    //完成拣货
                                    pickFinish();
                                }
                            } else {
                                if (position == -1) {
                                    getView().getActivity().finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        requestIds.remove(pdaRequestId);
                        if (reOpenActivity) {
                            getView().getActivity().finish();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (getView() != null) {
                            getView().showProgress(false);
                        }
                        requestIds.remove(pdaRequestId);
                        //是否退出本页面并重新打开
                        if (reOpenActivity) {
                            // Reopening reuses the current intent retargeted to
                            // WaveTaskPickActivity, then finishes this page. It runs in onComplete
                            // whenever reOpenActivity is set.
                            Intent intent = getView().getActivity().getIntent();
                            intent.setClass(getView().getActivity(), WaveTaskPickActivity.class);
                            getView().getActivity().startActivity(intent);
                            getView().getActivity().finish();
                        }
                    }
                });
    }

    /**
     * Null and empty batch numbers count as the same batch. Otherwise both batch numbers must be
     * equal.
     */
    private boolean isSameBatch(final String batch1, final String batch2) {
        if (ObjectUtil.equals(batch1, batch2)) {
            return true;
        }
        return TextUtils.isEmpty(batch1) && TextUtils.isEmpty(batch2);
    }

    /**
     * 波次单品拣货提交
     *
     * @param reOpenActivity 是否退出本页面并重新打开
     */
    private void wavePickSimple(boolean reOpenActivity) {
        if (resultPosition) {
            resultPosition = false;
            return;
        }
        sortOutPickGoods();
        //是否启用允许部分拣货&&来自订单&&是否有零拣数据
        if (isFinishPick && isAllowPickPart && isTaskFromOrder && zeroPickGoodsList.size() > 0) {
            showPartPickDialog(zeroPickGoodsList, view -> {
                //零拣商品加入拣货列表
                wavePickGoodsList.addAll(zeroPickGoodsList);
                doWavePickSimple(reOpenActivity);
            }, view -> {
                for (WaveTaskZeroPickGoodsBean zeroPickBeans : zeroPickGoodsList) {
                    zeroPickBeans.setProcessAmount(zeroPickBeans.getGoodsCount());
                }
                //零拣商品改为待拣数，加入拣货列表
                wavePickGoodsList.addAll(zeroPickGoodsList);
                doWavePickSimple(reOpenActivity);
            });
        } else {
            doWavePickSimple(reOpenActivity);
        }
    }

    /**
     * 执行波次单品拣货提交
     *
     * @param reOpenActivity 是否退出本页面并重新打开
     */
    private void doWavePickSimple(boolean reOpenActivity) {
        //判断是否有拣货数量
        if (CollectionUtil.isEmpty(wavePickGoodsList)) {
            if (isFinishPick) {
                if (!"1".equals(waveTaskBean.getWaveType()) && isTaskStorageSpace
                        && !"100".equals(waveTaskBean.getTaskFrom())) {
                    //波次仓储配置回传集货区
                    inputStorageSpace();
                } else {
                    //完成拣货
                    pickFinish();
                }
            } else {
                // Unlike doWavePick, this closes the page whenever there is nothing to submit and
                // picking is not finished.
                Util.playSuccess();
                getView().getActivity().finish();
            }
        } else {
            String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(wavePickGoodsList));
            if (requestIds.contains(pdaRequestId)) {
                return;
            }
            requestIds.add(pdaRequestId);
            getView().showProgress(true);
            waveTaskModel.doTaskPicking(GsonUtil.gsonString(wavePickGoodsList), new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
                @Override
                public void onSuccess(DFResponse<String> response) {
                    // The success toast is shown without checking the response code, unlike
                    // commitWavePickData.
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_picking_success));
                    //拣货完成 || 0 ==（该任务下的待拣数）
                    if (isFinishPick || "0".equals(CountUtil.countToStr(response.getResult().getData()))) {
                        if (!"1".equals(waveTaskBean.getWaveType()) && isTaskStorageSpace
                                && !"100".equals(waveTaskBean.getTaskFrom())) {
                            //波次仓储配置回传集货区
                            inputStorageSpace();
                        } else {
                            //完成拣货
                            pickFinish();
                        }
                    } else {
                        getView().getActivity().finish();
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    requestIds.remove(pdaRequestId);
                    if (reOpenActivity) {
                        getView().getActivity().finish();
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    if (getView() != null) {
                        getView().showProgress(false);
                    }
                    requestIds.remove(pdaRequestId);
                    if (reOpenActivity) {
                        Intent intent = getView().getActivity().getIntent();
                        intent.setClass(getView().getActivity(), WaveTaskPickActivity.class);
                        getView().getActivity().startActivity(intent);
                        getView().getActivity().finish();
                    }
                }
            });
        }
    }

    /**
     * 显示零拣确认弹框
     *
     * @param zeroPickBeans    零拣实体类
     * @param zeroPickListener 不改为待拣数零拣按钮的点击事件
     * @param allPickListener  全部改为待拣数零拣按钮的点击事件
     */
    private void showPartPickDialog(final List<WaveTaskZeroPickGoodsBean> zeroPickBeans,
                                    final View.OnClickListener zeroPickListener, final View.OnClickListener allPickListener) {
        String cancelText = Util.getString(R.string.dis_zero_pick_goods_desc);
        String confirmText;
        if (zeroPickBeans.size() == 1) {
            WaveTaskZeroPickGoodsBean bean = zeroPickBeans.get(0);
            confirmText = String.format(Util.getString(R.string.dis_zero_pick_goods_format_one),
                    "\"" + bean.getGoodsNo() + " " + bean.getSkuName() + "\"");
        } else {
            // The message lists at most the first three goods. For example, five zero-pick goods
            // show three quoted "goodsNo skuName" entries.
            int count = Math.min(zeroPickBeans.size(), 3);
            StringBuilder builder = new StringBuilder();
            //取前三个商品展示
            for (int i = 0; i < count; i++) {
                WaveTaskZeroPickGoodsBean bean = zeroPickBeans.get(i);
                builder.append("\"");
                builder.append(bean.getGoodsNo());
                builder.append(" ");
                builder.append(bean.getSkuName());
                builder.append("\"");
                builder.append(",");
            }
            // Removes the comma left after the last entry. The loop runs at least twice here,
            // since the size is above 1.
            builder.deleteCharAt(builder.length() - 1);
            confirmText = String.format(Util.getString(R.string.dis_zero_pick_goods_format_other),
                    "\"" + builder + "\"");
        }
        DialogUtil.confirm(getView().getActivity(), confirmText, cancelText, zeroPickListener, allPickListener);
    }

    /**
     * 波次拣货完成是否需要输入落货区
     */
    private void inputStorageSpace() {
        String tag = Util.getString(R.string.dis_enter_the_collection_location);
        DialogUtil.confirm(getView().getActivity(), tag, "", "", tag,
                transportAreaName, view -> {
                    // The typed area is read from the view's tag under et_edit_align_content_id.
                    // The second button skips the input and finishes picking directly.
                    storageSpace = view.getTag(R.id.et_edit_align_content_id).toString();
                    doInputStorageSpace(storageSpace);
                }, v -> pickFinish(), view -> {
                }, view -> {
                });
    }

    /**
     * 执行输入落货区接口
     *
     * @param storageSpace 落货区
     */
    private void doInputStorageSpace(String storageSpace) {
        // On a non-200 reply, the server message is shown and the input dialog reopens. This
        // repeats until the call succeeds or the user skips.
        waveTaskModel.inputStorageSpace(storageSpace, waveTaskBean.getTaskId(),
                new DFHttpCallBack<DFResponse<String>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<String> response) {
                        if (response.getCode() == 200) {
                            //完成拣货
                            pickFinish();
                        } else {
                            ToastUtil.toastFail(response.getMsg());
                            inputStorageSpace();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

}
