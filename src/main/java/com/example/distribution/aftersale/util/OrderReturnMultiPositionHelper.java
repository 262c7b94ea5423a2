/*
 * Moves returned goods between a pending list and a received list as the user assigns them to
 * receive positions. dealReceivedGoods splits each pending item with a chosen count into a
 * received copy bound to a position and a pending remainder; mergeReceiveGoods puts deleted or
 * edited received items back into the pending list; mergeSameGoodsInList collapses received
 * entries of the same goods and position. The instance keeps no state and edits the lists it is
 * given in place. Order-assigned batches stay pending at a chosen count of zero, and matching goes
 * through goodsMatch and goodsKey, which subclasses may override.
 */
package com.example.distribution.aftersale.util;

import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;

import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 退货多货位缓存帮助类
 */
public class OrderReturnMultiPositionHelper {

    /**
     * Flags every batch of batch-managed goods as order-assigned, which later keeps a zero-count
     * copy of that batch in the pending list. A null list is ignored, and batch goods must have a
     * non-null batch list.
     */
    public void markOrderAssignBatch(List<TradeAfterGoodsDtoArrBean> list) {
        if (list != null) {
            for (TradeAfterGoodsDtoArrBean goodsDtoArrBean : list) {
                if (Const.IS_BATCH.equals(goodsDtoArrBean.getIsBatch()) && goodsDtoArrBean.getBatchInfoList().size() > 0) {
                    for (BatchBean batchBean : goodsDtoArrBean.getBatchInfoList()) {
                        batchBean.setOrderAssign(true);
                    }
                }
            }
        }
    }

    /**
     * Identity used when merging received goods: the spec id directly followed by the receive
     * position id, so one spec at two positions gives two keys.
     */
    protected String goodsKey(TradeAfterGoodsDtoArrBean tradeAfterGoodsDtoArrBean) {
        return tradeAfterGoodsDtoArrBean.getSpecId() + tradeAfterGoodsDtoArrBean.getReceivePositionsId();
    }

    public final void mergeSameGoodsInList(List<TradeAfterGoodsDtoArrBean> commitList) {
        Set<String> goodsKeys = new HashSet<>();
        for (TradeAfterGoodsDtoArrBean goodsDtoArrBean : commitList) {
            goodsKeys.add(goodsKey(goodsDtoArrBean));
        }
        // When every key is distinct, the list is left exactly as it was, order included.
        if (goodsKeys.size() != commitList.size()) {
            // Groups entries by key; each group keeps input order, so its first element becomes
            // the merge target.
            Map<String, List<TradeAfterGoodsDtoArrBean>> map = new HashMap<>();
            for (TradeAfterGoodsDtoArrBean goodsDtoArrBean : commitList) {
                List<TradeAfterGoodsDtoArrBean> goodsList = map.get(goodsKey(goodsDtoArrBean));
                if (goodsList == null) {
                    goodsList = new ArrayList<>();
                    map.put(goodsKey(goodsDtoArrBean), goodsList);
                    goodsList.add(goodsDtoArrBean);
                } else {
                    goodsList.add(goodsDtoArrBean);
                }
            }
            List<TradeAfterGoodsDtoArrBean> merged = new ArrayList<>();
            // The rebuilt list follows HashMap iteration order, not the input order.
            for (Map.Entry<String, List<TradeAfterGoodsDtoArrBean>> entry : map.entrySet()) {
                List<TradeAfterGoodsDtoArrBean> value = entry.getValue();
                if (value != null && value.size() > 0) {
                    if (value.size() == 1) {
                        merged.add(value.get(0));
                    } else {
                        // 有多个同样的商品，需要合并一下
                        TradeAfterGoodsDtoArrBean merge = mergeSameItem(value);
                        merged.add(merge);
                    }
                }
            }
            // Clearing and refilling keeps the caller's list reference valid.
            commitList.clear();
            commitList.addAll(merged);
        }
    }

