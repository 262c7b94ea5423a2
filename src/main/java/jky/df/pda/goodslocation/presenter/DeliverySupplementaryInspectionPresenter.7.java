package jky.df.pda.goodslocation.presenter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.UnitAssistShowUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

/**
 * Supplementary outbound check. Scanned SNs are matched to goods lines by SKU and batch, and lines
 * are split, grown or shrunk so that picked SNs follow their batch.
 */
public class DeliverySupplementaryInspectionPresenter extends BasePresenter<OutStoreCheckView> {

    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    private List<String> serialList;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    private OutStoreGoodsBean mOrder;
    private String unitAssistBatchA;
    /**批号*/
    private Set<String> batchSet;
    /**
     * Maps a batch number to its SNs for the SKU in hand. The string key "null" holds SNs with no
     * batch and a common_zero residual.
     */
    private Map<String, List<SerialAndSerial2Bean>> allSnBatchMap;

    /**
     * Handles one scanned SN. An empty batch is stored as "" on both the scan and each line, so
     * the comparisons below never see null.
     */
    private void singleVerifySnAndBatch(SerizDetailBean serizDetailBean) {
        boolean isScan = true;
        if (TextUtils.isEmpty(serizDetailBean.getBatchNo())) {
            serizDetailBean.setBatchNo("");
        }
        int mPosition = -1;
        OutStoreGoodsBean.GoodsListBean temp = null;
        for (int i = 0; i < mGoodsList.size(); i++) {
            temp = mGoodsList.get(i);
            if (TextUtils.isEmpty(temp.getBatchNo())) {
                temp.setBatchNo("");
            }
            // A line qualifies only if the SKU matches, the order's warehouse equals the scan's,
            // and picked is still below sell.
            if (serizDetailBean.getSkuId().equals(temp.getSkuId()) && mOrder.getWarehouseId().equals(serizDetailBean.getWarehouseId())
                    && temp.getPickedCount() < temp.getSellCount()) {
                if (serizDetailBean.getBatchNo().equalsIgnoreCase(temp.getBatchNo())) {
                    break;
                }else {
                    if (mPosition == -1) {
                        mPosition = i;
                    }
                }
            }
            // temp is reset on every pass, so it is non-null after the loop only when the loop
            // ended on break, on a line with the same batch. mPosition keeps the first open line
            // of the SKU that has a different batch.
            temp = null;
        }
        // Neither a same-batch line nor any open line of this SKU remains.
        if (temp == null && mPosition == -1) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
            isScan = false;
        } else {
            if (!DFCacheHelper.isStoreAccurate()) {
                /**非精准模式*/
                if (temp == null) {
                    temp = mGoodsList.get(mPosition);
                    if (isSnRepeat(serizDetailBean)) {
                        return;
                    }
                    // An SN that has a batch, or a residual quantity other than common_zero,
                    // cannot join a line of another batch. One unit is split off the first open
                    // line into a new line of sell 1 with the scanned batch. Example: sell 4,
                    // picked 1 becomes sell 3, plus a new line of sell 1, picked 0.
                    if (!TextUtils.isEmpty(serizDetailBean.getBatchNo()) || !Util.getString(R.string.common_zero).equals(serizDetailBean.getResidualQuantity())) {
                        temp.setSellCount(DoubleUtil.sub(temp.getSellCount(), 1));
                        if (temp.getSellCount() == 0) {
                            // This only happens when sell reaches 0, and since picked was below
                            // sell, picked is 0 too. The clone below is still made from this line.
                            mGoodsList.remove(temp);
                        }
                        OutStoreGoodsBean.GoodsListBean tempRemainBean = temp.clone();
                        tempRemainBean.setSnAndSn2List(null);
                        tempRemainBean.setSerialList(null);
                        tempRemainBean.setSellCount(1);
                        tempRemainBean.setBatchNo(serizDetailBean.getBatchNo());
                        tempRemainBean.setPickedCount(0);
                        mGoodsList.add(tempRemainBean);
                        temp = tempRemainBean;
                        /**SN 残量分类*/
                    }
                } else {
                    if (isSnRepeat(serizDetailBean)) {
                        return;
                    }
                }
            } else {
                /**精准模式*/
                if (temp != null) {
                    if (isSnRepeat(serizDetailBean)) {
                        return;
                    }
                } else {
                    // In accurate mode a line of another batch is used only for an SN with no
                    // batch and a common_zero residual. Anything else is rejected.
                    if (TextUtils.isEmpty(serizDetailBean.getBatchNo()) && Util.getString(R.string.common_zero).equals(serizDetailBean.getResidualQuantity())) {
                        temp = mGoodsList.get(mPosition);
                        if (isSnRepeat(serizDetailBean)) {
                            return;
                        }
                    } else {
                        isScan = false;
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_button_sn)
                                + serizDetailBean.getSerialNo() + Util.getString(R.string.location_sn_batch_error));
                    }
                }
            }
            if (isScan) {
                List<SerialAndSerial2Bean> snAndSn2List = temp.getSnAndSn2List() == null ? new ArrayList<SerialAndSerial2Bean>() : temp.getSnAndSn2List();
                // The entry takes the line's batch, not the scan's, so an SN without a batch
                // adopts the batch of the line it lands on.
                snAndSn2List.add(new SerialAndSerial2Bean(serizDetailBean.getSerialNo(), serizDetailBean.getSerialNo2(), temp.getBatchNo()));
                List<String> serialList = getSn2List(snAndSn2List, false);
                // The picked count grows by one per scan, while the current picked count is taken
                // from the serial list size.
                temp.setPickedCount(DoubleUtil.doubleAdd(temp.getPickedCount(), 1));
                temp.setSerialList(serialList);
                // Same sharing rule as in updateGoodsSnAndSn2.
                if (serialList.size() == 0 || temp.getCurrentSnList() == null) {
                    temp.setCurrentSnList(serialList);
                } else {
                    temp.setCurrentSnList(new ArrayList<>(serialList));
                }
                temp.setCurrentPickedCount(serialList.size());
                temp.setSnAndSn2List(snAndSn2List);
                // Without unit infos the work goes to assistUnitConvert, and the refresh, sound
                // and confirm check below are not run here.
                if (temp.getUnitInfos() == null) {
                    assistUnitConvert(temp);
                } else {
                    // Every line of the SKU is recomputed because a split can change the sell
                    // counts of more than one line.
                    for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                        if (goodsBean.getSkuId().equalsIgnoreCase(temp.getSkuId())) {
                            goodsBean.setUnitInfos(goodsBean.getUnitInfos());
                            BigDecimal purchaseCount = BigDecimal.valueOf(goodsBean.getSellCount());
                            unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(goodsBean.getUnitInfos(), purchaseCount, goodsBean.getUnit());
                            goodsBean.setUnitAssistShow(unitAssistBatchA);
                        }
                    }
                    simpleAdapter.notifyDataSetChanged();
                    getView().getList().smoothScrollToPosition(0);
                    Util.playSuccess();
                    checkAndComfirm();
                    getView().getButtonLayout().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Checks both serial numbers of the scan, case-insensitively, against the serial lists of
     * every line of the same SKU. On a hit it shows the error itself.
     */
    private boolean isSnRepeat(SerizDetailBean serizDetailBean) {
        if (mGoodsList != null && mGoodsList.size() > 0) {
            for (OutStoreGoodsBean.GoodsListBean temp : mGoodsList) {
                if (temp.getSkuId().equalsIgnoreCase(serizDetailBean.getSkuId())) {
                    List<String> serialList = temp.getSerialList();
                    if (StringUtil.containsIgnoreCase(serialList, serizDetailBean.getSerialNo()) || StringUtil.containsIgnoreCase(serialList, serizDetailBean.getSerialNo2())) {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                                Util.getString(R.string.location_goods_serial_exist));
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * SN 处理
     *
     * @param snAndSn2List SN列表
     * @param temp         商品实体类
     *
     */
    private void batchAndSnGoodsDealSn(List<SerialAndSerial2Bean> snAndSn2List, OutStoreGoodsBean.GoodsListBean temp, boolean snAddByQr) {
        if (DFCacheHelper.isStoreAccurate()) {
            if (!verifySnBatchIsAvailable(snAndSn2List, temp, snAddByQr)) {
                return;
            }
            List<SerialAndSerial2Bean> emptyBatchList = new ArrayList<>();
            // "null" is a string key holding SNs with no batch and a common_zero residual, as
            // stored by verifySnBatchIsAvailable. These can fill any line of the SKU.
            if (allSnBatchMap.containsKey("null")) {
                emptyBatchList = allSnBatchMap.get("null") == null ? new ArrayList<SerialAndSerial2Bean>() : allSnBatchMap.get("null");
            }
            for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                if (temp.getSkuId().equals(bean.getSkuId())) {
                    List<SerialAndSerial2Bean> mSnAndSn2List = allSnBatchMap.get(bean.getBatchNo());
                    mSnAndSn2List = mSnAndSn2List == null ? new ArrayList<SerialAndSerial2Bean>() : mSnAndSn2List;
                    if (CollectionUtil.isEmpty(mSnAndSn2List) && CollectionUtil.isEmpty(emptyBatchList)) {
                        continue;
                    }
                    List<String> snList = getSn2List(mSnAndSn2List, false);
                    // For the current line from non-QR input, the old SNs are not merged, so the
                    // new batch list replaces them. For QR input, or for other lines, the old SNs
                    // are kept and the new ones are appended.
                    if (temp != bean || snAddByQr) {
                        /*SN 处理*/
                        List<SerialAndSerial2Bean> goodsList = bean.getSnAndSn2List() == null ? new ArrayList<SerialAndSerial2Bean>() : bean.getSnAndSn2List();
                        List<String> needAddGoodsList = bean.getSerialList() == null ? new ArrayList<String>() : bean.getSerialList();
                        // mSnAndSn2List is the list held in allSnBatchMap, so this also changes
                        // the map entry.
                        mSnAndSn2List.addAll(goodsList);
                        snList.addAll(needAddGoodsList);
                    }
                    snAndBatchGoodsAddSn(mSnAndSn2List, snList, emptyBatchList, bean);
                }
            }
            if (temp.getUnitInfos() == null) {
                assistUnitConvert(temp);
            } else {
                /*需要重新计算，辅单位单量。因为有可能增加了商品*/
                for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                    if (goodsBean.getSkuId().equalsIgnoreCase(temp.getSkuId())) {
                        goodsBean.setUnitInfos(goodsBean.getUnitInfos());
                        BigDecimal purchaseCount = BigDecimal.valueOf(goodsBean.getSellCount());
                        unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(goodsBean.getUnitInfos(), purchaseCount, goodsBean.getUnit());
                        goodsBean.setUnitAssistShow(unitAssistBatchA);
                    }
                }
                simpleAdapter.notifyDataSetChanged();
                getView().getList().smoothScrollToPosition(0);
                Util.playSuccess();
                checkAndComfirm();
                getView().getButtonLayout().setVisibility(View.VISIBLE);
            }
            return;
        }
        snBatchClassification(snAndSn2List, temp);
    }

    /**
     * 校验商品SN条码批号 是否可用
     */
    private boolean verifySnBatchIsAvailable(List<SerialAndSerial2Bean> snAndSn2List, OutStoreGoodsBean.GoodsListBean temp, boolean snAddByQr) {
        // Both collections are shared scratch state, refilled on each call. A false return can
        // leave them partly filled.
        allSnBatchMap.clear();
        batchSet.clear();
        List<SerialAndSerial2Bean> addSnList = new ArrayList<>();
        for (SerialAndSerial2Bean item : snAndSn2List) {
            if (TextUtils.isEmpty(item.getBatchNo())) {
                item.setBatchNo("");
            }
            if (TextUtils.isEmpty(item.getBatchNo()) && Util.getString(R.string.common_zero).equals(item.getResidualQuantity())) {
                addSnList.add(item);
            } else {
                batchSet.add(item.getBatchNo());
            }
        }
        if (addSnList.size() > 0) {
            allSnBatchMap.put("null", addSnList);
        }
        if (batchSet.size() > 0) {
            for (String batch : batchSet) {
                List<SerialAndSerial2Bean> mSnAndSn2List = new ArrayList<>();
                for (SerialAndSerial2Bean item : snAndSn2List) {
                    if (batch.equals(item.getBatchNo())) {
                        mSnAndSn2List.add(item);
                    }
                }
                int matchIndex = 0;
                for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                    // Every batch in the input must already be on a line of this SKU. A single
                    // unknown batch rejects the whole input.
                    if (temp.getSkuId().equals(bean.getSkuId()) && batch.equalsIgnoreCase(bean.getBatchNo())) {
                        matchIndex++;
                        break;
                    }
                }
                if (matchIndex == 0) {
                    /*该批号不在此商品的明细中*/
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                            Util.getString(R.string.location_button_sn) + batch + Util.getString(R.string.location_sn_batch_error));
                    return false;
                } else {
                    allSnBatchMap.put(batch, mSnAndSn2List);
                }
            }
            for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                if (temp.getSkuId().equals(bean.getSkuId()) && allSnBatchMap.containsKey(bean.getBatchNo())) {
                    List<SerialAndSerial2Bean> snList = allSnBatchMap.get(bean.getBatchNo());
                    if (snList != null) {
                        double newSellCount;
                        // QR input adds to what is already picked, while other input replaces it.
                        // Example: sell 5, picked 3, three SNs. QR gives 6 and is rejected; other
                        // input gives 3 and passes.
                        if (snAddByQr) {
                            newSellCount = snList.size() + bean.getPickedCount();
                        } else {
                            newSellCount = snList.size();
                        }
                        if (newSellCount > bean.getSellCount()) {
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                                    Util.getString(R.string.location_goods_picked_complete));
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * SN 批次分类
     */
    private void snBatchClassification(List<SerialAndSerial2Bean> mSnAndSn2List, OutStoreGoodsBean.GoodsListBean temp) {
        allSnBatchMap.clear();
        batchSet.clear();
        List<SerialAndSerial2Bean> addSnList = new ArrayList<>();
        for (SerialAndSerial2Bean item : mSnAndSn2List) {
            if (TextUtils.isEmpty(item.getBatchNo())) {
                item.setBatchNo("");
            }
            if (TextUtils.isEmpty(item.getBatchNo()) && Util.getString(R.string.common_zero).equals(item.getResidualQuantity())) {
                addSnList.add(item);
            } else {
                batchSet.add(item.getBatchNo());
            }
        }
        if (addSnList.size() > 0) {
            // This changes the caller's list. SNs without a batch are handed out last, after the
            // batch lines are filled.
            mSnAndSn2List.removeAll(addSnList);
        }
        if (batchSet.size() > 0) {
            for (String s : batchSet) {
                List<SerialAndSerial2Bean> snList = new ArrayList<>();
                for (SerialAndSerial2Bean item : mSnAndSn2List) {
                    if (s.equals(item.getBatchNo())) {
                        snList.add(item);
                    }
                }
                allSnBatchMap.put(s, snList);
            }
        }
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            if (temp.getSkuId().equals(bean.getSkuId()) && allSnBatchMap.containsKey(bean.getBatchNo())) {
                List<SerialAndSerial2Bean> snList = allSnBatchMap.get(bean.getBatchNo());
                if (snList == null) {
                    continue;
                }
                List<SerialAndSerial2Bean> allowSnList = new ArrayList<>();
                List<String> serialList = new ArrayList<>();
                // The current line is refilled from a new list, so its earlier SNs are dropped. It
                // takes only the first sellCount SNs of the batch, and the rest stay in the map
                // for the later steps.
                if (temp == bean) {
                    List<SerialAndSerial2Bean> goodsSnAndSn2List = new ArrayList<>();
                    if (snList.size() > bean.getSellCount()) {
                        allowSnList = snList.subList(0, (int) (bean.getSellCount()));
                        List<SerialAndSerial2Bean> list = snList.subList((int) (bean.getSellCount()), snList.size());
                        allSnBatchMap.put(bean.getBatchNo(), list);
                    } else {
                        allowSnList.addAll(snList);
                        allSnBatchMap.remove(bean.getBatchNo());
                        batchSet.remove(bean.getBatchNo());
                    }
                    updateGoodsSnAndSn2(goodsSnAndSn2List, allowSnList, bean, serialList);
                } else {
                    int index;
                    if (bean.getPickedCount() < bean.getSellCount()) {
                        List<SerialAndSerial2Bean> list1;
                        List<String> serialListTem;
                        if (bean.getSnAndSn2List() == null) {
                            list1 = new ArrayList<>();
                        } else {
                            list1 = bean.getSnAndSn2List();
                        }
                        serialListTem = getSn2List(list1, false);
                        double sum = DoubleUtil.doubleAdd(snList.size(), list1.size());
                        if (sum > bean.getSellCount()) {
                            // Only the free room is taken. Example: sell 5, 2 SNs held, 4 new
                            // gives index 3, leaving one SN in the map.
                            index = (int) (DoubleUtil.sub(bean.getSellCount(), list1.size()));
                            allSnBatchMap.put(bean.getBatchNo(), snList.subList(index, snList.size()));
                        } else {
                            index = snList.size();
                            allSnBatchMap.remove(bean.getBatchNo());
                            batchSet.remove(bean.getBatchNo());
                        }
                        List<SerialAndSerial2Bean> allowBeans;
                        allowBeans = snList.subList(0, index);        /*SN 处理*/
                        updateGoodsSnAndSn2(list1, allowBeans, bean, serialListTem);
                    }
                }
            }
        }
        // Leftover SNs of a batch move quantity onto that batch. The same-batch line grows by the
        // leftover count, and other lines of the SKU with room shrink by up to that count. If
        // there is no same-batch line, a new one is cloned from temp. Example: 3 left of batch B,
        // and line A has sell 5, picked 1 (room 4), so A drops to sell 2.
        if (batchSet.size() > 0) {
            for (String batchNo : batchSet) {
                List<SerialAndSerial2Bean> snAndSn2List = allSnBatchMap.get(batchNo);
                if (snAndSn2List == null) {
                    continue;
                }
                int remainingSize = snAndSn2List.size();
                /*需删除的商品*/
                List<OutStoreGoodsBean.GoodsListBean> removeBeans = new ArrayList<>();
                int matchIndex = 0;
                for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                    if (temp.getSkuId().equals(bean.getSkuId())) {
                        if (batchNo.equals(bean.getBatchNo())) {
                            bean.setSellCount(DoubleUtil.doubleAdd(bean.getSellCount(), snAndSn2List.size()));/*原始批号商品*/
                            matchIndex = 1;
                            List<SerialAndSerial2Bean> goodsList = bean.getSnAndSn2List() == null ? new ArrayList<SerialAndSerial2Bean>() : bean.getSnAndSn2List();
                            updateGoodsSnAndSn2(goodsList, snAndSn2List, bean, getSn2List(goodsList, false));
                        } else if (bean.getPickedCount() < bean.getSellCount() && remainingSize > 0) {
                            int sellIndex = (int) DoubleUtil.sub(bean.getSellCount(), bean.getPickedCount());
                            if (sellIndex > remainingSize) {
                                bean.setSellCount(DoubleUtil.sub(bean.getSellCount(), remainingSize));
                                remainingSize = 0;
                            } else {
                                bean.setSellCount(bean.getPickedCount());
                                remainingSize = (int) DoubleUtil.sub(remainingSize, sellIndex);
                                // A line left with no sell and no pick is dropped. Removal waits
                                // until the loop ends so mGoodsList is not changed while it is
                                // being iterated.
                                if (bean.getPickedCount() == 0) {
                                    removeBeans.add(bean);
                                }
                            }
                        }
                    }
                }
                if (removeBeans.size() > 0) {
                    mGoodsList.removeAll(removeBeans);
                }
                if (matchIndex == 0) {
                    OutStoreGoodsBean.GoodsListBean bean = temp.clone();
                    bean.setSellCount(snAndSn2List.size());
                    bean.setPickedCount(snAndSn2List.size());
                    bean.setBatchNo(snAndSn2List.get(0).getBatchNo());
                    mGoodsList.add(bean);
                    updateGoodsSnAndSn2(new ArrayList<SerialAndSerial2Bean>(), snAndSn2List, bean, getSn2List(new ArrayList<SerialAndSerial2Bean>(), false));
                }
            }
        }
        if (addSnList.size() > 0) {
            for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                if (temp.getSkuId().equals(bean.getSkuId())) {
                    // addSnList shrinks as SNs are handed out, so once it is empty the remaining
                    // lines are skipped.
                    if (bean.getPickedCount() < bean.getSellCount() && addSnList.size() > 0) {
                        List<SerialAndSerial2Bean> goodsList = bean.getSnAndSn2List() == null ? new ArrayList<SerialAndSerial2Bean>() : bean.getSnAndSn2List();
                        snAndBatchGoodsAddSn(goodsList, getSn2List(goodsList, false), addSnList, bean);
                    }
                }
            }
        }
        if (temp.getUnitInfos() == null) {
            assistUnitConvert(temp);
        } else {
            /*需要重新计算，辅单位单量。因为有可能增加了商品*/
            for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                if (goodsBean.getSkuId().equalsIgnoreCase(temp.getSkuId())) {
                    goodsBean.setUnitInfos(goodsBean.getUnitInfos());
                    BigDecimal purchaseCount = BigDecimal.valueOf(goodsBean.getSellCount());
                    unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(goodsBean.getUnitInfos(), purchaseCount, goodsBean.getUnit());
                    goodsBean.setUnitAssistShow(unitAssistBatchA);
                }
            }
            // Unlike the other paths, the list is not scrolled to the top here.
            simpleAdapter.notifyDataSetChanged();
            Util.playSuccess();
            checkAndComfirm();
            getView().getButtonLayout().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 从无批号的SN中补足商品未拣的数量，并赋予商品的批号
     *
     * @param mSnAndSn2List  商品绑定的SN
     * @param emptBatchList  空残量对应的SN
     * @param bean           商品GoodsListBean
     */
    private void snAndBatchGoodsAddSn(List<SerialAndSerial2Bean> mSnAndSn2List, List<String> snList, List<SerialAndSerial2Bean> emptBatchList, OutStoreGoodsBean.GoodsListBean bean) {
        List<SerialAndSerial2Bean> goodsSnList = new ArrayList<>();
        /*存在批号，并且SN不存在残量，则从无SN残量表单商品SN列表补入此批次数据*/
        if (mSnAndSn2List.size() < bean.getSellCount()) {
            if (emptBatchList != null && emptBatchList.size() > 0) {
                double index = emptBatchList.size();
                double sum = DoubleUtil.doubleAdd(emptBatchList.size(), mSnAndSn2List.size());
                if (sum > bean.getSellCount()) {
                    // Takes the smaller of the free room and the number available. Example: sell
                    // 5, 3 held, 4 without a batch takes 2 and leaves 2 for the next line.
                    index = DoubleUtil.sub(bean.getSellCount(), mSnAndSn2List.size());
                }
                for (int i = 0; i < index; i++) {
                    SerialAndSerial2Bean sn = emptBatchList.get(i);
                    // The SN is relabelled with this line's batch, and the shared list loses it
                    // below so that no other line gets it.
                    sn.setBatchNo(bean.getBatchNo());
                    goodsSnList.add(sn);
                }
                /*从无批号列表中移除已分配的SN*/
                emptBatchList.removeAll(goodsSnList);
            }
        }
        /*SN 处理*/
        updateGoodsSnAndSn2(mSnAndSn2List, goodsSnList, bean, snList);
    }

    /**
     * 更新商品bean，SN / 序列号
     */
    private void updateGoodsSnAndSn2(List<SerialAndSerial2Bean> snAndSn2List, List<SerialAndSerial2Bean> goodsSnList, OutStoreGoodsBean.GoodsListBean bean, List<String> serialList) {
        if (goodsSnList.size() > 0) {
            // Appends in place to the lists passed in.
            snAndSn2List.addAll(goodsSnList);
            serialList.addAll(getSn2List(goodsSnList, false));
        }
        // The picked count is reset to the serial list length, not incremented, so serialList must
        // hold every SN of the line. This runs even when there is nothing to add.
        bean.setPickedCount(serialList.size());/*已拣货数量*/
        bean.setSerialList(serialList);
        // An empty serial list, or a line with no current list yet, shares the same reference.
        // Otherwise currentSnList gets its own copy.
        if (serialList.size() == 0 || bean.getCurrentSnList() == null) {
            bean.setCurrentSnList(serialList);
        } else {
            bean.setCurrentSnList(new ArrayList<>(serialList));
        }
        bean.setCurrentPickedCount(serialList.size());/*已拣货数量*/
        bean.setSnAndSn2List(snAndSn2List);
    }

}
