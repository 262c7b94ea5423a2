package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.addbatch.bean.BatchSerialInfoBean;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.model.OutStoreCheckModel;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

/**
 * This presenter holds the outbound check rows and assigns scanned serials to them by SKU and
 * batch.
 */
public class OutStoreCheckPresenter extends BasePresenter<OutStoreCheckView> {

    private OutStoreCheckModel model;

    /**
     * This chooses between validating positions first and regrouping directly.
     */
    private boolean isStoreAccurate;
    private int isChangeBatchNo;
    private boolean isAddPack;
    private String unitAssistBatchA;

    /**
     * The adapter shows these rows, so the list is changed in place and then notifyDataSetChanged
     * is called.
     */
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    /**
     * 序列号数据
     */
    private List<String> serialList;
    /**
     * 批次商品数据
     */
    private List<BatchSerialInfoBean.BatchinfoBean> batchList;
    /**
     * 已经扫描过的物料的批次集合
     */
    private Set<String> batchSet;

    /**
     * 当序列号关联批次时，对同种商品下的序列号进行分组
     */
    private Map<String, List<SerialAndSerial2Bean>> allSnBatchMap;

    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;

    /**
     * 判断序列号是否已存在于商品列表中
     */
    private boolean isSnRepeat(String serialNo) {
        boolean isRepeat = false;
        if (mGoodsList != null && mGoodsList.size() > 0) {
            for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                List<String> goodsSerialList = goods.getSerialList();
                // The match ignores case and looks across every row, whatever the SKU.
                if (!CollectionUtil.isEmpty(goodsSerialList) && StringUtil.containsIgnoreCase(goodsSerialList, serialNo)) {
                    isRepeat = true;
                    break;
                }
            }
        }
        return isRepeat;
    }

    /**
     * 校验批次库存，校验通过后将序列号加入批次商品
     */
    private void verifyBatchStockByAccurate(String changeStr, List<OutStoreGoodsBean.GoodsListBean> preGoodsList,
            OutStoreGoodsBean.GoodsListBean tempBatchGoods, SerizDetailBean serizDetailBean,
            OutStoreGoodsBean.GoodsListBean tempGoods, boolean hasChangeBatchNo, String snScanedTime) {
        getView().showProgress(true);
        model.verifyBatchStockByAccurate(changeStr, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<Object> response) {
                // The view may be detached before the response arrives.
                if (getView() == null)
                    return;
                //序列号有批次或有剩余数量时，还原对应的批次商品
                if (tempGoods != null && (!TextUtils.isEmpty(serizDetailBean.getBatchNo())
                        || !Util.getString(R.string.common_zero).equals(serizDetailBean.getResidualQuantity()))) {
                    if (!CollectionUtil.isEmpty(batchList)) {
                        for (BatchSerialInfoBean.BatchinfoBean batchGoods : batchList) {
                            if (batchGoods.getSkuId().equals(tempGoods.getSkuId())
                                    && serizDetailBean.getBatchNo().equalsIgnoreCase(StringUtil.val(batchGoods.getBatchNo()))) {
                                addReductionBatchGoods(tempGoods.clone(), batchGoods);
                                break;
                            }
                        }
                    } else {
                        // With no batch list loaded, a minimal batch entry is built from the
                        // serial's own SKU and batch.
                        BatchSerialInfoBean.BatchinfoBean batchGoods = new BatchSerialInfoBean.BatchinfoBean();
                        batchGoods.setSkuId(serizDetailBean.getSkuId());
                        batchGoods.setBatchNo(serizDetailBean.getBatchNo());
                        addReductionBatchGoods(tempGoods.clone(), batchGoods);
                    }
                }
                // The rows are rebuilt from preGoodsList only after the server accepts the check,
                // so an error leaves mGoodsList untouched.
                mGoodsList.clear();
                mGoodsList.addAll(preGoodsList);
                List<SerialAndSerial2Bean> snAndSn2List = tempBatchGoods.getSnAndSn2List() == null ? new ArrayList<>() : tempBatchGoods.getSnAndSn2List();
                SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(serizDetailBean.getSkuId(),
                        serizDetailBean.getSerialNo(), serizDetailBean.getSerialNo2(), tempBatchGoods.getBatchNo(),
                        serizDetailBean.getPositionsId());
                // The scan time is kept rather than the response time.
                serialAndSerial2Bean.setEntryTime(snScanedTime);
                snAndSn2List.add(serialAndSerial2Bean);
                List<String> snList = getSn2List(snAndSn2List, false);
                // Each accepted serial adds exactly one to pickedCount, while currentPickedCount
                // follows the serial list size.
                tempBatchGoods.setPickedCount(DoubleUtil.doubleAdd(tempBatchGoods.getPickedCount(), 1.0));
                tempBatchGoods.setSerialList(snList);
                tempBatchGoods.setCurrentSnList(new ArrayList<>(snList));
                tempBatchGoods.setCurrentPickedCount(snList.size());
                tempBatchGoods.setSnAndSn2List(snAndSn2List);
                // Without unit info, assistUnitConvert takes over, and the list refresh below is
                // skipped on this path.
                if (tempBatchGoods.getUnitInfos() == null) {
                    assistUnitConvert(tempBatchGoods, hasChangeBatchNo);
                } else {
                    for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                        if (goods.getSkuId().equalsIgnoreCase(tempBatchGoods.getSkuId())) {
                            goods.setUnitInfos(goods.getUnitInfos());

                            // The assist-unit text is recomputed from sellCount for every row of
                            // this SKU.
                            unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(goods.getUnitInfos(), BigDecimal.valueOf(goods.getSellCount()), goods.getUnit());
                            goods.setUnitAssistShow(unitAssistBatchA);
                        }
                    }
                    simpleAdapter.notifyDataSetChanged();
                    getView().getList().smoothScrollToPosition(0);
                    Util.playSuccess();
                    // The batch-changed flag is only raised when the caller asks for it, while
                    // snBatchClassification always raises it.
                    if (hasChangeBatchNo) {
                        isChangeBatchNo = 1;
                    }
                    checkAndComfirm();
                    getView().getButtonLayout().setVisibility(View.VISIBLE);
                    getView().getBtAddPack().setVisibility(isAddPack ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The progress indicator shown before the request is hidden here, for both success
                // and error.
                if (getView() == null)
                    return;
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null)
                    return;
                // A null message shows no toast.
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
            }
        });
    }

    /**
     * 判断序列号的对应批次是否在该商品里
     */
    private boolean verifySnBatchIsAvailable(List<SerialAndSerial2Bean> snAndSn2List, OutStoreGoodsBean.GoodsListBean temp, boolean snAddByQr) {
        //序列号
        allSnBatchMap.clear();
        List<SerialAndSerial2Bean> snAndSn2ListNoBatch = new ArrayList<>();
        batchSet.clear();
        boolean isAccurate = false;
        for (SerialAndSerial2Bean snBatch : snAndSn2List) {
            if (TextUtils.isEmpty(snBatch.getBatchNo())) {
                // A missing batch becomes "" so batchSet never holds null and the string
                // comparisons below can run.
                snBatch.setBatchNo("");
            }
            // Only serials with no batch and a zero residual count as batch-free. An empty batch
            // with a residual is grouped under the "" key.
            if (TextUtils.isEmpty(snBatch.getBatchNo()) && Util.getString(R.string.common_zero).equals(snBatch.getResidualQuantity())) {
                snAndSn2ListNoBatch.add(snBatch);
            } else {
                batchSet.add(snBatch.getBatchNo());
            }
            // Any serial with a positive position id turns on the position checks below.
            if (NumberUtil.parseDouble(snBatch.getPositionsId()) > 0.0) {
                isAccurate = true;
            }
        }
        if (snAndSn2ListNoBatch.size() > 0) {
            // The literal key "null" marks the batch-free group and is read back by
            // batchAndSnGoodsDealSn.
            allSnBatchMap.put("null", snAndSn2ListNoBatch);
        }
        //根据SN对应批次编号分组
        if (batchSet.size() > 0) {
            for (String batch : batchSet) {
                List<SerialAndSerial2Bean> snAndBatchs = new ArrayList<>();
                for (SerialAndSerial2Bean sn : snAndSn2List) {
                    if (batch.equals(sn.getBatchNo())) {
                        snAndBatchs.add(sn);
                    }
                }
                boolean isOk = false;
                for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                    if (temp.getSkuId().equals(goods.getSkuId()) && batch.equalsIgnoreCase(goods.getBatchNo())) {
                        // Without position data, one row with the same SKU and batch is enough.
                        if (!isAccurate) {
                            isOk = true;
                            break;
                        }
                        if (snAddByQr) {//扫码验货，判断存储仓位数据
                            for (SerialAndSerial2Bean sn : snAndBatchs) {
                                int positionCodeStatus = serialPositionIsOk(goods, sn.getPositionsId(), sn.getBatchNo());
                                // Status 1 rejects the scan with no message raised here, while
                                // status 2 shows the location mismatch.
                                if (positionCodeStatus == 1)
                                    return false;
                                if (positionCodeStatus == 2) {
                                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                                            String.format("当前唯一码%s所在货位与当前货品货位不一致，无法验货！", sn.getSn()));
                                    return false;
                                }
                            }
                        }
                        isOk = true;
                    }
                }
                if (!isOk) {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_button_sn) + batch + Util.getString(R.string.location_sn_batch_error));
                    return false;
                }
                allSnBatchMap.put(batch, snAndBatchs);
            }
            //判断各个批次的序列号数量是否大于需求
            for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                if (temp.getSkuId().equals(goods.getSkuId()) && allSnBatchMap.containsKey(goods.getBatchNo())) {
                    List<SerialAndSerial2Bean> snAndSn2Lists = allSnBatchMap.get(goods.getBatchNo());
                    if (snAndSn2Lists == null)
                        continue;
                    // A QR scan adds to what is already picked, while a manual list replaces it.
                    // For example, with sell 5 and picked 4, scanning 2 makes 6 and is rejected.
                    double sumCount = snAddByQr ? snAndSn2Lists.size() + goods.getPickedCount() : snAndSn2Lists.size();
                    if (sumCount > goods.getSellCount()) {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                        return false;
                    }
                    if (isAccurate) {
                        List<SerialAndSerial2Bean> tempSnAndList = new ArrayList<>();
                        // The row's existing serials join the check unless it is the edited row
                        // re-entered manually, whose list is being replaced.
                        if (temp.getSnAndSn2List() != null && (temp != goods || snAddByQr)) {
                            tempSnAndList.addAll(temp.getSnAndSn2List());
                        }
                        tempSnAndList.addAll(snAndSn2Lists);
                        if (!isAllSerialOk(tempSnAndList, goods)) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * 根据序列号对应批次进行分组
     */
    private void snBatchClassification(List<SerialAndSerial2Bean> snAndSn2List, OutStoreGoodsBean.GoodsListBean temp, boolean snAddByQr) {
        // A manual list replaces temp's serials instead of adding to them.
        if (!snAddByQr && !CollectionUtil.isEmpty(temp.getSnAndSn2List())) {
            temp.setSnAndSn2List(null);
        }
        //序列号分组
        allSnBatchMap.clear();
        batchSet.clear();
        List<SerialAndSerial2Bean> snAndSn2ListNoBatch = new ArrayList<>();
        for (SerialAndSerial2Bean snBatch : snAndSn2List) {
            if (TextUtils.isEmpty(snBatch.getBatchNo())) {
                snBatch.setBatchNo("");
            }
            if (TextUtils.isEmpty(snBatch.getResidualQuantity())) {
                snBatch.setResidualQuantity("0");
            }
            if (TextUtils.isEmpty(snBatch.getBatchNo()) && Util.getString(R.string.common_zero).equals(snBatch.getResidualQuantity())) {
                snAndSn2ListNoBatch.add(snBatch);
            } else {
                batchSet.add(snBatch.getBatchNo());
            }
        }
        if (snAndSn2ListNoBatch.size() > 0) {
            // Batch-free serials are removed from the caller's list and handed out at the end.
            snAndSn2List.removeAll(snAndSn2ListNoBatch);
        }
        //根据SN对应批次编号分组
        if (batchSet.size() > 0) {
            for (String batch : batchSet) {
                List<SerialAndSerial2Bean> snAndSn2Lists = new ArrayList<>();
                for (SerialAndSerial2Bean sn : snAndSn2List) {
                    if (batch.equalsIgnoreCase(sn.getBatchNo())) {
                        snAndSn2Lists.add(sn);
                    }
                }
                allSnBatchMap.put(batch, snAndSn2Lists);
            }
        }

        //先判断对应批次有无该商品
        for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
            if (temp.getSkuId().equals(goods.getSkuId()) && allSnBatchMap.containsKey(goods.getBatchNo())) {
                List<SerialAndSerial2Bean> snAndSn2Lists = allSnBatchMap.get(goods.getBatchNo());
                if (snAndSn2Lists == null)
                    continue;
                List<SerialAndSerial2Bean> tempSnList = new ArrayList<>();
                //如果判断当前商品的可售数量小于当前选择批次的合集数量，将当前批次的多余数据拆分到一个新列表并放回集合中
                List<String> tempSn2List = new ArrayList<>();
                // The new empty list means the edited row's serials are replaced, not appended.
                if (temp == goods) {
                    ArrayList<SerialAndSerial2Bean> serialAndSerial2Beans = new ArrayList<>();
                    if (snAndSn2Lists.size() > goods.getSellCount()) {
                        // The row being edited keeps only as many serials as its sellCount. For
                        // example, with sellCount 3 and 5 scanned, the first 3 stay on the row.
                        // The last 2 are put back under the batch key for other rows or a new row.
                        tempSnList = snAndSn2Lists.subList(0, (int) goods.getSellCount());
                        List<SerialAndSerial2Bean> snAndSn2List1 = snAndSn2Lists.subList((int) goods.getSellCount(), snAndSn2Lists.size());
                        allSnBatchMap.put(goods.getBatchNo(), snAndSn2List1);
                    } else {
                        tempSnList.addAll(snAndSn2Lists);
                        allSnBatchMap.remove(goods.getBatchNo());
                        batchSet.remove(goods.getBatchNo());
                    }
                    updateGoodsSnAndSn2(serialAndSerial2Beans, tempSnList, goods, tempSn2List);
                } else if (goods.getPickedCount() < goods.getSellCount()) {
                    List<SerialAndSerial2Bean> snAndSn2List1 = goods.getSnAndSn2List() == null ? new ArrayList<>() : goods.getSnAndSn2List();
                    List<String> list = getSn2List(snAndSn2List1, false);
                    // This is how many of the scanned serials this row can still take. For
                    // example, with sellCount 5, 3 serials already on the row and 4 scanned, 3+4
                    // exceeds 5, so the index is 5-3=2. Two go to the row and two stay in the map.
                    int snAndSn2ListIndex = DoubleUtil.doubleAdd(snAndSn2Lists.size(), snAndSn2List1.size()) > goods.getSellCount() ? (int) DoubleUtil.sub(goods.getSellCount(), snAndSn2List1.size()) : snAndSn2Lists.size();

                    if (snAndSn2Lists.size() > snAndSn2ListIndex) {
                        List<SerialAndSerial2Bean> snAndSn2List2 = snAndSn2Lists.subList(snAndSn2ListIndex, snAndSn2Lists.size());
                        allSnBatchMap.put(goods.getBatchNo(), snAndSn2List2);
                    } else {
                        allSnBatchMap.remove(goods.getBatchNo());
                        batchSet.remove(goods.getBatchNo());
                    }
                    updateGoodsSnAndSn2(snAndSn2List1, snAndSn2Lists.subList(0, snAndSn2ListIndex), goods, list);
                }
            }
        }
        //若该批次无商品，则找空批次数据，没有空批次则添加新的
        if (batchSet.size() > 0) {
            for (String batch : batchSet) {
                List<SerialAndSerial2Bean> snAndBatchs = allSnBatchMap.get(batch);
                if (snAndBatchs == null)
                    continue;
                int needAddSize = snAndBatchs.size();
                boolean isHasSameGoods = false;
                List<OutStoreGoodsBean.GoodsListBean> removeGoodsList = new ArrayList<>();
                for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                    if (temp.getSkuId().equals(goods.getSkuId())) {
                        if (batch.equalsIgnoreCase(goods.getBatchNo())) {
                            isHasSameGoods = true;
                            // A row already holding this batch grows its sellCount by the group
                            // size, so demand keeps matching the serials added.
                            goods.setSellCount(DoubleUtil.doubleAdd(goods.getSellCount(), snAndBatchs.size()));
                            List<SerialAndSerial2Bean> snAndSn2List1 = goods.getSnAndSn2List() == null ? new ArrayList<>() : goods.getSnAndSn2List();
                            updateGoodsSnAndSn2(snAndSn2List1, snAndBatchs, goods, getSn2List(snAndSn2List1, false));
                            continue;
                        }
                        if (goods.getPickedCount() < goods.getSellCount() && needAddSize > 0) {
                            //计算当前商品还可以存储多少序列号
                            int goodsMargin = (int) DoubleUtil.sub(goods.getSellCount(), goods.getPickedCount());
                            if (goodsMargin > needAddSize) {
                                goods.setSellCount(DoubleUtil.sub(goods.getSellCount(), needAddSize));//总销售数量减少
                                needAddSize = 0;
                            } else {
                                goods.setSellCount(goods.getPickedCount());//总销售数量等于商品拣货数量
                                needAddSize = (int) DoubleUtil.sub(needAddSize, goodsMargin);
                                // A row left with zero demand and zero picked is dropped after the
                                // loop.
                                if (goods.getPickedCount() == 0) {
                                    removeGoodsList.add(goods);
                                }
                            }
                        }
                    }
                }
                if (removeGoodsList.size() > 0) {//删除需求数、已拣数都为0的物料
                    // Removal waits until the loop has finished, because mGoodsList is being
                    // iterated above.
                    mGoodsList.removeAll(removeGoodsList);
                }
                if (!isHasSameGoods) {
                    // No row has this batch, so a clone of temp is added with sell and picked both
                    // equal to the group size. Every serial in the group shares this batch,
                    // ignoring case.
                    OutStoreGoodsBean.GoodsListBean needAddGoods = temp.clone();
                    needAddGoods.setSellCount(snAndBatchs.size());
                    needAddGoods.setPickedCount(snAndBatchs.size());
                    needAddGoods.setBatchNo(snAndBatchs.get(0).getBatchNo());
                    mGoodsList.add(needAddGoods);
                    ArrayList<SerialAndSerial2Bean> snAndSn2List1 = new ArrayList<>();
                    updateGoodsSnAndSn2(snAndSn2List1, snAndBatchs, needAddGoods, getSn2List(snAndSn2List1, false));
                }
            }
        }
        if (snAndSn2ListNoBatch.size() > 0) {
            // Batch-free serials go to rows of the same SKU in list order. Each call removes the
            // serials it takes, so a later row only gets what is left.
            for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                if (temp.getSkuId().equals(goods.getSkuId())) {
                    if (goods.getPickedCount() < goods.getSellCount() && snAndSn2ListNoBatch.size() > 0) {
                        List<SerialAndSerial2Bean> snAndSn2List1 = goods.getSnAndSn2List() == null ? new ArrayList<>() : goods.getSnAndSn2List();
                        snAndBatchGoodsAddSn(snAndSn2List1, getSn2List(snAndSn2List1, false), snAndSn2ListNoBatch, goods);
                    }
                }
            }
        }
        if (temp.getUnitInfos() == null) {
            assistUnitConvert(temp, true);
        } else {
            for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                if (goods.getSkuId().equalsIgnoreCase(temp.getSkuId())) {
                    goods.setUnitInfos(goods.getUnitInfos());

                    unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(goods.getUnitInfos(), BigDecimal.valueOf(goods.getSellCount()), goods.getUnit());
                    goods.setUnitAssistShow(unitAssistBatchA);
                }
            }
            simpleAdapter.notifyDataSetChanged();
            Util.playSuccess();
            isChangeBatchNo = 1;

            checkAndComfirm();
            getView().getButtonLayout().setVisibility(View.VISIBLE);
            getView().getBtAddPack().setVisibility(isAddPack ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 扫描序列号
     */
    private void batchAndSnGoodsDealSn(List<SerialAndSerial2Bean> scanCode, OutStoreGoodsBean.GoodsListBean temp, boolean snAddByQr) {
        // Only the accurate-store path validates batches and positions before assigning. The other
        // path regroups without rejecting.
        if (isStoreAccurate) {//根据仓位匹配商品，拒绝商品仓位不一致的商品
            if (!verifySnBatchIsAvailable(scanCode, temp, snAddByQr))
                return;
            //序列号分组
            List<SerialAndSerial2Bean> snAndBatchNullGoods = new ArrayList<>();
            if (allSnBatchMap.containsKey("null")) {//批次号为空
                if (allSnBatchMap.get("null") == null) {
                    snAndBatchNullGoods = new ArrayList<>();
                } else {
                    snAndBatchNullGoods = allSnBatchMap.get("null");
                }
            }
            //根据SN对应批次编号分组
            for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                if (temp.getSkuId().equals(goods.getSkuId())) {
                    List<SerialAndSerial2Bean> snAndBatchs = allSnBatchMap.get(goods.getBatchNo());
                    if (snAndBatchs == null) {
                        snAndBatchs = new ArrayList<>();
                    }
                    // Rows with nothing of their batch and no batch-free serials left are skipped.
                    if (CollectionUtil.isEmpty(snAndBatchs) && CollectionUtil.isEmpty(snAndBatchNullGoods))
                        continue;
                    List<String> serialList = getSn2List(snAndBatchs, false);
                    // The row's current serials are merged in unless it is the edited row
                    // re-entered manually.
                    if (temp != goods || snAddByQr) {
                        List<SerialAndSerial2Bean> snList = goods.getSnAndSn2List() == null ? new ArrayList<>() : goods.getSnAndSn2List();
                        List<String> snList2 = goods.getSerialList() == null ? new ArrayList<>() : goods.getSerialList();
                        snAndBatchs.addAll(snList);
                        serialList.addAll(snList2);
                    }
                    snAndBatchGoodsAddSn(snAndBatchs, serialList, snAndBatchNullGoods, goods);
                }
            }
            if (temp.getUnitInfos() == null) {
                assistUnitConvert(temp, false);
            } else {
                for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                    if (goods.getSkuId().equalsIgnoreCase(temp.getSkuId())) {
                        goods.setUnitInfos(goods.getUnitInfos());

                        unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(goods.getUnitInfos(), BigDecimal.valueOf(goods.getSellCount()), goods.getUnit());
                        goods.setUnitAssistShow(unitAssistBatchA);
                    }
                }
                simpleAdapter.notifyDataSetChanged();
                getView().getList().smoothScrollToPosition(0);
                Util.playSuccess();

                checkAndComfirm();
                getView().getButtonLayout().setVisibility(View.VISIBLE);
                getView().getBtAddPack().setVisibility(isAddPack ? View.VISIBLE : View.GONE);
            }
        } else {
            snBatchClassification(scanCode, temp, snAddByQr);
        }
    }

    /**
     * 给唯一码商品对象添加批次号为空的唯一码
     */
    private void snAndBatchGoodsAddSn(List<SerialAndSerial2Bean> snAndSn2List, List<String> serialList, List<SerialAndSerial2Bean> snAndBatchNullGoodsList, OutStoreGoodsBean.GoodsListBean goods) {
        //判断商品数量与当前Sn数量的关系
        List<SerialAndSerial2Bean> snAndBatchNullGoods2 = new ArrayList<>();
        if (snAndSn2List.size() < goods.getSellCount() && snAndBatchNullGoodsList != null && snAndBatchNullGoodsList.size() > 0) {
            // j is the smaller of the free room and the batch-free serials available. For example,
            // sell 5, holding 3 and 4 available gives j=2.
            double j;
            if (DoubleUtil.doubleAdd(snAndBatchNullGoodsList.size(), snAndSn2List.size()) > goods.getSellCount()) {
                j = DoubleUtil.sub(goods.getSellCount(), snAndSn2List.size());//商品可售数量减去当前商品累计扫描sn的数量
            } else {
                j = snAndBatchNullGoodsList.size();
            }
            for (int i = 0; i < j; i++) {
                SerialAndSerial2Bean sn = snAndBatchNullGoodsList.get(i);
                // Taken serials adopt this row's batch and are removed from the shared list so no
                // other row reuses them.
                sn.setBatchNo(goods.getBatchNo());
                snAndBatchNullGoods2.add(sn);
            }
            snAndBatchNullGoodsList.removeAll(snAndBatchNullGoods2);
        }
        // This also runs when nothing was taken, with an empty list.
        updateGoodsSnAndSn2(snAndSn2List, snAndBatchNullGoods2, goods, serialList);
    }
}