    /**
     * 将多个货品合并成一个货品
     */
    private TradeAfterGoodsDtoArrBean mergeSameItem(List<TradeAfterGoodsDtoArrBean> value) {
        // Uses the first entry as the accumulator, removing it from the group so the loop visits
        // only the others. Its return count grows by each other entry's return count, and so does
        // its chosen count. Batches are matched by batch number: a new number is appended, and a
        // known one has its chosen count added, so batch A chosen 2 plus batch A chosen 1 gives 3.
        TradeAfterGoodsDtoArrBean per = value.remove(0);
        for (TradeAfterGoodsDtoArrBean aValue : value) {
            per.setReturnCount(per.getReturnCount() + aValue.getReturnCount());
            per.setChoosedCount(per.getChoosedCount() + aValue.getReturnCount());
            // Refreshed on each pass so the display text always matches the running return count.
            updateUnitAssistShow(per);
            if (Const.IS_BATCH.equals(aValue.getIsBatch()) && aValue.getBatchInfoList().size() > 0) {
                for (BatchBean batchBean : aValue.getBatchInfoList()) {
                    BatchBean hasBatchSelf = null;
                    for (BatchBean perBatchBean : per.getBatchInfoList()) {
                        if (StringUtil.equals(batchBean.getBatchNo(), perBatchBean.getBatchNo())) {
                            hasBatchSelf = perBatchBean;
                            break;
                        }
                    }
                    if (hasBatchSelf == null) {
                        per.getBatchInfoList().add(batchBean);
                    } else {
                        hasBatchSelf.setChooseCount(hasBatchSelf.getChooseCount() + batchBean.getChooseCount());
                    }
                }
            }

        }
        return per;
    }

    /**
     * 合并数据
     *
     * @param delList           要删除的数据
     * @param modifyList        要修改的数据
     * @param receivedList      已经点收的数据
     * @param mList             原来的数据
     * @param receivedGoodsList 最终要加的点收的数据
     */
    public final void mergeReceiveGoods(List<TradeAfterGoodsDtoArrBean> delList, List<TradeAfterGoodsDtoArrBean> modifyList, List<TradeAfterGoodsDtoArrBean> receivedList, List<TradeAfterGoodsDtoArrBean> mList, List<TradeAfterGoodsDtoArrBean> receivedGoodsList) {
        // 退货结束后删除的商品
        if (delList != null && delList.size() > 0) {
            // Each deleted received item is matched against the pending list by goodsMatch. A
            // match absorbs its quantity; otherwise the item itself is reset and appended as a new
            // pending entry.
            for (TradeAfterGoodsDtoArrBean del : delList) {
                TradeAfterGoodsDtoArrBean hasGoods = null;
                for (TradeAfterGoodsDtoArrBean hasReceiveBean : mList) {
                    boolean goodsMatch = goodsMatch(del, hasReceiveBean);
                    if (goodsMatch) {
                        hasGoods = hasReceiveBean;
                        break;
                    }
                }
                if (hasGoods != null) {
                    mergeDelReceiveGoods(hasGoods, del);
                } else {
                    // Reset for reuse as a pending entry: nothing chosen and no scanned serials.
                    del.setChoosedCount(0);
                    del.getChooseSnList().clear();

                    // Only order-assigned batches are kept, each reset to zero; if none are
                    // order-assigned, the batch list stays as it was.
                    if (Const.IS_BATCH.equals(del.getIsBatch()) && del.getBatchInfoList().size() > 0) {
                        List<BatchBean> temp = new ArrayList<>();
                        for (BatchBean batchBean : del.getBatchInfoList()) {
                            if (batchBean.isOrderAssign()) {
                                batchBean.setChooseCount(0);
                                batchBean.getSnList().clear();
                                temp.add(batchBean);
                            }
                        }
                        if (temp.size() > 0) {
                            del.setBatchInfoList(temp);
                        }
                    }
                    mList.add(del);
                }
            }
        }
        // The output list is cleared only now, after the deletions, and then rebuilt from the
        // modified and received items.
        receivedGoodsList.clear();
        // 退货结束后代收修改的商品
        if (modifyList != null && modifyList.size() > 0) {
            for (TradeAfterGoodsDtoArrBean receiveGoods : modifyList) {
                // An edited item that is still fully chosen goes straight back to received without
                // touching the pending list.
                if (receiveGoods.getChoosedCount() == receiveGoods.getReturnCount()) {
                    receivedGoodsList.add(receiveGoods);
                    continue;
                }
                TradeAfterGoodsDtoArrBean hasGoods = null;
                for (TradeAfterGoodsDtoArrBean hasReceiveBean : mList) {
                    boolean goodsMatch = goodsMatch(receiveGoods, hasReceiveBean);
                    if (goodsMatch) {
                        hasGoods = hasReceiveBean;
                        break;
                    }
                }
                // With no pending match, a new pending entry is created for the unreceived part. A
                // match with nothing chosen is handled like a deletion; otherwise the match takes
                // the unreceived part. Example: return 5 and chosen 3 turn a pending match of 2
                // into 4, and the received item drops to 3.
                if (hasGoods == null) {
                    mergeModifyReceiveGoods(null, receiveGoods, mList, receivedGoodsList);
                } else {
                    if (receiveGoods.getChoosedCount() == 0) {
                        mergeDelReceiveGoods(hasGoods, receiveGoods);
                    } else {
                        mergeModifyReceiveGoods(hasGoods, receiveGoods, mList, receivedGoodsList);
                    }
                }
            }
        }
        // Untouched received items are appended after the edited ones.
        if (receivedList != null && receivedList.size() > 0) {
            receivedGoodsList.addAll(receivedList);
        }
    }

