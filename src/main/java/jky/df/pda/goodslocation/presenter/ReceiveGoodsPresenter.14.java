package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.ReceiveBoxBean;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:  收货
 */

public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    // 采购单
    private StockInOrderBean orderBean;
    // 原始商品信息
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    // 商品分页后的集合
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    private String ownerId;
    private String positionId;
    /**
     * Keyed by SKU id followed by the line's isCertified value. Each list is passed to the
     * add-batch screen.
     */
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;
    private ReceiveGoodsModel model;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    /**
     * Over-plan allowance values passed to Util.getMaxPickedCount to cap box receiving.
     */
    private String percentVal;
    private String fixedVal;
    //  是否允许扫码
    private boolean scanAble = true;
    // 当前集合的位置
    private int listIndex = 0;

    /**
     * 显示箱码数量查货主和采购单是否需要拆分
     */
    private void showBoxCountMoreDialog(final List<ReceiveBoxBean> boxBeanList, final List<AssistBarcodeConvertBean> assistBarcodeConvertBeanList, final String barcode) {
        Util.playFail();
        // Scanning stays disabled while the dialog is open. Confirming re-enables it through
        // boxCountAllowMore, and cancelling re-enables it directly.
        scanAble = false;
        final String outerMsg = Util.getString(R.string.common_box_receive_more_promote);
        DialogUtil.confirm(getView().getActivity(), outerMsg, view -> {
            // Batch number of the last batch-only line the box went to, passed on for the position
            // recommendation.
            String val = null;
            List<AssistBarcodeConvertBean> assistBarcodeConvertList = new ArrayList<>();
            List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList = new ArrayList<>();
            Map<String, AssistBarcodeConvertBean> assistBarcodeMap = new HashMap<>();

            for (AssistBarcodeConvertBean convertBean : assistBarcodeConvertBeanList) {
                // Keyed by SKU, so a later convert entry for the same SKU replaces an earlier one.
                assistBarcodeMap.put(convertBean.getSkuId(), convertBean);
            }

            StockInOrderBean.StockInDetailViewsBean mGoods = null;
            for (int j = 0; j < boxBeanList.size(); j++) {
                ReceiveBoxBean boxGoods = boxBeanList.get(j);
                double skuCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                for (int i = 0; i < initOrderGoods.size(); i++) {
                    StockInOrderBean.StockInDetailViewsBean targetBean = initOrderGoods.get(i);
                    if (!boxGoods.getSkuId().equalsIgnoreCase(targetBean.getSkuId())) {
                        continue;
                    }

                    // Lines already picked up to their planned quantity are skipped, so the box
                    // fills the next line of the same SKU.
                    if (targetBean.getPickedCount() >= NumberUtil.parseDouble(targetBean.getUninnerCount())) {
                        continue;
                    }

                    AssistBarcodeConvertBean assistBarcodeConvertBean = assistBarcodeMap.get(boxGoods.getSkuId());
                    if (assistBarcodeConvertBean != null) {
                        assistBarcodeConvertList.clear();
                        assistBarcodeConvertList.add(assistBarcodeConvertBean);
                        double assistBarcodeSerialConvert = BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertList, targetBean.getUnitName(), 1);
                        // The box count is scaled by the assist code factor into the line's unit
                        // before it is compared with the line's quantities.
                        skuCount = DoubleUtil.mul(assistBarcodeSerialConvert, NumberUtil.parseDouble(boxGoods.getBoxCount()));
                    }

                    double currentPickedCount = 0;
                    // The existing picked quantity counts only when the line is not a serial line
                    // still lacking serial numbers, or when it is batch-managed. Otherwise the box
                    // quantity is added to zero.
                    if (!("1".equalsIgnoreCase(targetBean.getIsSerial()) && (targetBean.getSnList() == null || targetBean.getSnList().length == 0)) || "1".equals(targetBean.getIsBatch())) {
                        // 拣货的时候只有启用序列号的性状已经输入才算入已拣货中
                        currentPickedCount = targetBean.getPickedCount();
                    }

                    double v = NumberUtil.doubleAdd(currentPickedCount, skuCount);
                    double skuCountTotal = NumberUtil.parseDouble(targetBean.getUninnerCount());
                    // 尚未全部拣货
                    if (currentPickedCount != skuCountTotal) {
                        // 不够一箱
                        if (v <= skuCountTotal) {
                            //判断箱码数据是否大于订单商品需拣数量
                            if (NumberUtil.parseDouble(targetBean.getUninnerCount()) < v) {
                                targetBean.setHasMorePromote(true);
                            }
                            if (!boxGoodsList.contains(targetBean)) {
                                boxGoodsList.add(targetBean);
                            }
                            targetBean.setPickedCount(v);
                            mGoods = targetBean;
                            boxGoods.setBoxCount("0");

                            if ("1".equals(targetBean.getIsSerial()) && "1".equals(targetBean.getIsBatch())) {
                                // 批次加序号的方式进行拣货
                                addBoxBatchAndSn(targetBean, boxGoods, skuCount);
                            } else if ("1".equals(targetBean.getIsBatch())) {

                                // 按箱收货时如果是批次管理则需要填写批次信息
                                addBoxBatch(targetBean, boxGoods, skuCount);
                                // 单批次收货的箱码携带批次
                                val = StringUtil.val(boxGoods.getBatchNo());
                            } else if ("1".equals(targetBean.getIsSerial())) {
                                // 按箱收货时如果是序列号需要填写序列号值
                                addBoxSnList(targetBean, boxGoods);
                            }
                            break;
                        } else {
                            //判断箱码数据是否大于订单商品需拣数量
                            if (NumberUtil.parseDouble(targetBean.getUninnerCount()) < v) {
                                targetBean.setHasMorePromote(true);
                            }
                            // 超过一整箱的数量则进行拆箱收货
                            double currentCount = DoubleUtil.sub(skuCountTotal, currentPickedCount);

                            double id = 0;
                            if (assistBarcodeConvertBean != null) {
                                // id is the share of the box, in box units, that fills this line,
                                // because it is later subtracted from the box count. With an
                                // assist code it is converted through getAssistCodeSerialConvert
                                // mode 2.
                                id = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertList, targetBean.getUnitName(), 2), currentCount);
                            } else {
                                id = currentCount;
                            }

                            if (!boxGoodsList.contains(targetBean)) {
                                boxGoodsList.add(targetBean);
                            }
                            targetBean.setPickedCount(skuCountTotal);
                            mGoods = targetBean;
                            double boxCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                            //判断箱码是包含序列号
                            List<BoxBean.SnBean> newSnList = new ArrayList<>();
                            // The box's serial numbers from index (int) id onward are the ones
                            // this line does not take. They are split off so that the box holds
                            // only the taken serials when addBox* runs below. For example, a box
                            // with count 10 and 10 serials, against a line needing 4 more and no
                            // assist code: id is 4, serials 4 to 9 are set aside, serials 0 to 3
                            // go to the line, and the box is left with count 6 and those 6
                            // serials.
                            if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {
                                for (int index = (int) id; index < boxGoods.getSnInoutList().size(); index++) {
                                    BoxBean.SnBean snBean = (BoxBean.SnBean) boxGoods.getSnInoutList().get(index);
                                    newSnList.add(snBean);
                                }
                                if (newSnList.size() > 0) {
                                    boxGoods.getSnInoutList().removeAll(newSnList);
                                }

                                double a = 1;
                                if (assistBarcodeConvertBean != null) {
                                    a = BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertList, targetBean.getUnitName(), 1);
                                }
                                // 序列号按整数个计算
                                id = (int) id;
                                double b = id;
                                //重置序列号拣货数量，同步箱中的序列号数量
                                targetBean.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(a, b), currentPickedCount));

                            }

                            if ("1".equals(targetBean.getIsSerial()) && "1".equals(targetBean.getIsBatch())) {
                                // 批次加序号的方式进行拣货
                                addBoxBatchAndSn(targetBean, boxGoods, currentCount);
                            } else if ("1".equals(targetBean.getIsBatch())) {
                                // 按箱收货时如果是批次管理则需要填写批次信息
                                addBoxBatch(targetBean, boxGoods, currentCount);
                                // 单批次收货的箱码携带批次
                                val = StringUtil.val(boxGoods.getBatchNo());
                            } else if ("1".equals(targetBean.getIsSerial())) {
                                // 按箱收货时如果是序列号需要填写序列号值
                                addBoxSnList(targetBean, boxGoods);
                            }
                            // The box keeps whatever this line did not take, for later lines of
                            // the same SKU or for the second pass.
                            boxGoods.setBoxCount("" + DoubleUtil.sub(boxCount, id));
                            // This must come after the addBox* calls above, which read the box
                            // while it holds only the taken serials. The untaken serials are then
                            // put back on the box for the next order line.
                            if (newSnList.size() > 0) {
                                //单个箱码还剩序列
                                boxGoods.setSnInoutList(newSnList);
                            }
                        }
                    }
                }
                // The first pass caps each line at its planned quantity. Anything left in the box
                // goes through this second pass, which is capped at the over-plan maximum built
                // from percentVal and fixedVal.
                double currentCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                // 遍历完成后，存在箱数量大于0，说明这个箱码的货品数量有超计划或者无限
                if (currentCount > 0) {
                    for (int i = 0; i < initOrderGoods.size(); i++) {
                        StockInOrderBean.StockInDetailViewsBean targetBean = initOrderGoods.get(i);
                        if (!boxGoods.getSkuId().equalsIgnoreCase(targetBean.getSkuId())) {
                            continue;
                        }

                        AssistBarcodeConvertBean assistBarcodeConvertBean = assistBarcodeMap.get(boxGoods.getSkuId());
                        if (assistBarcodeConvertBean != null) {
                            assistBarcodeConvertList.clear();
                            assistBarcodeConvertList.add(assistBarcodeConvertBean);
                            double assistBarcodeSerialConvert = BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertList, targetBean.getUnitName(), 1);
                            currentCount = DoubleUtil.mul(assistBarcodeSerialConvert, NumberUtil.parseDouble(boxGoods.getBoxCount()));
                        }

                        double currentPickedCount = 0;
                        if (!("1".equalsIgnoreCase(targetBean.getIsSerial()) && (targetBean.getSnList() == null || targetBean.getSnList().length == 0)) || "1".equals(targetBean.getIsBatch())) {
                            // 拣货的时候只有启用序列号的性状已经输入才算入已拣货中
                            currentPickedCount = targetBean.getPickedCount();
                        }

                        double v = NumberUtil.doubleAdd(currentPickedCount, currentCount);
                        // Here skuCountTotal is the largest pick allowed including the over-plan
                        // allowance, so this pass does not skip lines that have already reached
                        // their plan.
                        double skuCountTotal = Util.getMaxPickedCount(percentVal, fixedVal, targetBean.getSkuCount(), targetBean.getUninnerCount());
                        // 尚未达到最大可拣数量
                        if (currentPickedCount != skuCountTotal) {
                            if (v <= skuCountTotal) {
                                //判断箱码数据是否大于订单商品需拣数量
                                if (NumberUtil.parseDouble(targetBean.getUninnerCount()) < v) {
                                    targetBean.setHasMorePromote(true);
                                }
                                if (!boxGoodsList.contains(targetBean)) {
                                    boxGoodsList.add(targetBean);
                                }
                                targetBean.setPickedCount(v);
                                mGoods = targetBean;
                                boxGoods.setBoxCount("0");

                                if ("1".equals(targetBean.getIsSerial()) && "1".equals(targetBean.getIsBatch())) {
                                    // 批次加序号的方式进行拣货
                                    addBoxBatchAndSn(targetBean, boxGoods, currentCount);
                                } else if ("1".equals(targetBean.getIsBatch())) {

                                    // 按箱收货时如果是批次管理则需要填写批次信息
                                    addBoxBatch(targetBean, boxGoods, currentCount);
                                    // 单批次收货的箱码携带批次
                                    val = StringUtil.val(boxGoods.getBatchNo());
                                } else if ("1".equals(targetBean.getIsSerial())) {
                                    // 按箱收货时如果是序列号需要填写序列号值
                                    addBoxSnList(targetBean, boxGoods);
                                }
                                break;
                            } else {
                                //判断箱码数据是否大于订单商品需拣数量
                                if (NumberUtil.parseDouble(targetBean.getUninnerCount()) < v) {
                                    targetBean.setHasMorePromote(true);
                                }
                                // 超过一整箱的数量则进行拆箱收货
                                double currentCount2 = DoubleUtil.sub(skuCountTotal, currentPickedCount);

                                double id = 0;
                                if (assistBarcodeConvertBean != null) {
                                    id = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertList, targetBean.getUnitName(), 2), currentCount2);
                                } else {
                                    id = currentCount2;
                                }

                                if (!boxGoodsList.contains(targetBean)) {
                                    boxGoodsList.add(targetBean);
                                }
                                targetBean.setPickedCount(skuCountTotal);
                                mGoods = targetBean;
                                double boxCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                                //判断箱码是包含序列号
                                List<BoxBean.SnBean> newSnList = new ArrayList<>();
                                if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {
                                    for (int index = (int) id; index < boxGoods.getSnInoutList().size(); index++) {
                                        BoxBean.SnBean snBean = (BoxBean.SnBean) boxGoods.getSnInoutList().get(index);
                                        newSnList.add(snBean);
                                    }
                                    if (newSnList.size() > 0) {
                                        boxGoods.getSnInoutList().removeAll(newSnList);
                                    }

                                    double a = 1;
                                    if (assistBarcodeConvertBean != null) {
                                        a = BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertList, targetBean.getUnitName(), 1);
                                    }
                                    // 序列号按整数个计算
                                    id = (int) id;
                                    double b = id;
                                    //重置序列号拣货数量，同步箱中的序列号数量
                                    targetBean.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(a, b), currentPickedCount));

                                }

                                if ("1".equals(targetBean.getIsSerial()) && "1".equals(targetBean.getIsBatch())) {
                                    // 批次加序号的方式进行拣货
                                    addBoxBatchAndSn(targetBean, boxGoods, currentCount2);
                                } else if ("1".equals(targetBean.getIsBatch())) {
                                    // 按箱收货时如果是批次管理则需要填写批次信息
                                    addBoxBatch(targetBean, boxGoods, currentCount2);
                                    // 单批次收货的箱码携带批次
                                    val = StringUtil.val(boxGoods.getBatchNo());
                                } else if ("1".equals(targetBean.getIsSerial())) {
                                    // 按箱收货时如果是序列号需要填写序列号值
                                    addBoxSnList(targetBean, boxGoods);
                                }
                                boxGoods.setBoxCount("" + DoubleUtil.sub(boxCount, id));
                                if (newSnList.size() > 0) {
                                    //单个箱码还剩序列
                                    boxGoods.setSnInoutList(newSnList);
                                }
                            }
                        }
                    }
                }


            }

            // Called even when no line matched. In that case mGoods is null, so only the barcode
            // is recorded and scanning is re-enabled.
            boxCountAllowMore(boxBeanList, assistBarcodeConvertBeanList, barcode, boxGoodsList, val, mGoods);
        }, view -> scanAble = true);
    }

    /**
     * 保存箱码信息和采购单数据有关联，和是否超计划无关系
     *
     * @param boxBeanList                  列表
     * @param assistBarcodeConvertBeanList 辅助码
     * @param barcode                      原始箱码
     * @param boxGoodsList                 操作影响的商品
     * @param val                          上一次操作的batchNo
     * @param mGoods                       刷新的商品
     */
    private void boxCountAllowMore(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> assistBarcodeConvertBeanList, String barcode, List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList, String val, StockInOrderBean.StockInDetailViewsBean mGoods) {
        // 记录orderBean把箱码保存藕后台，后面再跟采购单关联
        if (!TextUtils.isEmpty(barcode)) {
            // Box numbers and box ids are appended together, so the two lists on orderBean stay
            // index-aligned. This requires boxBeanList to hold at least one entry.
            List<String> boxNoList;
            if (orderBean.getBoxNoList() == null) {
                boxNoList = new ArrayList<>();
            } else {
                boxNoList = orderBean.getBoxNoList();
            }
            List<String> boxIdList;
            if (orderBean.getBoxIdList() == null) {
                boxIdList = new ArrayList<>();
            } else {
                boxIdList = orderBean.getBoxIdList();
            }
            boxNoList.add(barcode);
            boxIdList.add(boxBeanList.get(0).getBoxId());
            orderBean.setBoxNoList(boxNoList);
            orderBean.setBoxIdList(boxIdList);
        }

        if (mGoods != null) {
            for (StockInOrderBean.StockInDetailViewsBean bean : boxGoodsList) {
                // Lines already shown on the current page stay in place. Other lines are moved out
                // of their page list into the adapter so the changed line is shown.
                if (simpleAdapter.getData().contains(bean)) {
                    continue;
                }
                if (CollectionUtil.isEmpty(allGoodsLists)) {
                    continue;
                }
                List<StockInOrderBean.StockInDetailViewsBean> tempList = null;
                outerLoop:
                for (List<StockInOrderBean.StockInDetailViewsBean> list : allGoodsLists) {
                    // The page chosen is the first one reached while any assist convert entry
                    // shares the line's SKU. With no such entry, the line is not moved.
                    for (AssistBarcodeConvertBean assistBarcodeConvertBean : assistBarcodeConvertBeanList) {
                        if (assistBarcodeConvertBean.getSkuId().equals(bean.getSkuId())) {
                            tempList = list;
                            break outerLoop;
                        }
                    }
                }
                if (tempList != null) {
                    tempList.remove(bean);
                    simpleAdapter.addData(bean);
                }
            }

            refreshData(mGoods);
            // 获取推荐货位
            getRecommendPosition(mGoods, true, val);
        }
        // Re-enables the scanning that showBoxCountMoreDialog disabled.
        scanAble = true;
    }

    /**
     * 显示超计划允许调整货和批次混放设置
     *
     * @param message
     * @param code
     */
    private void showExcptionDialog(String message, String code) {
        final String outerMsg = Util.getString(R.string.location_besure_change_position_attribute);
        DialogUtil.confirm(getView().getActivity(), message + outerMsg, view -> {
            // Only this code selects batch mixing, and every other code switches the position to
            // goods mixing. After either setting succeeds, the commit check runs again with false.
            if ("0051310002".equals(code)) {
                // 批号混放
                setPositionBatchMix();
            } else {
                // 商品混放
                setPositionGoodsMix();
            }
        });
    }

    /**
     * 设置批次混放
     */
    private void setPositionBatchMix() {
        model.setPositionBatchMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> result) {
                // The request may finish after the view has gone, and then the callback does
                // nothing.
                if (getView() == null) {
                    return;
                }
                int code = result.getCode();
                // Only code 200 counts as success. Any other code shows the server's error and
                // skips the commit check.
                if (code != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(result));
                    return;
                }
                verifyCommitData(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        }, positionId);
    }

    /**
     * 设置商品混放
     */
    private void setPositionGoodsMix() {
        // Same flow as setPositionBatchMix, for goods mixing.
        model.setPositionGoodsMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> result) {
                if (getView() == null) {
                    return;
                }
                int code = result.getCode();
                if (code != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(result));
                    return;
                }
                verifyCommitData(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        }, positionId);
    }

    /**
     * 显示重置收货操作
     *
     * @param type
     */
    private void showExcptionDialog(final int type) {
        // Type 0 resets the whole receipt, and any other value calls resetHw.
        String msg = type == 0 ? Util.getString(R.string.location_reset_inorder) : Util.getString(R.string.location_move_reset_promote);
        DialogUtil.confirm(getView().getActivity(), msg, view -> {
            if (type == 0) {
                resetAll(true, false);
            } else {
                resetHw();
            }
        });

    }

    /**
     * 获取当前货品的货品明细
     *
     * @param goods
     */
    private void getGoodsDetail(final StockInOrderBean.StockInDetailViewsBean goods) {
        getView().showProgress(true);
        // Progress stays visible until onComplete hides it, on success and failure alike.
        new ReceiveGoodsModel().getGoodsDetail(goods.getSkuId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> result) {
                if (getView() == null) {
                    return;
                }
                if (result.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(result));
                    Util.playFail();
                    return;
                }

                List<ReceiveGoods> content = result.getResult().getData();
                if (content != null && content.size() > 0) {
                    ReceiveGoods data = null;
                    for (ReceiveGoods goodsBean : content) {
                        // Only the entry with the same SKU is used. If none matches, nothing is
                        // opened and no message is shown.
                        if (goods.getSkuId().equals(goodsBean.getSkuId())) {
                            data = goodsBean;
                            break;
                        }
                    }
                    if (data != null) {
                        List<ReceiveGoods.BatchInfoBean> appointBatchList = new ArrayList<>();
                        //新增批次需要传递已经指定的批次
                        if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                            for (ReceiveGoods.BatchInfoBean bean : goods.getBatchList()) {
                                if (bean.isAppointBatch()) {
                                    appointBatchList.add(bean);
                                }
                            }
                        }
                        // The add-batch screen is opened with request code 1. The vendor name
                        // falls back to the provider name when empty, and GSP batches are looked
                        // up by SKU id joined with the line's isCertified value.
                        ARouter.getInstance().build("/common/addBatch")
                                .withString("skuId", data.getSkuId())
                                .withInt("isPeriodManage", data.getIsPeriodManage())
                                .withString("shelfLife", data.getShelfLife())
                                .withString("shelfLiftUnit", data.getShelfLiftUnit())
                                .withString("ownerId", ownerId)
                                .withString("vendName", TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() : orderBean.getVendName())
                                .withInt("isNoticeNo", orderBean.getIsNoticeNo())
                                .withParcelableArrayList("GSPBatchBean", (ArrayList) gspBatchMap.get(data.getSkuId()+goods.getIsCertified()))
                                .withBoolean("ReceiptActivity", true)

                                .withString("goodsNo", data.getGoodsNo())
                                .withString("goodsName", data.getGoodsName())
                                .withString("skuName", data.getSkuName())
                                .withString("goodsId", data.getGoodsId())
                                .withString("appointBatchList", appointBatchList.size() > 0 ? GsonUtil.gsonString(appointBatchList) : null)
                                .navigation(getView().getActivity(), 1);

                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(result));
                    Util.playFail();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * A line has an open batch when at least one of its batches is not locked. Having no batches
     * gives false.
     */
    private boolean goodsHasOpenBatch(StockInOrderBean.StockInDetailViewsBean item) {
        if (item.getBatchList() == null || item.getBatchList().size() == 0) {
            return false;
        }

        for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
            if (!bean.isLocked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cuts the list into pages of size items, with the last page holding the rest: 7 items with
     * size 3 give pages of 3, 3 and 1. An empty list gives no pages, and size 0 throws
     * ArithmeticException.
     */
    private static List<List<StockInOrderBean.StockInDetailViewsBean>> splitList(List<StockInOrderBean.StockInDetailViewsBean> targe,
                                                                                 int size) {
        List<List<StockInOrderBean.StockInDetailViewsBean>> arr = new ArrayList();
        int count = (targe.size() % size == 0) ? targe.size() / size : targe.size() / size + 1;
        for (int h = 0; h < count; h++) {
            List<StockInOrderBean.StockInDetailViewsBean> temp = new ArrayList();
            // Runs i from 0 to size - 1. The check below stops at the end of the list on the last
            // page.
            for (int i = 0; i + h * size <= size * (h + 1) - 1; i++) {
                if ((i + h * size) <= targe.size() - 1) {
                    temp.add(targe.get(i + h * size));
                }
            }
            arr.add(temp);
        }
        return arr;
    }

    @Override
    public void onLoadMoreRequested() {
        // listIndex is advanced before the load-more event is posted.
        listIndex = listIndex + 1;
        EventBus.getDefault().post(new EventMsg("loadMore",null));
    }
}
