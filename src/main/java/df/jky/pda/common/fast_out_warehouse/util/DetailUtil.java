/*
 * Works on the box details of outbound goods, both while picking and when building submit
 * payloads. The first helpers reorder or filter details by the current position, lock all but one
 * detail, recompute the goods' pick total and create new details from position, batch and box
 * data. The builders turn goods and their details into three payload shapes: assignment rows that
 * share each goods' sell count among its details, per-goods detail entries with box and serial
 * lists, and per-batch goods entries. With onlyPick set, every builder skips goods whose pickCount
 * is 0 or less and details whose pickNum is 0 or less. getPickCount is read as last set, for
 * example by updateGoodsPickTotal.
 */
package df.jky.pda.common.fast_out_warehouse.util;

import android.text.TextUtils;

import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.fast_out_warehouse.bean.BoxGoodsDetailBean;
import df.jky.pda.common.fast_out_warehouse.bean.FastOutGoodsBean;
import df.jky.pda.common.fast_out_warehouse.bean.FastStockOutOrderDTO;
import df.jky.pda.common.fast_out_warehouse.bean.PositionBean;
import df.jky.pda.common.fast_out_warehouse.bean.commit.AssignDetailBean;
import df.jky.pda.common.fast_out_warehouse.bean.commit.OrderFinishBean;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.router.util.ObjectUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DetailUtil {
    /**
     * 对 BoxDetail 根据当前的库位进行排序
     * 当前库位的 BoxDetail 排在前面，如果没有则保持原顺序
     *
     * @param mPositionBean 当前的库位
     * @param tempGoods     商品的一些属性
     */
    public static void sortDetails(final PositionBean mPositionBean, final FastOutGoodsBean tempGoods) {
        // Works on the goods' own list, so the new order is visible to everything that holds it.
        final List<BoxGoodsDetailBean> details = tempGoods.getBoxDetailList();
        final List<BoxGoodsDetailBean> array1 = new ArrayList<>();
        final List<BoxGoodsDetailBean> array2 = new ArrayList<>();
        for (BoxGoodsDetailBean detail : details) {
            // Splits details into those on the current position and the rest, keeping each group's
            // relative order; mPositionBean must be non-null here.
            if (ObjectUtil.equals(detail.getPositionsId(), mPositionBean.getPositionsId())) {
                array1.add(detail);
            } else {
                array2.add(detail);
            }
        }
        // The list is rewritten only when at least one detail matches; e.g. [A at p2, B at p1, C
        // at p2] with current p1 becomes [B, A, C].
        if (array1.size() != 0) {
            details.clear();
            details.addAll(array1);
            details.addAll(array2);
        }
    }

    /**
     * 仅仅找到和当前的库位匹配的绑定列表
     *
     * @param mPositionBean 当前的库位
     * @param tempGoods     商品的一些属性
     * @return 找到库位的绑定列表，如果库位为空则返回全部
     */
    public static List<BoxGoodsDetailBean> getDetailList(final PositionBean mPositionBean, final FastOutGoodsBean tempGoods) {
        // With no position, the goods' live list itself is returned, not a copy, so a caller
        // editing it changes the goods.
        if (mPositionBean == null) return tempGoods.getBoxDetailList();
        final List<BoxGoodsDetailBean> array1 = new ArrayList<>();
        // Otherwise a new list holds only the details on the current position; it is empty when
        // none match.
        for (BoxGoodsDetailBean detail : tempGoods.getBoxDetailList()) {
            if (ObjectUtil.equals(detail.getPositionsId(), mPositionBean.getPositionsId())) {
                array1.add(detail);
            }
        }
        return array1;
    }

    /**
     * The pick count becomes the sum of every detail's pickNum, and an empty list gives 0. The
     * builders below read getPickCount to decide which goods to skip, so a stale total changes
     * what they emit.
     */
    public static void updateGoodsPickTotal(final FastOutGoodsBean goods) {
        double total = 0.0;
        for (BoxGoodsDetailBean each : goods.getBoxDetailList()) {
            total += each.getPickNum();
        }
        goods.setPickCount(total);
    }

    public static void unLockDetail(final FastOutGoodsBean goods, final BoxGoodsDetailBean unLockDetailBean) {
        // Locking all first and then unlocking the given one leaves exactly that detail editable
        // when it is in the list; if it is not, every listed detail ends up locked.
        for (BoxGoodsDetailBean each : goods.getBoxDetailList()) each.setLocked(true);
        unLockDetailBean.setLocked(false);
    }

    /**
     * 构建一个绑定对象
     * 商品详情列表里每一条明细数据可能是选择库位/批次号/箱号后构建
     *
     * @param mPositionBean 当前的库位
     * @return 新建的绑定对象
     */
    public static BoxGoodsDetailBean buildDetailList(final PositionBean mPositionBean) {
        final BoxGoodsDetailBean boxDetailBean = new BoxGoodsDetailBean();
        // With a null position the new detail keeps the bean's default position fields.
        if (mPositionBean != null) {
            boxDetailBean.setPositionsName(mPositionBean.getPositionsName());
            boxDetailBean.setPositionsId(mPositionBean.getPositionsId());
        }
        return boxDetailBean;
    }

    /**
     * 构建一个绑定对象
     * 商品详情列表里每一条明细数据可能是选择库位/批次号/箱号后构建
     *
     * @param mPositionBean 当前的库位
     * @param batchNo       批次号
     * @return 新建的绑定对象
     */
    public static BoxGoodsDetailBean buildDetailList(final PositionBean mPositionBean, final String batchNo) {
        // Each overload builds on the simpler one, so position fields are filled the same way in
        // all three.
        final BoxGoodsDetailBean boxDetailBean = buildDetailList(mPositionBean);
        boxDetailBean.setBatchNo(batchNo);
        return boxDetailBean;
    }

    /**
     * 构建一个绑定对象
     * 商品详情列表里每一条明细数据可能是选择库位/批次号/箱号后构建
     *
     * @param mPositionBean 当前的库位
     * @param batchNo       批次号
     * @param boxNo         箱号
     * @param boxId         箱号ID
     * @param formBoxCount  箱数
     * @return 新建的绑定对象
     */
    public static BoxGoodsDetailBean buildDetailList(final PositionBean mPositionBean, final String batchNo, final String boxNo, final String boxId, final double formBoxCount) {
        final BoxGoodsDetailBean boxDetailBean = DetailUtil.buildDetailList(mPositionBean, batchNo);
        boxDetailBean.setBoxNo(boxNo);
        boxDetailBean.setBoxId(boxId);
        boxDetailBean.setBoxCount(formBoxCount);
        return boxDetailBean;
    }

    public static OrderFinishBean.DetailListBean.BoxDetailBean toBoxDetailList(final BoxGoodsDetailBean detailBean) {
        // Only box details convert; a detail without a box number yields null, which buildDetails
        // skips.
        if (!TextUtils.isEmpty(detailBean.getBoxNo())) {
            List<String> snList = null;
            // snList stays null, not empty, when the detail has no serials.
            if (detailBean.getSnList().size() > 0) {
                snList = new ArrayList<String>();
                for (final SerialAndSerial2Bean substring : detailBean.getSnList()) {
                    snList.add(substring.getSn());
                }
            }
            // The last argument is 1 when the box does not need splitting and 0 when it does.
            return new OrderFinishBean.DetailListBean.BoxDetailBean(detailBean.getBoxNo(), detailBean.getBatchNo(), detailBean.getPickNum(), snList, detailBean.getBoxCount(), !detailBean.isNeedSplit() ? 1 : 0);
        }
        return null;
    }


    /**
     * Appends to assignDetailList instead of returning. Each goods adds one row when it has no
     * details, and otherwise one row per detail that is counted.
     */
    public static void goodsToAssignDetails(final FastStockOutOrderDTO order, final List<FastOutGoodsBean> mBeans, final List<AssignDetailBean> assignDetailList, final boolean onlyPick) {
        for (FastOutGoodsBean goods : mBeans) {
            if (onlyPick && goods.getPickCount() <= 0) continue;

            final List<BoxGoodsDetailBean> boxDetailList = goods.getBoxDetailList();
            if (boxDetailList.size() == 0) {
                final AssignDetailBean assignDetailBean = new AssignDetailBean();
                assignDetailBean.setOrderId(order.getOrderId());
                assignDetailBean.setOrderNo(order.getOrderNo());
                assignDetailBean.setSkuId(goods.getSkuId());
                assignDetailBean.setUnit(goods.getUnit());
                // Goods without details use position "0" and an empty batch, and carry the full
                // sellCount with the goods' pickCount as split count.
                assignDetailBean.setPositionsId("0");
                assignDetailBean.setBatchNo("");
                assignDetailBean.setSellCount(goods.getSellCount());
                assignDetailBean.setSplitCount(goods.getPickCount());
                assignDetailList.add(assignDetailBean);
            } else {
                //detail abandon if quantity<=0
                int detailCount = 0;
                // Counts the details that will get rows, so that sellCount can be shared among
                // exactly those rows.
                for (BoxGoodsDetailBean detail : boxDetailList) if (!onlyPick || detail.getPickNum() > 0) ++detailCount;
                if (detailCount > 0) {
                    // sellCount 拆分最小单位0.0001
                    final double sellCountSub = BigDecimal.valueOf(goods.getSellCount()).divide(BigDecimal.valueOf(detailCount), 4, RoundingMode.DOWN).doubleValue();
                    // The leftover is what truncation dropped: 10 − 3.3333 × 3 = 0.0001.
                    final double sellCountEnd = BigDecimal.valueOf(goods.getSellCount()).subtract(BigDecimal.valueOf(sellCountSub).multiply(BigDecimal.valueOf(detailCount))).doubleValue();
                    for (BoxGoodsDetailBean detail : boxDetailList) {
                        //detail abandon if quantity<=0
                        if (onlyPick && detail.getPickNum() <= 0) continue;
                        final AssignDetailBean assignDetailBean = new AssignDetailBean();
                        assignDetailBean.setOrderId(order.getOrderId());
                        assignDetailBean.setOrderNo(order.getOrderNo());
                        assignDetailBean.setSkuId(goods.getSkuId());
                        assignDetailBean.setUnit(goods.getUnit());
                        assignDetailBean.setPositionsId(detail.getPositionsId());
                        assignDetailBean.setBatchNo(StringUtil.val(detail.getBatchNo()));
                        assignDetailBean.setSellCount(sellCountSub);
                        assignDetailBean.setSplitCount(detail.getPickNum());
                        assignDetailList.add(assignDetailBean);
                    }
                    // 拆分余数加到最后一条
                    if (sellCountEnd > 0) {
                        // The last list entry is a row just appended for this goods, since
                        // detailCount > 0 means at least one was added; in the example it becomes
                        // 3.3334, so the rows sum back to 10 (added in plain double).
                        if (assignDetailList.size() > 0) {
                            final AssignDetailBean assignDetailBean = assignDetailList.get(assignDetailList.size() - 1);
                            assignDetailBean.setSellCount(assignDetailBean.getSellCount() + sellCountEnd);
                        }
                    }
                }
            }
        }
    }

    /**
     * One DetailListBean per goods, with skuCount taken from the goods' pickCount rather than
     * summed from the details.
     */
    public static List<OrderFinishBean.DetailListBean> buildDetails(final List<FastOutGoodsBean> mBeans, final boolean onlyPick) {
        final List<OrderFinishBean.DetailListBean> detailList = new ArrayList<>();
        for (FastOutGoodsBean goods : mBeans) {
            if (onlyPick && goods.getPickCount() <= 0) continue;

            final OrderFinishBean.DetailListBean detailListBean = new OrderFinishBean.DetailListBean();
            detailListBean.setSkuId(goods.getSkuId());
            detailListBean.setSkuCount(goods.getPickCount());
            detailListBean.setUnit(goods.getUnit());

            for (BoxGoodsDetailBean detail : goods.getBoxDetailList()) {
                //detail abandon if quantity<=0
                if (onlyPick && detail.getPickNum() <= 0) continue;
                // The box list is created lazily and stays null when no counted detail has a box
                // number.
                OrderFinishBean.DetailListBean.BoxDetailBean boxDetailBean = toBoxDetailList(detail);
                if (boxDetailBean != null) {
                    List<OrderFinishBean.DetailListBean.BoxDetailBean> boxDetailList = detailListBean.getBoxDetailList();
                    if (boxDetailList == null) {
                        boxDetailList = new ArrayList<>();
                        detailListBean.setBoxDetailList(boxDetailList);
                    }
                    boxDetailList.add(boxDetailBean);
                }

                // For serial goods, serials from all counted details are merged into one list on
                // the goods entry, which also stays null when no detail is counted.
                if (goods.getIsSn() == 1) {
                    List<SerialAndSerial2Bean> snList = detailListBean.getSnList();
                    if (snList == null) {
                        snList = new ArrayList<SerialAndSerial2Bean>();
                        detailListBean.setSnList(snList);
                    }
                    snList.addAll(detail.getSnList());
                }
            }
            detailList.add(detailListBean);
        }
        return detailList;
    }

    /**
     * Builds one GoodsListBean per goods and batch group; packCount is summed from detail pickNum,
     * not taken from pickCount.
     */
    public static List<OrderFinishBean.GoodsListBean> buildGoodsList(List<FastOutGoodsBean> mBeans, final boolean onlyPick) {
        final List<OrderFinishBean.GoodsListBean> goodsList = new ArrayList<>();
        for (FastOutGoodsBean goods : mBeans) {
            if (onlyPick && goods.getPickCount() <= 0) continue;

            List<BoxGoodsDetailBean> detailList;
            Map<String, List<BoxGoodsDetailBean>> tempGoodsDetailListMap = new HashMap<>();
            // Non-batch goods form a single group under key "", so they yield exactly one bean
            // even when they have no details.
            if (goods.getIsBatch() != 1) {
                //商品无批次规则
                tempGoodsDetailListMap.put("", goods.getBoxDetailList());
            } else {
                //商品批次规则，需要按批次分堆
                for (BoxGoodsDetailBean it : goods.getBoxDetailList()) {
                    // Grouping ignores letter case: batches "A1", "a1" and "B2" give two groups,
                    // with "a1" holding two details.
                    String batchNo = StringUtil.val(it.getBatchNo()).toLowerCase();
                    List<BoxGoodsDetailBean> tempGoodsDetailList = tempGoodsDetailListMap.get(batchNo);
                    if (tempGoodsDetailList == null) {
                        tempGoodsDetailList = new ArrayList<>();
                        tempGoodsDetailListMap.put(batchNo, tempGoodsDetailList);
                    }
                    tempGoodsDetailList.add(it);
                }
            }

            // HashMap gives no fixed group order, so the beans for one goods may come out in any
            // order.
            Set<Map.Entry<String, List<BoxGoodsDetailBean>>> entrySet = tempGoodsDetailListMap.entrySet();
            for (Map.Entry<String, List<BoxGoodsDetailBean>> entry : entrySet) {
                final OrderFinishBean.GoodsListBean goodsListBean = new OrderFinishBean.GoodsListBean();
                goodsListBean.setSkuId(goods.getSkuId());
                goodsListBean.setUnit(goods.getUnit());
                goodsListBean.setIsBatch(goods.getIsBatch());
                detailList = entry.getValue();
                if (goods.getIsBatch() == 1) {
                    // The batch number is taken from the group's first detail with its original
                    // case, e.g. "A1" for the group keyed "a1"; each batch group holds at least
                    // one detail, so get(0) always finds one.
                    goodsListBean.setBatchNo(StringUtil.val(detailList.get(0).getBatchNo()));
                }
                for (BoxGoodsDetailBean detail : detailList) {
                    //detail abandon if quantity<=0
                    if (onlyPick && detail.getPickNum() <= 0) continue;
                    goodsListBean.setPackCount(goodsListBean.getPackCount() + detail.getPickNum());
                    if (goods.getIsSn() == 1) {
                        List<SerialAndSerial2Bean> snList = goodsListBean.getSnList();
                        if (snList == null) {
                            snList = new ArrayList<SerialAndSerial2Bean>();
                            goodsListBean.setSnList(snList);
                        }
                        snList.addAll(detail.getSnList());
                    }
                }
                goodsList.add(goodsListBean);
            }
        }
        return goodsList;
    }
}