    /**
     * @param hasGoods          待收货列表中匹配到的商品，没有则为 null
     * @param receiveGoods      这个商品，是代收修改的商品
     * @param mList             待收货列表
     * @param receivedGoodsList 已点收列表
     */
    private void mergeModifyReceiveGoods(TradeAfterGoodsDtoArrBean hasGoods, TradeAfterGoodsDtoArrBean receiveGoods, List<TradeAfterGoodsDtoArrBean> mList, List<TradeAfterGoodsDtoArrBean> receivedGoodsList) {
        if (hasGoods != null) {
            hasGoods.setReturnCount(hasGoods.getReturnCount() + (receiveGoods.getReturnCount() - receiveGoods.getChoosedCount()));
            updateUnitAssistShow(hasGoods);
            if (Const.IS_BATCH.equals(receiveGoods.getIsBatch()) && receiveGoods.getBatchInfoList().size() > 0) {
                List<BatchBean> temps = new ArrayList<>();
                for (BatchBean batchBean : receiveGoods.getBatchInfoList()) {
                    // Only order-assigned batches with nothing chosen move back; contains relies
                    // on BatchBean equality, so an equal batch is not added twice.
                    if (batchBean.isOrderAssign() && batchBean.getChooseCount() == 0) {// 选中0个数量的订单分派批次的批次合并
                        batchBean.getSnList().clear();
                        temps.add(batchBean);
                    }
                }

                if (temps.size() > 0) {
                    for (BatchBean batchBean : temps) {
                        if (!hasGoods.getBatchInfoList().contains(batchBean)) {
                            hasGoods.getBatchInfoList().add(batchBean);
                        }
                    }
                }
            }
        } else {
            // A JSON round trip gives a pending copy that shares no objects with the received
            // item. If it yields null, the method returns before either list gets anything.
            TradeAfterGoodsDtoArrBean newGoods = GsonUtil.fromJson(GsonUtil.gsonString(receiveGoods), TradeAfterGoodsDtoArrBean.class);
            if (newGoods == null) {
                return;
            }
            newGoods.setChoosedCount(0);
            newGoods.getSnList().clear();
            if (Const.IS_BATCH.equals(newGoods.getIsBatch()) && newGoods.getBatchInfoList().size() > 0) {
                List<BatchBean> temps = new ArrayList<>();
                for (BatchBean batchBean : newGoods.getBatchInfoList()) {
                    if (batchBean.isOrderAssign() && batchBean.getChooseCount() == 0) {// 选中0个数量的订单分派批次的批次合并
                        batchBean.getSnList().clear();
                        temps.add(batchBean);
                    }
                }
                // The copy keeps only the zero-chosen order-assigned batches, possibly none.
                newGoods.setBatchInfoList(temps);
            }
            // The pending copy holds the remainder; for example, return 5 minus chosen 3 leaves 2.
            newGoods.setReturnCount(receiveGoods.getReturnCount() - receiveGoods.getChoosedCount());
            updateUnitAssistShow(newGoods);
            mList.add(newGoods);
        }

        // On the received side, only batches with a positive chosen count stay, and the return
        // count is cut to the chosen count.
        if (Const.IS_BATCH.equals(receiveGoods.getIsBatch()) && receiveGoods.getBatchInfoList().size() > 0) {
            List<BatchBean> temps = new ArrayList<>();
            for (BatchBean batchBean : receiveGoods.getBatchInfoList()) {
                if (batchBean.getChooseCount() > 0) {
                    temps.add(batchBean);
                }
            }
            receiveGoods.setBatchInfoList(temps);
        }
        receiveGoods.setReturnCount(receiveGoods.getChoosedCount());
        updateUnitAssistShow(receiveGoods);
        // 只需要已经收的数据
        receivedGoodsList.add(receiveGoods);
    }

