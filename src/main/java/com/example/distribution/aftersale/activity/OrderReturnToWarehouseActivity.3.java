package com.example.distribution.aftersale.activity;
import android.text.TextUtils;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityOrderReturnToWBinding;
import com.example.distribution.aftersale.adapter.OrderReturnToWarehouseAdapter;
import com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.util.ExceedCountUtil;
import com.example.distribution.dialog.ModifyLogisticDialog;
import com.example.distribution.features.receipttask.bean.BoxBean;
import com.example.distribution.features.receipttask.bean.ReceiveBoxBean;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.SoundUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

// 售后退货入库页面
public class OrderReturnToWarehouseActivity extends BaseViewBindingActivity<DisActivityOrderReturnToWBinding>
        implements ModifyLogisticDialog.OnOkListener, AppBaseView {

    // 售后货品列表适配器
    protected OrderReturnToWarehouseAdapter mAdapter;

    // 售后货品列表数据
    protected final List<TradeAfterGoodsDtoArrBean> mList = new ArrayList<>();

    //是否是从仓库页面返回
    private boolean isBackFromWarehouseClassification;

    private OrderReturnToWarehouseSetVo vo;

    //订单收货设置的浮动百分比
    private double percentVal = 0;

    //订单收货设置的浮动数量
    private double fixedVal = 0;

    private ReceiveResultBean commitResultBean;

    // 检查序列号数量是否超收，超收部分的序列号不收货
    private void checkSnCountExceed(final Map<String, List<SerizDetailBean>> snMap, final Set<String> snGoodsBarcodes, final Map<String, List<TradeAfterGoodsDtoArrBean>> skuGoodsMap) {
        // Every key of snMap needs an entry in skuGoodsMap, or the per-sku loop throws
        // NullPointerException. Serials beyond the allowance are removed from snMap and collected
        // for the rejection tip.
        showProgress(true);
        CommonModel.getAssistBarcodeConvert(StringUtil.listToString(snGoodsBarcodes), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                // 关闭进度条
                showProgress(false);
                // Only code 200 with non-null data is evaluated. Any other reply only shows the
                // message and receives nothing.
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    List<AssistBarcodeConvertBean> barcodeConvertBeanList = new ArrayList<>();
                    StringBuilder unitNotExist = new StringBuilder();
                    Map<String, AssistBarcodeConvertBean> barcodeConvertMap = new HashMap<>();
                    for (AssistBarcodeConvertBean convertBean : response.getResult().getData()) {
                        // Keyed by skuId, so a duplicate skuId in the reply keeps the last entry.
                        barcodeConvertMap.put(convertBean.getSkuId(), convertBean);
                    }
                    //超收的货品
                    List<TradeAfterGoodsDtoArrBean> notSnExceedMoreGoodsList = new ArrayList<>();
                    List<SerizDetailBean> snMoreShowDialog = new ArrayList<>();
                    for (String skuId : snMap.keySet()) {
                        List<SerizDetailBean> snList = snMap.get(skuId);
                        // Each scanned serial counts as one smallest unit.
                        double curSize = snList.size();
                        AssistBarcodeConvertBean barcodeConvertBean = barcodeConvertMap.get(skuId);
                        double choosedCountSum = 0;
                        double returnCountSum = 0;
                        for (TradeAfterGoodsDtoArrBean afterSaleBean : skuGoodsMap.get(skuId)) {
                            // Without conversion data the row's counts are used unscaled.
                            double dimension = 1;
                            if (barcodeConvertBean != null) {
                                barcodeConvertBeanList.clear();
                                barcodeConvertBeanList.add(barcodeConvertBean);
                                dimension = BarcodeUtil.getAssistCodeSerialConvert(barcodeConvertBeanList, afterSaleBean.getUnit(), 1);
                                if (!BarcodeUtil.goodsUnitIsExsited(afterSaleBean.getUnit(), barcodeConvertBean.getUnitList())) {
                                    if (!TextUtils.isEmpty(unitNotExist.toString())) {
                                        unitNotExist.append(",");
                                    }
                                    unitNotExist.append("货品【").append(afterSaleBean.getGoodsName()).append("】【").append(StringUtil.val(afterSaleBean.getSpecName())).append("】的单位【").append(afterSaleBean.getUnit()).append("】");
                                }
                            }
                            // Counts are scaled to the smallest unit before summing. Example:
                            // dimension 12 and choosedCount 2 add 24.
                            choosedCountSum = DoubleUtil.doubleAdd(choosedCountSum, DoubleUtil.mul(dimension, afterSaleBean.getChoosedCount()));
                            returnCountSum = DoubleUtil.doubleAdd(returnCountSum, DoubleUtil.mul(dimension, afterSaleBean.getReturnCount()));
                        }
                        // unitNotExist is shared across all skus and never reset. Any missing unit
                        // aborts the whole check before snToBoxBeans, so no serial from this scan
                        // is received.
                        if (!TextUtils.isEmpty(unitNotExist.toString())) {
                            unitNotExist.append("不存在，请检查该货品单位是否已被修改");
                            SoundUtil.playFail();
                            DialogUtil.tip(getActivity(), unitNotExist.toString(), getString(R.string.common_confirm), 3, null);
                            return;
                        }
                        // Tolerance is only looked at once already chosen plus scanned exceeds the
                        // return total.
                        if (DoubleUtil.doubleAdd(choosedCountSum, curSize) > returnCountSum) {
                            //超收数量
                            double exceedCount = ExceedCountUtil.exceedCount(percentVal, fixedVal, returnCountSum);
                            boolean b = exceedCount > 0;
                            if (b) {
                                // With a positive tolerance, every row of this sku is marked for
                                // the over-receive confirmation.
                                notSnExceedMoreGoodsList.addAll(skuGoodsMap.get(skuId));
                            }
                            // Trim only when the scan goes past the return count plus tolerance.
                            // Example: returnCountSum 10, exceedCount 2, choosedCountSum 9 and 5
                            // scanned gives 14 > 12, so remainingCount is 3. The first 3 serials
                            // are kept and the last 2 go to the rejected list. The int cast
                            // truncates a fractional allowance, so 2.5 keeps 2.
                            if (curSize + choosedCountSum > returnCountSum + exceedCount) {
                                int remainingCount = (int) (returnCountSum + exceedCount - choosedCountSum);
                                // With zero or less left, all scanned serials of this sku are
                                // rejected. The list is cleared in place, so the sku contributes
                                // nothing to snToBoxBeans.
                                if (remainingCount > 0) {
                                    List<SerizDetailBean> snBeanList = snMap.get(skuId);
                                    List<SerizDetailBean> filteredList = new ArrayList<>();
                                    int checkRemainingCount = Math.min(remainingCount, snBeanList.size());
                                    for (int i = 0; i < checkRemainingCount; i++) {
                                        SerizDetailBean detailBean = snBeanList.get(i);
                                        filteredList.add(detailBean);
                                    }
                                    for (int i = checkRemainingCount; i < snBeanList.size(); i++) {
                                        SerizDetailBean detailBean = snBeanList.get(i);
                                        snMoreShowDialog.add(detailBean);
                                    }
                                    // Only the value of an existing key is replaced, so the key
                                    // set being iterated keeps its size.
                                    snMap.put(skuId, filteredList);
                                } else {
                                    snMoreShowDialog.addAll(snMap.get(skuId));
                                    snMap.get(skuId).clear();
                                }
                            }
                        }
                    }
                    snToBoxBeans(snMap, barcodeConvertMap, notSnExceedMoreGoodsList, snMoreShowDialog);
                } else {
                    ToastUtil.toastFail(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String tip) {
                // 关闭进度条
                showProgress(false);
                // 提示错误
                PrintUtil.toastMakeText(tip);
                // 声音提示
                Util.playFail();
            }
        });
    }

    /**
     * Flattens the kept serials. If any were rejected, they are listed in a tip, and picking
     * continues only after that tip is closed. With no kept serials nothing further happens.
     */
    private void snToBoxBeans(final Map<String, List<SerizDetailBean>> snMap, final Map<String, AssistBarcodeConvertBean> barcodeConvertMap, final List<TradeAfterGoodsDtoArrBean> notSnExceedMoreGoodsList, final List<SerizDetailBean> snExceedShowDialogList) {
        List<SerizDetailBean> snBeanList = new ArrayList<>();
        for (List<SerizDetailBean> valueList : snMap.values()) {
            snBeanList.addAll(valueList);
        }
        // 是否存在超收序列号
        if (snExceedShowDialogList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (SerizDetailBean snBeanExceed : snExceedShowDialogList) {
                sb.append(snBeanExceed.getSerialNo()).append(",");
            }
            // The serial list in the message ends with a trailing comma.
            DialogUtil.tip(this, getString(R.string.dis_sn_count_exceed_receive_fail) + sb, null, (dialog) -> {
                if (snBeanList.size() > 0) {
                    buildSnGoodsAndPick(barcodeConvertMap, notSnExceedMoreGoodsList, snBeanList);
                }
            });
        } else {
            if (snBeanList.size() > 0) {
                buildSnGoodsAndPick(barcodeConvertMap, notSnExceedMoreGoodsList, snBeanList);
            }
        }
    }

    /**
     * Groups serials by sku plus batch. Each group's box count equals its number of serials.
     */
    private void buildSnGoodsAndPick(Map<String, AssistBarcodeConvertBean> barcodeConvertMap, List<TradeAfterGoodsDtoArrBean> notSnExceedMoreGoodsList, List<SerizDetailBean> snBeanList) {
        Map<String, ReceiveBoxBean> receiveBoxBeanMap = new HashMap<>(16);
        for (SerizDetailBean snBean : snBeanList) {
            String key = snToKey(snBean);
            ReceiveBoxBean goods = receiveBoxBeanMap.get(key);
            if (goods == null) {
                goods = new ReceiveBoxBean();
                receiveBoxBeanMap.put(key, goods);
                goods.setGoodsId(snBean.getGoodsId());
                goods.setSkuId(snBean.getSkuId());
                goods.setBatchNo(snBean.getBatchNo());
                goods.setSkuBarcode(snBean.getSkuBarcode());
                goods.setIsSn(1);
                // The batch flag comes only from whether the serial carries a non-null batch
                // number.
                goods.setIsBatch(snBean.getBatchNo() != null ? 1 : 0);
            }
            // The count is kept as a string. Each serial adds one, giving "1.0", "2.0" and so on.
            goods.setBoxCount((NumberUtil.parseDouble(goods.getBoxCount()) + 1) + "");
            List<BoxBean.SnBean> snGoodsList = goods.getSnInoutList();
            if (snGoodsList == null) {
                snGoodsList = new ArrayList<>();
                goods.setSnInoutList(snGoodsList);
            }
            BoxBean.SnBean snGoods = new BoxBean.SnBean();
            snGoods.setSn(snBean.getSerialNo());
            snGoods.setSn2(snBean.getSerialNo2());
            snGoods.setBatchNo(snBean.getBatchNo());
            snGoodsList.add(snGoods);
        }
        // The confirmation appears only while some over-tolerance row has not yet been confirmed.
        // Once every row is marked, later scans apply directly.
        boolean bool = false;
        for (TradeAfterGoodsDtoArrBean afterGoodsDto : notSnExceedMoreGoodsList) {
            if (!afterGoodsDto.isHasShowMorePick()) {
                bool = true;
                break;
            }
        }
        List<ReceiveBoxBean> receiveBoxBeanList = new ArrayList<>(receiveBoxBeanMap.values());
        if (bool) {
            showSnCountMoreDialog(receiveBoxBeanList, notSnExceedMoreGoodsList, barcodeConvertMap);
        } else {
            updateSnGoodsCount(receiveBoxBeanList, barcodeConvertMap);
        }
    }

    private String snToKey(SerizDetailBean snBean) {
        // Batch numbers that differ only in letter case fall into the same group.
        return snBean.getSkuId() + StringUtil.val(snBean.getBatchNo()).toUpperCase();
    }

    //超过数量限制 弹出超收提示框
    private void showSnCountMoreDialog(final List<ReceiveBoxBean> receiveBoxBeanList, final List<TradeAfterGoodsDtoArrBean> listData, final Map<String, AssistBarcodeConvertBean> barcodeConvertMap) {
        // Cancelling applies nothing and leaves the rows unmarked, so the prompt comes back on the
        // next scan.
        Util.playFail();
        DialogUtil.confirm(getActivity(), "唯一码超收，是否超量收货？", (dialog) -> {
            for (TradeAfterGoodsDtoArrBean afterGoodsDto : listData) {
                afterGoodsDto.setHasShowMorePick(true);
            }
            // 更新序列号货品选货数量
            updateSnGoodsCount(receiveBoxBeanList, barcodeConvertMap);
        }, (dialog) -> {
        });
    }

    /**
     * Spreads each grouped count over mList rows whose spec id matches the sku, ignoring case, in
     * list order. The second pass caps each row at its return count plus the tolerance.
     */
    private void updateSnGoodsCount(List<ReceiveBoxBean> receiveBoxBeanList, Map<String, AssistBarcodeConvertBean> barcodeConvertMap) {
        List<AssistBarcodeConvertBean> barcodeConvertBeanList = new ArrayList<>();
        List<TradeAfterGoodsDtoArrBean> checkedList = new ArrayList<>();
        TradeAfterGoodsDtoArrBean lastDto = null;
        for (ReceiveBoxBean receiveBoxBean : receiveBoxBeanList) {
            double smallReceiveCount = NumberUtil.parseDouble(receiveBoxBean.getBoxCount());
            for (TradeAfterGoodsDtoArrBean afterGoodsDto : mList) {
                if (receiveBoxBean.getSkuId().equalsIgnoreCase(afterGoodsDto.getSpecId())) {
                    // Rows already at or over their return count take nothing in this pass.
                    if (afterGoodsDto.getChoosedCount() >= afterGoodsDto.getReturnCount()) {
                        continue;
                    }
                    AssistBarcodeConvertBean barcodeConvertBean = barcodeConvertMap.get(receiveBoxBean.getSkuId());
                    double dimension = 1;
                    if (barcodeConvertBean != null) {
                        barcodeConvertBeanList.clear();
                        barcodeConvertBeanList.add(barcodeConvertBean);
                        dimension = BarcodeUtil.getAssistCodeSerialConvert(barcodeConvertBeanList, afterGoodsDto.getUnit(), 1);
                        smallReceiveCount = DoubleUtil.mul(dimension, smallReceiveCount);
                    }
                    double smallReturnCount = afterGoodsDto.getChoosedCount();
                    double totalReceiveCount = NumberUtil.doubleAdd(smallReturnCount, smallReceiveCount);
                    double returnCount = afterGoodsDto.getChoosedCount();
                    if (smallReturnCount == returnCount) {
                        continue;
                    }
                    if (totalReceiveCount <= returnCount) {
                        if (afterGoodsDto.getReturnCount() < totalReceiveCount) {
                            afterGoodsDto.setHasShowMorePick(true);
                        }
                        if (!checkedList.contains(afterGoodsDto)) {
                            checkedList.add(afterGoodsDto);
                        }
                        afterGoodsDto.setChoosedCount(totalReceiveCount);
                        receiveBoxBean.setBoxCount("0");
                        lastDto = afterGoodsDto;
                        //生成箱子记录
                        if ("1".equals(afterGoodsDto.getIsSn()) && "1".equals(afterGoodsDto.getIsBatch())) {
                            addBoxBatchAndSn(afterGoodsDto, receiveBoxBean, smallReceiveCount);
                        } else if ("1".equals(afterGoodsDto.getIsBatch())) {
                            addBoxBatch(afterGoodsDto, receiveBoxBean, smallReceiveCount);
                        } else if ("1".equals(afterGoodsDto.getIsSn())) {
                            addBoxSnList(afterGoodsDto, receiveBoxBean);
                        }
                        break;
                    } else {
                        if (afterGoodsDto.getReturnCount() < totalReceiveCount) {
                            afterGoodsDto.setHasShowMorePick(true);
                        }
                        double remainCount = DoubleUtil.sub(returnCount, smallReturnCount); //剩余数量
                        double checkCount;
                        if (barcodeConvertBean != null) {
                            dimension = BarcodeUtil.getAssistCodeSerialConvert(barcodeConvertBeanList, afterGoodsDto.getUnit(), 2);
                            checkCount = DoubleUtil.mul(dimension, remainCount);
                        } else {
                            checkCount = remainCount;
                        }
                        if (!checkedList.contains(afterGoodsDto)) {
                            checkedList.add(afterGoodsDto);
                        }
                        afterGoodsDto.setChoosedCount(returnCount);
                        double bigReceiveCount = NumberUtil.parseDouble(receiveBoxBean.getBoxCount());
                        List<BoxBean.SnBean> retainList = new ArrayList<>();
                        if (!CollectionUtil.isEmpty(receiveBoxBean.getSnInoutList())) {
                            // The row takes the first startIndex serials (checkCount truncated).
                            // The serials from that index on move to retainList and stay on the
                            // box for the next matching row. Example: checkCount 3 with 5 serials
                            // leaves 2 on the box.
                            int startIndex = (int) checkCount;
                            for (int i = startIndex; i < receiveBoxBean.getSnInoutList().size(); i++) {
                                BoxBean.SnBean snBean = receiveBoxBean.getSnInoutList().get(i);
                                retainList.add(snBean);
                            }
                            if (retainList.size() > 0) {
                                // Removal goes by equals, so only the serials handed on leave this
                                // box's list.
                                receiveBoxBean.getSnInoutList().removeAll(retainList);
                            }
                            // 小单位换算率
                            double serialConvert = BarcodeUtil.getAssistCodeSerialConvert(barcodeConvertBeanList, afterGoodsDto.getUnit(), 1);
                            checkCount = startIndex;
                            // 序列号货品更新选货数量
                            afterGoodsDto.setChoosedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(serialConvert, checkCount), smallReturnCount));
                        }
                        lastDto = afterGoodsDto;
                        //生成箱子记录
                        if ("1".equals(afterGoodsDto.getIsSn()) && "1".equals(afterGoodsDto.getIsBatch())) {
                            addBoxBatchAndSn(afterGoodsDto, receiveBoxBean, remainCount);
                        } else if ("1".equals(afterGoodsDto.getIsBatch())) {
                            addBoxBatch(afterGoodsDto, receiveBoxBean, remainCount);
                        } else if ("1".equals(afterGoodsDto.getIsSn())) {
                            addBoxSnList(afterGoodsDto, receiveBoxBean);
                        }
                        // The box keeps what this row did not take, for the next matching row.
                        receiveBoxBean.setBoxCount("" + DoubleUtil.sub(bigReceiveCount, checkCount));
                        if (retainList.size() > 0) {
                            // The box gets its remaining serials back only after the row's records
                            // are built. The add calls must therefore run while the box holds just
                            // the serials this row keeps.
                            receiveBoxBean.setSnInoutList(retainList);
                        }
                    }
                }
            }

            // Re-read after the first pass. Anything still on the box goes to the over-receive
            // pass.
            smallReceiveCount = NumberUtil.parseDouble(receiveBoxBean.getBoxCount());
            // 处理超收
            if (smallReceiveCount > 0) {
                for (TradeAfterGoodsDtoArrBean afterGoodsDto : mList) {
                    if (receiveBoxBean.getSkuId().equalsIgnoreCase(afterGoodsDto.getSpecId())) {
                        AssistBarcodeConvertBean barcodeConvertBean = barcodeConvertMap.get(receiveBoxBean.getSkuId());
                        double dimension = 1;
                        if (barcodeConvertBean != null) {
                            barcodeConvertBeanList.clear();
                            barcodeConvertBeanList.add(barcodeConvertBean);
                            dimension = BarcodeUtil.getAssistCodeSerialConvert(barcodeConvertBeanList, afterGoodsDto.getUnit(), 1);
                            smallReceiveCount = DoubleUtil.mul(dimension, smallReceiveCount);
                        }
                        double smallReturnCount = afterGoodsDto.getChoosedCount();
                        double totalReceiveCount = NumberUtil.doubleAdd(smallReturnCount, smallReceiveCount);
                        double returnCount = afterGoodsDto.getReturnCount();
                        // Example: a return count of 10 with a tolerance of 1 allows up to 11 on
                        // this row.
                        returnCount += ExceedCountUtil.exceedCount(percentVal, fixedVal, returnCount);
                        // A row already at its cap is skipped.
                        if (smallReturnCount == returnCount) {
                            continue;
                        }
                        if (totalReceiveCount <= returnCount) {
                            if (afterGoodsDto.getReturnCount() < totalReceiveCount) {
                                afterGoodsDto.setHasShowMorePick(true);
                            }
                            if (!checkedList.contains(afterGoodsDto)) {
                                checkedList.add(afterGoodsDto);
                            }
                            afterGoodsDto.setChoosedCount(totalReceiveCount);
                            receiveBoxBean.setBoxCount("0");
                            lastDto = afterGoodsDto;
                            //生成箱子记录
                            if ("1".equals(afterGoodsDto.getIsSn()) && "1".equals(afterGoodsDto.getIsBatch())) {
                                addBoxBatchAndSn(afterGoodsDto, receiveBoxBean, smallReceiveCount);
                            } else if ("1".equals(afterGoodsDto.getIsBatch())) {
                                addBoxBatch(afterGoodsDto, receiveBoxBean, smallReceiveCount);
                            } else if ("1".equals(afterGoodsDto.getIsSn())) {
                                addBoxSnList(afterGoodsDto, receiveBoxBean);
                            }
                            break;
                        } else {
                            if (afterGoodsDto.getReturnCount() < totalReceiveCount) {
                                afterGoodsDto.setHasShowMorePick(true);
                            }
                            double remainCount = DoubleUtil.sub(returnCount, smallReturnCount); //剩余数量
                            double checkCount;
                            if (barcodeConvertBean != null) {
                                dimension = BarcodeUtil.getAssistCodeSerialConvert(barcodeConvertBeanList, afterGoodsDto.getUnit(), 2);
                                checkCount = DoubleUtil.mul(dimension, remainCount);
                            } else {
                                checkCount = remainCount;
                            }
                            if (!checkedList.contains(afterGoodsDto)) {
                                checkedList.add(afterGoodsDto);
                            }
                            afterGoodsDto.setChoosedCount(returnCount);
                            double bigReceiveCount = NumberUtil.parseDouble(receiveBoxBean.getBoxCount());
                            List<BoxBean.SnBean> retainList = new ArrayList<>();
                            if (!CollectionUtil.isEmpty(receiveBoxBean.getSnInoutList())) {
                                // Same split as the first pass: this row keeps the first
                                // startIndex serials, and the rest stay on the box.
                                int startIndex = (int) checkCount;
                                for (int i = startIndex; i < receiveBoxBean.getSnInoutList().size(); i++) {
                                    BoxBean.SnBean snBean = receiveBoxBean.getSnInoutList().get(i);
                                    retainList.add(snBean);
                                }
                                if (retainList.size() > 0) {
                                    receiveBoxBean.getSnInoutList().removeAll(retainList);
                                }
                                // 小单位换算率
                                double serialConvert = BarcodeUtil.getAssistCodeSerialConvert(barcodeConvertBeanList, afterGoodsDto.getUnit(), 1);
                                checkCount = startIndex;
                                // 序列号货品更新选货数量
                                afterGoodsDto.setChoosedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(serialConvert, checkCount), smallReturnCount));
                            }
                            lastDto = afterGoodsDto;
                            //生成箱子记录
                            if ("1".equals(afterGoodsDto.getIsSn()) && "1".equals(afterGoodsDto.getIsBatch())) {
                                addBoxBatchAndSn(afterGoodsDto, receiveBoxBean, remainCount);
                            } else if ("1".equals(afterGoodsDto.getIsBatch())) {
                                addBoxBatch(afterGoodsDto, receiveBoxBean, remainCount);
                            } else if ("1".equals(afterGoodsDto.getIsSn())) {
                                addBoxSnList(afterGoodsDto, receiveBoxBean);
                            }
                            receiveBoxBean.setBoxCount("" + DoubleUtil.sub(bigReceiveCount, checkCount));
                            if (retainList.size() > 0) {
                                receiveBoxBean.setSnInoutList(retainList);
                            }
                        }
                    }
                }
            }
        }
        // Only when at least one row received quantity do we play the sound, refresh, and fetch a
        // recommended position for the last row filled.
        if (lastDto != null) {
            // 声音提示
            Util.playSuccess();
            // 刷新列表
            mAdapter.notifyDataSetChanged();
            // 获取推荐收货位
            getRecommendPosition(lastDto, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once after returning from warehouse classification with a commit result. The flag
        // is cleared first so a later resume does not repeat it.
        if (isBackFromWarehouseClassification && commitResultBean != null) {
            isBackFromWarehouseClassification = false;
            //货品全部收货：开启拍照则进入拍照页面，否则关闭页面；未全部收货：开启拍照则进入拍照页面，并重新加载货品
            if (isAllGoodsReturn()) {
                if (vo.isOpenCamera()) {
                    openCamera(true, commitResultBean);
                } else {
                    finish();
                }
            } else {
                if (vo.isOpenCamera()) {
                    openCamera(false, commitResultBean);
                }
                // The list is emptied and redrawn before reloading, so rows from before the commit
                // are not shown.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                reLoadOrderGoods();
            }
        }
        // vo is read on every resume, so it must be set before the first onResume.
        if (vo.isReceiveByRecommendPosition()) {
            viewBinding.btSure.setText(Util.getString(R.string.common_receive_by_recommend_position));
        } else {
            viewBinding.btSure.setText(Util.getString(R.string.dis_confirm_return));
        }
    }
}
