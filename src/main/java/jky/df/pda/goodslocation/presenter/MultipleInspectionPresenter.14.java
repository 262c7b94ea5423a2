package jky.df.pda.goodslocation.presenter;

import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.BluetoothUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter that spreads scanned serial numbers over the outbound goods rows of the same SKU,
 * matching them to rows by batch number and keeping each row's picked count equal to its serial
 * count.
 */
public class MultipleInspectionPresenter extends BasePresenter<OutStoreCheckView> {

    /**
     * One SKU can appear in several rows with different batch numbers, so most loops filter by SKU
     * and then by batch.
     */
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;

    /**
     * Rebuilt on every call: serials grouped by batch number, with serials that have no batch and
     * a zero residual quantity kept under the literal key "null" in accurate-store mode.
     */
    private Map<String, List<SerialAndSerial2Bean>> allSnBatchMap;
    private Set<String> batchSet;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    private MyBroadcast myBroadcast;

    private int isChangeBatchNo;//是否切换批次号，1是
    private boolean isAddPack = false;
    private String unitAssistBatchA;   // 售卖单位辅助属性展示原值　批次号变化

    private void batchAndSnGoodsDealSn(List<SerialAndSerial2Bean> mSnAndSn2List, OutStoreGoodsBean.GoodsListBean temp, boolean isAddBySerialT) {
        // In accurate-store mode nothing is changed unless the whole scan passes validation, so a
        // failed scan leaves every row as it was.
        if (DFCacheHelper.isStoreAccurate()) {
            if (!verifySnBatchIsAvailable(mSnAndSn2List, temp, isAddBySerialT)) {
                return;
            } //校验批次数量和数量是否都OK
            List<SerialAndSerial2Bean> emptyBatchList = new ArrayList<>();
            // Batchless serials are handed out after the batch-matched ones, so each row is first
            // filled from its own batch and only then topped up from this list.
            if (allSnBatchMap.containsKey("null")) {
                if (allSnBatchMap.get("null") == null) {
                    emptyBatchList = new ArrayList<>();
                } else {
                    emptyBatchList = allSnBatchMap.get("null");
                }
            }

            for (OutStoreGoodsBean.GoodsListBean allGoods : mGoodsList) {
                if (temp.getSkuId().equals(allGoods.getSkuId())) {
                    // This is the list held in the map, so adding the row's existing serials below
                    // also changes the map entry.
                    List<SerialAndSerial2Bean> snBatchList = allSnBatchMap.get(allGoods.getBatchNo());
                    if (snBatchList == null) {
                        snBatchList = new ArrayList<>();
                    }
                    if (!CollectionUtil.isEmpty(snBatchList) || !CollectionUtil.isEmpty(emptyBatchList)) {
                        List<String> serialList = getSn2List(snBatchList, false);
                        // The row being edited keeps only the new serials unless the call comes
                        // from a scan; other rows always keep what they already had.
                        if (temp != allGoods || isAddBySerialT) {
                            List<SerialAndSerial2Bean> tempsnList = allGoods.getSnAndSn2List() == null ? new ArrayList<SerialAndSerial2Bean>() : allGoods.getSnAndSn2List();
                            List<String> tempserialList = allGoods.getSerialList() == null ? new ArrayList<String>() : allGoods.getSerialList();

                            snBatchList.addAll(tempsnList);
                            serialList.addAll(tempserialList);
                        }
                        snAndBatchGoodsAddSn(snBatchList, serialList, emptyBatchList, allGoods);
                    }
                }
            }

            // The list refresh, success sound and button updates run only when the unit list is
            // present.
            if (temp.getUnitInfos() == null) {
                //零售辅助单位列表数据为空时候重拉接口
                assistUnitConvert(temp);
            } else {
                for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                    if (goodsBean.getSkuId().equalsIgnoreCase(temp.getSkuId())) {
                        goodsBean.setUnitInfos(goodsBean.getUnitInfos());
                        unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(goodsBean.getUnitInfos(), BigDecimal.valueOf(goodsBean.getSellCount()), goodsBean.getUnit());
                        goodsBean.setUnitAssistShow(unitAssistBatchA);
                    }
                }
                simpleAdapter.notifyDataSetChanged();
                getView().getList().smoothScrollToPosition(0);
                Util.playSuccess();
                isChangeBatchNo = 1;
                checkAndComfirm();
                getView().getButtonLayout().setVisibility(View.VISIBLE);
                getView().getBtAddPack().setVisibility(isAddPack ? View.VISIBLE : View.GONE);
            }
        } else {
            //非精度库 序列号直接加到商品下
            snBatchClassification(mSnAndSn2List, temp);
        }

    }


    /**
     * 校验批次序列号数量和数量是否都ok
     *
     * @param temp         商品信息
     */
    private boolean verifySnBatchIsAvailable(List<SerialAndSerial2Bean> snAndSn2List, OutStoreGoodsBean.GoodsListBean temp, boolean isSerialNoT) {
        // Clears shared state before validating; callers read allSnBatchMap right after a true
        // result.
        allSnBatchMap.clear();
        batchSet.clear();
        List<SerialAndSerial2Bean> emptyBatchList = new ArrayList<>();
        boolean bachNoHasNum = false;   //是否存在批次号对应的库位属性

        for (SerialAndSerial2Bean sn : snAndSn2List) {
            if (TextUtils.isEmpty(sn.getBatchNo())) {
                sn.setBatchNo("");
            }
            // A serial goes to the batchless group only if its batch is empty and its residual
            // quantity equals the zero string; an empty batch with a non-zero residual is still
            // treated as batch "".
            if (TextUtils.isEmpty(sn.getBatchNo()) && Util.getString(R.string.common_zero).equals(sn.getResidualQuantity())) {
                //批次号为空
                emptyBatchList.add(sn);
            } else {
                //批次号不为空  要区分批次号和序列号
                batchSet.add(sn.getBatchNo());
            }
            // One serial with a position id above zero turns on position checks for the whole
            // scan.
            if (NumberUtil.parseDouble(sn.getPositionsId()) > 0) {
                bachNoHasNum = true;
            }
        }
        if (emptyBatchList.size() > 0) {
            allSnBatchMap.put("null", emptyBatchList);
        }
        if (batchSet.size() > 0) {
            for (String batchNo : batchSet) {
                List<SerialAndSerial2Bean> serislList = new ArrayList<>();
                for (SerialAndSerial2Bean serializ : snAndSn2List) {
                    if (batchNo.equals(serializ.getBatchNo())) {
                        serislList.add(serializ);
                    }
                }
                boolean containBatch = false;   //批次号是否存在
                for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                    // Rows are matched to a batch ignoring case here, but the grouping above and
                    // the count check below compare batch numbers exactly.
                    if (!temp.getSkuId().equals(goodsBean.getSkuId()) || !batchNo.equalsIgnoreCase(goodsBean.getBatchNo())) {
                        continue;
                    }
                    //批次号存在
                    if (!bachNoHasNum) {
                        containBatch = true;
                        break;
                    } else {
                        if (isSerialNoT) {//只有扫码才会验证
                            for (SerialAndSerial2Bean sn : serislList) {
                                // Result 1 fails without a message here; result 2 fails with the
                                // position-mismatch message. Any other value passes.
                                int positionOkT = serialPositionIsOk(goodsBean, sn.getPositionsId(), sn.getBatchNo());
                                if (positionOkT == 1) {
                                    return false;
                                } else if (positionOkT == 2) {
                                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", String.format("当前唯一码%s所在货位与当前货品货位不一致，无法验货！", sn.getSn()));
                                    return false;
                                }
                            }
                        }

                        containBatch = true;
                    }
                }
                // Each scanned batch must match at least one row of the SKU, or the whole scan is
                // rejected.
                if (!containBatch) {//不存在商品对应的批次号
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_button_sn) + batchNo + Util.getString(R.string.location_sn_batch_error));
                    return false;
                }
                allSnBatchMap.put(batchNo, serislList);
            }

            for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                if (temp.getSkuId().equals(goodsBean.getSkuId()) && allSnBatchMap.containsKey(goodsBean.getBatchNo())) {
                    List<SerialAndSerial2Bean> batchNoSnList = allSnBatchMap.get(goodsBean.getBatchNo());
                    if (batchNoSnList == null) {
                        continue;
                    }
                    double snCount = 0;
                    // A scan adds to what is already picked: sell 5, picked 3, three scanned gives
                    // 6 > 5 and is rejected. Otherwise only the batch size is compared.
                    if (isSerialNoT) {
                        snCount = batchNoSnList.size() + goodsBean.getPickedCount();
                    } else {
                        snCount = batchNoSnList.size();
                    }
                    if (snCount > goodsBean.getSellCount()) {       //扫码添加序列号数量判断数量是否够加
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                        return false;
                    } else if (bachNoHasNum) {       //精度库位判断
                        List<SerialAndSerial2Bean> snList = new ArrayList<>();
                        // Same rule as the fill step: the edited row's own serials count only for
                        // scans.
                        if (temp.getSnAndSn2List() != null && (temp != goodsBean || isSerialNoT)) {
                            snList.addAll(temp.getSnAndSn2List());
                        }
                        snList.addAll(batchNoSnList);
                        if (!isAllSerialOk(snList, goodsBean)) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }


    /**
     * 非精度库且有批次号  序列号直接加到商品下
     */
    private void snBatchClassification(List<SerialAndSerial2Bean> snAndSn2List, OutStoreGoodsBean.GoodsListBean temp) {
        allSnBatchMap.clear();
        batchSet.clear();
        List<SerialAndSerial2Bean> emptyBatchList = new ArrayList<>();

        for (SerialAndSerial2Bean sn : snAndSn2List) {
            if (TextUtils.isEmpty(sn.getBatchNo())) {
                sn.setBatchNo("");
            }
            if (TextUtils.isEmpty(sn.getBatchNo()) && Util.getString(R.string.common_zero).equals(sn.getResidualQuantity())) {
                //批次号为空
                emptyBatchList.add(sn);
            } else {
                //批次号不为空  要区分批次号和序列号
                batchSet.add(sn.getBatchNo());
            }
        }
        if (emptyBatchList.size() > 0) {
            // This changes the caller's list; batchless serials are held back and placed last.
            snAndSn2List.removeAll(emptyBatchList);
        }
        if (batchSet.size() > 0) {
            for (String batchNo : batchSet) {
                List<SerialAndSerial2Bean> serislList = new ArrayList<>();
                for (SerialAndSerial2Bean serializ : snAndSn2List) {
                    if (batchNo.equals(serializ.getBatchNo())) {
                        serislList.add(serializ);
                    }
                }
                allSnBatchMap.put(batchNo, serislList);
            }
        }

        //包含有批次号的有序列号，要讲表商品的批次号，数量，序列号数量一一对应，如果数量不够要攒批次号
        for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
            if (temp.getSkuId().equals(goodsBean.getSkuId()) && allSnBatchMap.containsKey(goodsBean.getBatchNo())) {
                List<SerialAndSerial2Bean> snList = allSnBatchMap.get(goodsBean.getBatchNo());
                if (snList == null) {
                    continue;
                }
                List<SerialAndSerial2Bean> allSnList = new ArrayList<>();
                List<String> serialList = new ArrayList<>();

                // The edited row replaces its serials with at most sellCount of this batch. The
                // (int) cast drops any fraction, and the rest stays in the map for the overflow
                // step.
                if (temp == goodsBean) {
                    List<SerialAndSerial2Bean> tempAddSnList = new ArrayList<>();
                    if (snList.size() > goodsBean.getSellCount()) {
                        allSnList = snList.subList(0, (int) goodsBean.getSellCount());
                        // This is a view of snList, not a copy.
                        List<SerialAndSerial2Bean> leftSnList = snList.subList((int) goodsBean.getSellCount(), snList.size());
                        allSnBatchMap.put(goodsBean.getBatchNo(), leftSnList);
                    } else {
                        allSnList.addAll(snList);
                        allSnBatchMap.remove(goodsBean.getBatchNo());
                        batchSet.remove(goodsBean.getBatchNo());
                    }
                    updateGoodsSnAndSn2(tempAddSnList, allSnList, goodsBean, serialList);
                } else if (goodsBean.getPickedCount() < goodsBean.getSellCount()) {
                    List<SerialAndSerial2Bean> allSnListT = goodsBean.getSnAndSn2List() == null ? new ArrayList<SerialAndSerial2Bean>() : goodsBean.getSnAndSn2List();
                    List<String> allSerialList = getSn2List(allSnListT, false);

                    int newCountz = 0;
                    double tempSellCount = DoubleUtil.doubleAdd(snList.size(), allSnListT.size());
                    if (tempSellCount > goodsBean.getSellCount()) {
                        // The row is filled only up to its sell count: sell 5, holding 3, batch
                        // has 4 gives 7 > 5, so 2 are taken and 2 stay behind.
                        newCountz = (int) DoubleUtil.sub(goodsBean.getSellCount(), allSnListT.size());
                        allSnBatchMap.put(goodsBean.getBatchNo(), snList.subList(newCountz, snList.size()));
                    } else {
                        newCountz = snList.size();
                        allSnBatchMap.remove(goodsBean.getBatchNo());
                        batchSet.remove(goodsBean.getBatchNo());
                    }
                    updateGoodsSnAndSn2(allSnListT, snList.subList(0, newCountz), goodsBean, allSerialList);
                }
            }
        }

        //攒批次号移除到没批次报错商品
        if (batchSet.size() > 0) {
            for (String batchNo : batchSet) {
                List<SerialAndSerial2Bean> snListNoT = allSnBatchMap.get(batchNo);
                if (snListNoT == null) {
                    continue;
                }
                int leftSerial = snListNoT.size();
                List<OutStoreGoodsBean.GoodsListBean> removeNoBatchGoods = new ArrayList<>();
                boolean hasadd = false;
                for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                    if (temp.getSkuId().equals(goodsBean.getSkuId())) {
                        if (batchNo.equals(goodsBean.getBatchNo())) {
                            // A row that already has this batch absorbs all leftover serials by
                            // raising its sell count.
                            goodsBean.setSellCount(DoubleUtil.doubleAdd(goodsBean.getSellCount(), snListNoT.size()));
                            List<SerialAndSerial2Bean> allSnListT = goodsBean.getSnAndSn2List() == null ? new ArrayList<SerialAndSerial2Bean>() : goodsBean.getSnAndSn2List();
                            List<String> allSerialList = getSn2List(allSnListT, false);
                            updateGoodsSnAndSn2(allSnListT, snListNoT, goodsBean, allSerialList);
                            hasadd = true;
                        } else if (goodsBean.getPickedCount() < goodsBean.getSellCount() && leftSerial > 0) {
                            int needSerialNum = (int) DoubleUtil.sub(goodsBean.getSellCount(), goodsBean.getPickedCount());
                            if (needSerialNum > leftSerial) {
                                goodsBean.setSellCount(DoubleUtil.sub(goodsBean.getSellCount(), leftSerial));
                                leftSerial = 0;
                            } else {
                                goodsBean.setSellCount(goodsBean.getPickedCount());
                                leftSerial = (int) DoubleUtil.sub(leftSerial, needSerialNum);
                                if (goodsBean.getPickedCount() == 0) {
                                    // A row left with no picked serials has sell count 0 and is
                                    // removed.
                                    removeNoBatchGoods.add(goodsBean);
                                }
                            }
                        }
                    }
                }
                if (removeNoBatchGoods.size() > 0) {
                    // Rows are removed and added only after the loop over mGoodsList, so the list
                    // is not changed while it is being iterated.
                    mGoodsList.removeAll(removeNoBatchGoods);
                }
                if (!hasadd) {
                    // When no row has this batch, a copy of the edited row is added that is
                    // already fully picked with the leftovers.
                    OutStoreGoodsBean.GoodsListBean goodsBean = temp.clone();
                    goodsBean.setSellCount(snListNoT.size());
                    goodsBean.setPickedCount(snListNoT.size());
                    goodsBean.setBatchNo(snListNoT.get(0).getBatchNo());
                    mGoodsList.add(goodsBean);

                    List<SerialAndSerial2Bean> tempAddSnList = new ArrayList<>();
                    updateGoodsSnAndSn2(tempAddSnList, snListNoT, goodsBean, getSn2List(tempAddSnList, false));
                }

            }
        }
        //批次号为空的序列号添加到有序列号空位货品上
        if (emptyBatchList.size() > 0) {
            for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                // Only rows with free space take batchless serials, in list order, until the list
                // runs out.
                if (temp.getSkuId().equals(goodsBean.getSkuId()) && goodsBean.getPickedCount() < goodsBean.getSellCount() && emptyBatchList.size() > 0) {
                    List<SerialAndSerial2Bean> allSnListT = goodsBean.getSnAndSn2List() == null ? new ArrayList<SerialAndSerial2Bean>() : goodsBean.getSnAndSn2List();
                    List<String> allSerialList = getSn2List(allSnListT, false);
                    snAndBatchGoodsAddSn(allSnListT, allSerialList, emptyBatchList, goodsBean);
                }
            }
        }

        if (temp.getUnitInfos() == null) {
            //零售辅助单位列表数据为空时候重拉接口
            assistUnitConvert(temp);
        } else {
            for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                if (goodsBean.getSkuId().equalsIgnoreCase(temp.getSkuId())) {
                    goodsBean.setUnitInfos(goodsBean.getUnitInfos());
                    unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(goodsBean.getUnitInfos(), BigDecimal.valueOf(goodsBean.getSellCount()), goodsBean.getUnit());
                    goodsBean.setUnitAssistShow(unitAssistBatchA);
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
     * 带批次号的商品添加序列号，不足部分从空批次序列号中补足
     *
     * @param serialList      当前序列号
     */
    private void snAndBatchGoodsAddSn(List<SerialAndSerial2Bean> allSnList, List<String> serialList, List<SerialAndSerial2Bean> emptyBatchList, OutStoreGoodsBean.GoodsListBean goodsBean) {
        List<SerialAndSerial2Bean> addSnList = new ArrayList<>();
        if (allSnList.size() < goodsBean.getSellCount() && emptyBatchList != null && emptyBatchList.size() > 0) {
            // Fills only the gap: sell 5, holding 2, four batchless serials gives 3 taken.
            double delCount = emptyBatchList.size();
            if (DoubleUtil.doubleAdd(delCount, allSnList.size()) > goodsBean.getSellCount()) {
                delCount = DoubleUtil.sub(goodsBean.getSellCount(), allSnList.size());
            }
            for (int i = 0; i < delCount; i++) {
                SerialAndSerial2Bean sn = emptyBatchList.get(i);
                // The serial takes on the row's batch, and its removal below lets the next row
                // continue from the remaining ones.
                sn.setBatchNo(goodsBean.getBatchNo());
                addSnList.add(sn);
            }
            emptyBatchList.removeAll(addSnList);
        }
        updateGoodsSnAndSn2(allSnList, addSnList, goodsBean, serialList);
    }

    private void updateGoodsSnAndSn2(List<SerialAndSerial2Bean> allSnList, List<SerialAndSerial2Bean> addSnList, OutStoreGoodsBean.GoodsListBean goodsBean, List<String> serialList) {
        if (addSnList.size() > 0) {
            allSnList.addAll(addSnList);
            serialList.addAll(getSn2List(addSnList, false));
        }
        // Picked count follows serialList, not allSnList, so both lists have to grow together.
        goodsBean.setPickedCount(serialList.size());
        goodsBean.setSerialList(serialList);
        // When the list is empty or no current list exists, currentSnList is the same object as
        // serialList; otherwise it gets its own copy.
        if (serialList.size() == 0 || goodsBean.getCurrentSnList() == null) {
            goodsBean.setCurrentSnList(serialList);
        } else {
            goodsBean.setCurrentSnList(new ArrayList<>(serialList));
        }
        goodsBean.setCurrentPickedCount(serialList.size());
        goodsBean.setSnAndSn2List(allSnList);
    }

    private void snBatchGoodsAddSnByQr(List<SerizDetailBean> listBeanA, OutStoreGoodsBean.GoodsListBean temp) {
        final List<SerialAndSerial2Bean> snAndSn2List = new ArrayList<>();
        double mTotalCount = 0; //总数量
        double mPickedCount = 0;    //已拣货数量
        for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
            if (temp.getSkuId().equalsIgnoreCase(goods.getSkuId())) {
                mPickedCount = DoubleUtil.doubleAdd(mPickedCount, goods.getPickedCount());
                mTotalCount = DoubleUtil.doubleAdd(mTotalCount, goods.getSellCount());
            }
        }
        // Checked against the SKU's combined totals across all rows before any row is touched.
        if (DoubleUtil.doubleAdd(mPickedCount, listBeanA.size()) > mTotalCount) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
            return;
        }
        // All duplicate checks run before any conversion, so one repeated serial stops the whole
        // batch.
        for (SerizDetailBean serizDetailBean : listBeanA) {
            if (isSnRepeat(serizDetailBean)) {
                return;
            }
        }

        for (SerizDetailBean serizDetailBean : listBeanA) {
            snAndSn2List.add(new SerialAndSerial2Bean(serizDetailBean.getSerialNo(), serizDetailBean.getSerialNo2(),
                    serizDetailBean.getBatchNo(), serizDetailBean.getResidualQuantity()));
        }
        // Passes true so picked counts and serial positions are checked as for a scan.
        batchAndSnGoodsDealSn(snAndSn2List, temp, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrintUtil.printAlive = false;
        EventBus.getDefault().unregister(this);
        // This clears every sticky event on the default bus, not only the ones this screen posted.
        EventBus.getDefault().removeAllStickyEvents();
        // myBroadcast must have been registered on this activity, or Android throws
        // IllegalArgumentException.
        getView().getActivity().unregisterReceiver(myBroadcast);
        BluetoothUtil.getInstance().clear();
        setCameraOsd("");
    }
}