    /**
     * Matches on spec id only and ignores position, so the first pending entry of the same spec
     * gets the quantity.
     */
    protected boolean goodsMatch(TradeAfterGoodsDtoArrBean tmp, TradeAfterGoodsDtoArrBean hasReceiveBean) {
        return StringUtil.equals(tmp.getSpecId(), hasReceiveBean.getSpecId());
    }

    /**
     * Returns a deleted received item's whole quantity to a pending entry. Its order-assigned
     * batches are reset to zero chosen with no serials, and each is appended when not already
     * present.
     */
    private void mergeDelReceiveGoods(TradeAfterGoodsDtoArrBean hasGoods, TradeAfterGoodsDtoArrBean del) {
        hasGoods.setReturnCount(hasGoods.getReturnCount() + del.getReturnCount());
        // 退货结束后删除的商品的批次信息合并
        if (Const.IS_BATCH.equals(del.getIsBatch()) && del.getBatchInfoList().size() > 0) {
            List<BatchBean> temp = new ArrayList<>();
            for (BatchBean batchBean : del.getBatchInfoList()) {
                if (batchBean.isOrderAssign()) {
                    batchBean.setChooseCount(0);
                    batchBean.getSnList().clear();
                    temp.add(batchBean);
                }
            }
            if (temp.size() > 0) {
                for (BatchBean batchBean : temp) {
                    if (!hasGoods.getBatchInfoList().contains(batchBean)) {
                        hasGoods.getBatchInfoList().add(batchBean);
                    }
                }
            }

        }
        updateUnitAssistShow(hasGoods);
    }

    /**
     * The display text is the return count joined to the unit name with no separator; call this
     * after every change to the return count.
     */
    public final void updateUnitAssistShow(TradeAfterGoodsDtoArrBean hasGoods) {
        hasGoods.setUnitAssistShow(hasGoods.getReturnCount() + hasGoods.getUnit());
    }

    /**
     * Moves every pending item with a positive chosen count to the given position. The received
     * copy is a JSON clone whose return count is set to the chosen count, and items with nothing
     * chosen stay pending unchanged.
     */
    public final void dealReceivedGoods(PositionBean positionBean, List<TradeAfterGoodsDtoArrBean> mList, List<TradeAfterGoodsDtoArrBean> receivedGoodsList) {
        List<TradeAfterGoodsDtoArrBean> leftData = new ArrayList<>();
        for (TradeAfterGoodsDtoArrBean tradeAfterGoodsDtoArrBean : mList) {
            if (tradeAfterGoodsDtoArrBean.getChoosedCount() > 0) {
                TradeAfterGoodsDtoArrBean data = GsonUtil.fromJson(GsonUtil.gsonString(tradeAfterGoodsDtoArrBean), TradeAfterGoodsDtoArrBean.class);
                if (data == null) {
                    // If cloning fails, the method returns at once: mList is not rebuilt, though
                    // receivedGoodsList keeps the entries added so far.
                    return;
                }
                data.setReceivePositionsName(positionBean.getPositionsName());
                data.setReceivePositionsId(positionBean.getPositionsId());
                data.setReturnCount(data.getChoosedCount());
                updateUnitAssistShow(data);
                if (Const.IS_BATCH.equals(tradeAfterGoodsDtoArrBean.getIsBatch()) && tradeAfterGoodsDtoArrBean.getBatchInfoList().size() > 0) {
                    List<BatchBean> goodsList = new ArrayList<>();
                    List<BatchBean> unGoodsList = new ArrayList<>();
                    // Chosen batches go with the received copy, and an order-assigned one also
                    // leaves a zero-count clone behind; unchosen batches stay pending.
                    for (BatchBean batchBean : tradeAfterGoodsDtoArrBean.getBatchInfoList()) {
                        if (batchBean.getChooseCount() > 0) {
                            goodsList.add(batchBean);
                            // 如果是订单分派批次，需要遗留0批次
                            if (batchBean.isOrderAssign()) {
                                BatchBean batchBean2 = GsonUtil.fromJson(GsonUtil.gsonString(batchBean), BatchBean.class);
                                if (batchBean2 != null) {
                                    batchBean2.setChooseCount(0);
                                    batchBean2.getSnList().clear();
                                    unGoodsList.add(batchBean2);
                                }
                            }
                        } else {
                            unGoodsList.add(batchBean);
                        }
                    }
                    data.setBatchInfoList(goodsList);
                    receivedGoodsList.add(data);

                    // Example: return 5 and chosen 3 leave 2 pending, with chosen reset to 0;
                    // chosen 5 leaves 0, and the item drops out of the pending list.
                    tradeAfterGoodsDtoArrBean.setReturnCount(tradeAfterGoodsDtoArrBean.getReturnCount() - tradeAfterGoodsDtoArrBean.getChoosedCount());
                    if (tradeAfterGoodsDtoArrBean.getReturnCount() > 0) {
                        updateUnitAssistShow(tradeAfterGoodsDtoArrBean);
                        tradeAfterGoodsDtoArrBean.setBatchInfoList(unGoodsList);
                        tradeAfterGoodsDtoArrBean.setChoosedCount(0);// 0数量的放在未点收
                        leftData.add(tradeAfterGoodsDtoArrBean);
                    }
                } else {
                    // A partial choice sends the clone and keeps the remainder pending with its
                    // serials cleared. Choosing the full count or more moves the original object
                    // itself, bound to the position, and the clone is dropped.
                    if (tradeAfterGoodsDtoArrBean.getChoosedCount() < tradeAfterGoodsDtoArrBean.getReturnCount()) {
                        // 点收的部分数量
                        receivedGoodsList.add(data);
                        // 剩余的数量放在未点收
                        tradeAfterGoodsDtoArrBean.setReturnCount(tradeAfterGoodsDtoArrBean.getReturnCount() - tradeAfterGoodsDtoArrBean.getChoosedCount());
                        if (tradeAfterGoodsDtoArrBean.getReturnCount() > 0) {
                            updateUnitAssistShow(tradeAfterGoodsDtoArrBean);
                            tradeAfterGoodsDtoArrBean.setChoosedCount(0);// 0数量的放在未点收
                            tradeAfterGoodsDtoArrBean.getSnList().clear();
                            leftData.add(tradeAfterGoodsDtoArrBean);
                        }
                    } else {
                        // 全量加进去
                        tradeAfterGoodsDtoArrBean.setReceivePositionsName(positionBean.getPositionsName());
                        tradeAfterGoodsDtoArrBean.setReceivePositionsId(positionBean.getPositionsId());
                        receivedGoodsList.add(tradeAfterGoodsDtoArrBean);
                    }
                }
                continue;
            }
            leftData.add(tradeAfterGoodsDtoArrBean);
        }
        // Refills mList in place so callers holding the list see only what is left pending.
        mList.clear();
        mList.addAll(leftData);
    }
}
