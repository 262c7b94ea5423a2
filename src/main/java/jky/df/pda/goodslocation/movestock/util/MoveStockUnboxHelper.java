/*
 * Handles goods whose box contents exceed what may still be moved, so that a box has to be split
 * during a stock move. buildUnboxData finds the overflowing goods or batches and collects them as
 * UnboxAssistBean rows, which showUnboxDialog lists for confirmation. fillBoxGoodsCountWithUnbox
 * merges a box's goods into the picked list, caps their quantities and records one UnboxDetailBean
 * per goods or batch. processBoxDetail later groups those details by box number onto
 * BoxMoveDetailBean rows, and checkShowNeedSplitDetails asks for confirmation on boxes that would
 * only partly move. The serial helpers copy serials into choose lists, and fillBoxCountBySn
 * resyncs each unbox detail's serials and count with a scanned list.
 */
package jky.df.pda.goodslocation.movestock.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.util.ObjectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.movestock.bean.BatchBean;
import jky.df.pda.goodslocation.movestock.bean.BoxMoveDetailBean;
import jky.df.pda.goodslocation.movestock.bean.BoxMoveGoodsDetailBean;
import jky.df.pda.goodslocation.movestock.bean.GoodsBean;
import jky.df.pda.goodslocation.movestock.bean.UnboxAssistBean;
import jky.df.pda.goodslocation.movestock.bean.UnboxDetailBean;

/**
 * 拆箱
 *
 */
public class MoveStockUnboxHelper {

    /**
     * Only static methods are offered, so no instance is ever created.
     */
    private MoveStockUnboxHelper() {
    }

    /**
     * 收集箱内数量超出可移数量、需要拆箱的商品
     *
     * @param boxNo        原箱号：
     * @param list         拆箱list数据
     * @param unboxGoods   拆箱待删除的商品
     * @param parentGoods  原来的箱对应的父商品：可能为null
     */
    public static void buildUnboxData(final String boxNo,
                                       final List<UnboxAssistBean> list,
                                       final GoodsBean unboxGoods, final GoodsBean parentGoods) {


        // The result is only appended to list, so a caller can call this once per goods and
        // collect every overflow row in the same list.
        if (parentGoods != null) { // 由于商品行有增减，父商品不一定存在
            // The batches iterated here come from unboxGoods, the box's content, and each one is
            // matched by batch number against the batches already held on parentGoods.
            List<BatchBean> parentBatchoList = unboxGoods.getBatchInfoList();
            if (parentBatchoList != null && parentBatchoList.size() > 0) { // 1、父有批号
                for (BatchBean batchBean : parentBatchoList) { // 1.1、父的批号可能与原来相等，可能更小、可能更大
                    BatchBean parentBatchBean = null;
                    List<BatchBean> myBatchList = parentGoods.getBatchInfoList();
                    if (myBatchList != null && myBatchList.size() > 0) {
                        for (BatchBean myBatchBean : myBatchList) {
                            // Batch numbers match case-insensitively, and a stored batch with a
                            // null number never matches.
                            if (myBatchBean.getBatchNo() != null
                                    && myBatchBean.getBatchNo().equalsIgnoreCase(batchBean.getBatchNo())) {
                                parentBatchBean = myBatchBean;
                                break;
                            }
                        }
                    }

                    if (parentBatchBean != null) {
                        // The batch overflows when the count already taken plus this box's count
                        // exceeds stock. For example, with stock 10, batchCount 6 and a box
                        // holding 5, the sum is 11, which is over 10.
                        if (parentBatchBean.getBatchCount() + batchBean.getBatchBoxCount() > parentBatchBean.getStock()) { // 更大
                            // The value passed on is the remaining room, stock minus the count
                            // already taken. In the example above that is 10 - 6 = 4, next to the
                            // box count 5.
                            double exceedCount = parentBatchBean.getStock() - parentBatchBean.getBatchCount(); // 超出数量
                            UnboxAssistBean assitBean = new UnboxAssistBean(
                                    parentGoods, batchBean, boxNo, exceedCount, batchBean.getBatchBoxCount());
                            list.add(assitBean);
                        }
                    } else { // 比原来小
                        // With no matching batch on the parent, nothing has been taken yet, so the
                        // batch overflows only when the box count alone exceeds stock, and the
                        // whole stock is the room left.
                        if (batchBean.getBatchBoxCount() > batchBean.getStock()) { // 这批号已经溢出
                            double exceedCount = batchBean.getStock(); // 原来就是0，直接加上
                            UnboxAssistBean assitBean = new UnboxAssistBean(
                                    parentGoods, batchBean, boxNo, exceedCount, batchBean.getBatchBoxCount());
                            list.add(assitBean);
                        }
                    }
                }
            } else { // 1.2、父没有批号
                // Batchless goods use the same test at goods level: chooseCount plus the box count
                // compared against sendCount. For example, with chooseCount 3, a box of 4 and
                // sendCount 5, the room is 2.
                if (parentGoods.getChooseCount() + unboxGoods.getBoxCount() > parentGoods.getSendCount()) {
                    double exceedCount = parentGoods.getSendCount() - parentGoods.getChooseCount(); // 当前还没有填充
                    UnboxAssistBean assitBean = new UnboxAssistBean(
                            parentGoods, null, boxNo, exceedCount, unboxGoods.getBoxCount());
                    list.add(assitBean);
                }
            }
        } else { // 2、父不存在
            // With no parent goods, the box goods are checked against their own stock or
            // sendCount, and the goods passed in the row is unboxGoods itself.
            if (unboxGoods.getBatchInfoList() != null && unboxGoods.getBatchInfoList().size() > 0) { // 2.1、子有批号
                for (BatchBean bean : unboxGoods.getBatchInfoList()) {
                    if (bean.getBatchBoxCount() > bean.getStock()) { // 这批号已经溢出
                        double exceedCount = bean.getStock(); // 原来就是0，直接加上
                        UnboxAssistBean assitBean = new UnboxAssistBean(
                                unboxGoods, bean, boxNo, exceedCount, bean.getBatchBoxCount());
                        list.add(assitBean);
                    }
                }
            } else { // 2.2、子没有批号
                if (unboxGoods.getBoxCount() > unboxGoods.getSendCount()) {
                    double exceedCount = unboxGoods.getSendCount(); // 当前还没有填充
                    UnboxAssistBean assitBean = new UnboxAssistBean(
                            unboxGoods, null, boxNo, exceedCount, unboxGoods.getBoxCount());
                    list.add(assitBean);
                }
            }
        }
    }

    // 显示拆箱提示对话框
    public static void showUnboxDialog(final Activity context,
                                       final List<UnboxAssistBean> list,
                                       final String boxNo,
                                       final View.OnClickListener occ) {
        // Returns silently when the activity is gone, since a dialog cannot be attached to a
        // finishing activity.
        if (context == null || context.isFinishing()) return;
        String title = context.getString(R.string.location_move_stock_unbox_dialog_title);
        StringBuilder sb = new StringBuilder();
        // Each row becomes one tab-separated line: box number, goods name and spec in brackets,
        // the batch number only for batch rows, then the label and the row's chooseCount.
        for (UnboxAssistBean bean : list) {
            sb.append(boxNo).append("\t")
                    .append("[").append(bean.getGoodsBean().getGoodsName()).append("]")
                    .append("\t")
                    .append("[").append(bean.getGoodsBean().getSpecName()).append("]")
                    .append("\t");
            if (bean.getBatchBean() != null) {
                sb.append("[").append(bean.getBatchBean().getBatchNo()).append("]")
                        .append("\t");
            }
            sb.append(context.getString(R.string.location_move_stock_can_unbox_count));
            sb.append(CountUtil.countToStr(bean.getChooseCount()));
            sb.append("\n");
        }
        // The failure sound plays before the dialog. occ runs only on confirm, because the cancel
        // listener is null.
        Util.playFail();
        DialogUtil.confirm(context, title,
                sb, occ, null);
    }

    // 填充值到已经收货箱里面的商品: 数量超出时取剩余数量，或按参数直接拆箱，即数量为0
    public static GoodsBean fillBoxGoodsCountWithUnbox(final List<GoodsBean> list,
                                                       final List<GoodsBean> removeGoodsList,
                                                       final String boxNo, boolean checkedSn,
                                                       boolean checkedBatchCount) {
        // bean tracks the goods handled last, either the matched entry in list or g when it was
        // appended. That value is returned, and it stays null when removeGoodsList is empty.
        GoodsBean bean = null;
        for (GoodsBean g : removeGoodsList) {
            bean = g;
            GoodsBean myBean = null;
            for (GoodsBean saleGoodsBean : list) {
                // Goods are matched on specId through ObjectUtil.equals. Only the first matching
                // entry in list receives the box's counts.
                if (ObjectUtil.equals(g.getSpecId(), saleGoodsBean.getSpecId())) {
                    myBean = saleGoodsBean;
                    break;
                }
            }

            if (myBean != null) {
                List<BatchBean> batchInfoList = g.getBatchInfoList();
                if (batchInfoList != null && batchInfoList.size() > 0) {
                    for (BatchBean batchBean : batchInfoList) {
                        BatchBean myBatchBean = null;
                        List<BatchBean> myBatchList = myBean.getBatchInfoList();
                        if (myBatchList != null && myBatchList.size() > 0) {
                            for (BatchBean myBat : myBatchList) {
                                if (myBat.getBatchNo() != null &&
                                        myBat.getBatchNo().equalsIgnoreCase(batchBean.getBatchNo())) {
                                    myBatchBean = myBat;
                                    break;
                                }
                            }
                        }
                        if (myBatchBean != null) {
                            double getCount;
                            // checkedBatchCount decides what happens to an overflowing batch. When
                            // true, nothing is taken (0) and the whole batch is left to the split.
                            // Otherwise only the remaining room is taken: with stock 10 and
                            // batchCount 6, getCount is 4 even if the box holds 5.
                            if (myBatchBean.getBatchCount() + batchBean.getBatchBoxCount() > myBatchBean.getStock()) {
                                if (checkedBatchCount) {
                                    getCount = 0;
                                } else {
                                    getCount = myBatchBean.getStock() - myBatchBean.getBatchCount();
                                }
                            } else {
                                getCount = batchBean.getBatchBoxCount();
                            }
                            // 累加原来的数量
                            myBatchBean.setBatchCount(myBatchBean.getBatchCount() + getCount);
                            // Serials are moved into the chosen list only when a nonzero count was
                            // taken, so a batch that was fully split off contributes no serials.
                            trUpdateBatchSn(batchBean, myBatchBean, getCount == 0);

                            myBean.setChooseCount(myBean.getChooseCount() + getCount);

                            // Every batch of the box leaves an UnboxDetailBean, even when getCount
                            // is 0. It records both the count taken and the full box count, which
                            // processBoxDetail and checkShowNeedSplitDetails later compare.
                            myBean.getUnboxDetails().add(new UnboxDetailBean(boxNo, myBatchBean,
                                    getCount, batchBean.getBatchBoxCount(), batchBean.getSnInoutList(), checkedSn));
                        } else { // 原来没有这个批号，直接添加
                            List<BatchBean> myBatchList0 = myBean.getBatchInfoList();
                            if (myBatchList0 == null) {
                                myBatchList0 = new ArrayList<>();
                                myBean.setBatchInfoList(myBatchList0);
                            }
                            // The box's own BatchBean object is added to the existing goods, so
                            // later updates to batchCount and serials act on that shared object.
                            myBatchList0.add(batchBean); // 直接添加

                            // 取箱内数量与库存的较小值
                            double getCount = Math.min(batchBean.getBatchBoxCount(), batchBean.getStock());
                            // 累加原来的数量
                            batchBean.setBatchCount(batchBean.getBatchCount() + getCount);
                            trUpdateBatchSn(batchBean, batchBean, getCount == 0);

                            myBean.setChooseCount(myBean.getChooseCount() + getCount);

                            myBean.getUnboxDetails().add(new UnboxDetailBean(boxNo, batchBean,
                                    getCount, batchBean.getBatchBoxCount(), batchBean.getSnInoutList(), checkedSn));
                        }
                    }
                } else {
                    double getCount = 0;
                    // Same rule at goods level for batchless goods, using sendCount as the limit.
                    // For example, with chooseCount 3, a box of 4 and sendCount 5, getCount is 2,
                    // or 0 when checkedBatchCount is set.
                    if (myBean.getChooseCount() + g.getBoxCount() >
                            myBean.getSendCount()) {
                        if (checkedBatchCount) { // 拆箱
                            getCount = 0;
                        } else {
                            getCount = myBean.getSendCount() - myBean.getChooseCount();
                        }
                    } else {
                        getCount = g.getBoxCount();
                    }
                    myBean.setChooseCount(myBean.getChooseCount() + getCount);
                    tryUpdateGoodsSn(g, myBean, getCount == 0);

                    myBean.getUnboxDetails().add(new UnboxDetailBean(boxNo, null,
                            getCount, g.getBoxCount(), g.getSnInoutList(), checkedSn));
                }
                // After merging, the matched list entry, not the box goods g, becomes the value
                // returned.
                bean = myBean;
            } else { // 原来没有的商品，先加上逻辑：只能收溢出前的
                // Unknown goods are appended to list as they are. Since bean already refers to g,
                // the counts below accumulate on g itself.
                list.add(g);
                if (g.getBatchInfoList() != null && g.getBatchInfoList().size() > 0) {
                    for (BatchBean batchBean : g.getBatchInfoList()) {
                        double getCount;
                        // Nothing has been taken from a new goods yet, so the limit is simply
                        // stock: the full stock when splitting is off, 0 when checkedBatchCount is
                        // set, or the box count when it fits.
                        if (batchBean.getBatchBoxCount() > batchBean.getStock()) { // 这批号已经溢出
                            if (checkedBatchCount) { // 拆箱
                                getCount = 0; // 原来不存在，
                            } else {
                                getCount = batchBean.getStock(); // 收溢出前的数量
                            }
                        } else {
                            getCount = batchBean.getBatchBoxCount(); // 不溢出，收箱内数量
                        }

                        // 累加原来的数量
                        batchBean.setBatchCount(batchBean.getBatchCount() + getCount);
                        trUpdateBatchSn(batchBean, batchBean, getCount == 0);

                        bean.setChooseCount(bean.getChooseCount() + getCount);

                        bean.getUnboxDetails().add(new UnboxDetailBean(boxNo, batchBean,
                                getCount, batchBean.getBatchBoxCount(), batchBean.getSnInoutList(), checkedSn));
                    }
                } else {
                    double getCount = 0;
                    // Batchless new goods follow the same pattern with sendCount as the limit.
                    if (g.getBoxCount() > g.getSendCount()) {
                        if (checkedBatchCount) { // 拆箱
                            getCount = 0;
                        } else {
                            getCount = g.getSendCount(); // 收溢出前的数量
                        }
                    } else {
                        getCount = g.getBoxCount();
                    }
                    bean.setChooseCount(bean.getChooseCount() + getCount);
                    tryUpdateGoodsSn(g, bean, getCount == 0);

                    bean.getUnboxDetails().add(new UnboxDetailBean(boxNo, null,
                            getCount, g.getBoxCount(), g.getSnInoutList(), checkedSn));
                }
            }

        }
        return bean;
    }

    /**
     * The third parameter is true when getCount was 0. In that case no serial is moved. Otherwise
     * every serial of the source batch is flagged through setSearchSn1(true) and appended to the
     * target's chosen list. Source and target may be the same batch object.
     */
    private static void trUpdateBatchSn(BatchBean batchBean, BatchBean myBatchBean, boolean checkedSn) {
        if (!checkedSn) {
            List<SerialAndSerial2Bean> snList = batchBean.getSnInoutList();
            if (snList != null && snList.size() > 0) {
                for (SerialAndSerial2Bean b0 : snList) {
                    b0.setSearchSn1(true);
                }
                myBatchBean.getChooseSnList().addAll(snList);
            }
        }
    }

    private static void tryUpdateGoodsSn(GoodsBean g, GoodsBean bean, boolean checkedSn) {
        if (!checkedSn) {
            // Batch goods are skipped here, because their serials go through the per-batch path in
            // trUpdateBatchSn.
            if (!"1".equals(g.getIsBatch())) {
                List<SerialAndSerial2Bean> snList = g.getSnInoutList();
                if (snList != null && snList.size() > 0) {
                    for (SerialAndSerial2Bean b : snList) {
                        b.setSearchSn1(true);
                    }
                    bean.getChooseSnList().addAll(snList);
                }
            }
        }
    }

    /**
     * Unlike trUpdateBatchSn, this appends the serials as they are, without setting the search
     * flag, and runs whatever the count.
     */
    public static void updateBatchSn(final BatchBean goodsBatchbean0, final BatchBean curBatchBean) {
        List<SerialAndSerial2Bean> snList = goodsBatchbean0.getSnInoutList();
        if (snList != null && snList.size() > 0) {
            curBatchBean.getChooseSnList().addAll(snList);
        }
    }

    public static void updateGoodsSn(final GoodsBean goodsBean0, final GoodsBean goodsBean) {
        List<SerialAndSerial2Bean> snList = goodsBean0.getSnInoutList();
        if (snList != null && snList.size() > 0) {
            goodsBean.getChooseSnList().addAll(snList);
        }
    }

    /**
     * For batch goods the serials are taken from each entry of getBatchInfoNewList, not from
     * getBatchInfoList. Batchless goods copy their own serial list into their chosen list.
     */
    public static void updateGoodsSn(final GoodsBean g) {
        if ("1".equals(g.getIsBatch())) {
            List<BatchBean> bList = g.getBatchInfoNewList();
            if (bList != null && bList.size() > 0) {
                for (BatchBean b : bList) {
                    if (b.getSnInoutList() != null && b.getSnInoutList().size() > 0) {
                        b.getChooseSnList().addAll(b.getSnInoutList()); // 所有的sn
                    }
                }
            }
        } else {
            if (g.getSnInoutList() != null && g.getSnInoutList().size() > 0) {
                g.getChooseSnList().addAll(g.getSnInoutList()); // 所有的sn
            }
        }
    }

    public static boolean updateSplitCountIfSnHasPosition(List<GoodsBean> list,
                                                          List<UnboxAssistBean> unboxAssistList) {
        boolean hasPosition = false;
        // 判断是否存在带货位的商品
        for (GoodsBean goodsBean : list) {
            // Only goods-level serial lists are checked. A serial carries a position when its
            // positionsId is non-empty, and the scan stops at the first one found.
            if (goodsBean.getSnInoutList() != null && goodsBean.getSnInoutList().size() > 0) {
                for (SerialAndSerial2Bean s : goodsBean.getSnInoutList()) {
                    if (!TextUtils.isEmpty(s.getPositionsId())) {
                        hasPosition = true;
                        break;
                    }
                }
            }
            if (hasPosition) {
                break;
            }
        }
        // When any positioned serial exists, every assist row's chosen count is reset to 0, so
        // nothing is preselected for splitting. The boolean tells the caller that this reset
        // happened.
        if (hasPosition) {
            // 默认不选上
            for (UnboxAssistBean unboxAssistBean : unboxAssistList) {
                unboxAssistBean.setChooseCount(0);
            }
        }
        return hasPosition;
    }

    public static void processBoxDetail(List<BoxMoveDetailBean> moveDetailBeans,
                                        final List<? extends GoodsBean> goodsBeans,
                                        final boolean allowUnbox) {
        // 1、先放空
        for (BoxMoveDetailBean detailBean : moveDetailBeans) {
            // Clearing first means a box that gets no unbox details ends up with a null list
            // rather than a stale one from an earlier run. When allowUnbox is false, every box is
            // left null.
            detailBean.setBoxGoodsList(null);
        }

        if (allowUnbox) {
            // 按箱号归集拆箱明细
            Map<String, List<BoxMoveGoodsDetailBean>> map = new HashMap<>(16);
            for (GoodsBean goodsBean : goodsBeans) {
                // getUnboxDetails is read without a null check, so each goods must supply a
                // non-null list.
                if (goodsBean.getUnboxDetails().size() > 0) { // 需要拆箱的箱
                    for (UnboxDetailBean unboxDetail : goodsBean.getUnboxDetails()) {
                        // Box numbers are upper-cased only for the map key, so grouping ignores
                        // case, while each detail row keeps the box number as it was recorded.
                        String boxNo1 = unboxDetail.getBoxNo().toUpperCase();
                        List<BoxMoveGoodsDetailBean> list = map.get(boxNo1);
                        if (list == null) {
                            list = new ArrayList<>();
                            map.put(boxNo1, list);
                        }
                        list.add(new BoxMoveGoodsDetailBean(unboxDetail.getBoxNo(), goodsBean.getSpecId(), unboxDetail.getBatchNo(),
                                goodsBean.getGoodsNo(), goodsBean.getGoodsName(), goodsBean.getSpecName(),
                                goodsBean.getUnit(), unboxDetail.getBoxCount(), unboxDetail.getChooseCount()));
                    }
                }
            }

            for (BoxMoveDetailBean detailBean : moveDetailBeans) {
                // Boxes without an entry in the map get null from get, which keeps them cleared.
                List<BoxMoveGoodsDetailBean> goodsList = map.get(detailBean.getBoxNo().toUpperCase());
                detailBean.setBoxGoodsList(goodsList);
            }
        }
    }

    public static void checkShowNeedSplitDetails(
            final Activity context, final List<BoxMoveDetailBean> details,
            final DataCallBack<Boolean> callback) {
        if (context == null || context.isFinishing()) return;
        List<BoxMoveDetailBean> bbs = new ArrayList<>();
        for (BoxMoveDetailBean detailBean : details) {
            List<BoxMoveGoodsDetailBean> boxMoveGoodsDetailBeans = detailBean.getBoxGoodsList();
            if (boxMoveGoodsDetailBeans != null && boxMoveGoodsDetailBeans.size() > 0) {
                boolean hasGoods = false;
                double sumMoveCount = 0;
                double sumBoxCount = 0;
                for (BoxMoveGoodsDetailBean b : boxMoveGoodsDetailBeans) {
                    // A box needs splitting when any line moves a positive amount different from
                    // its box count. For example, moving 2 of a line that holds 5 stops the scan
                    // at once.
                    if (b.getMoveCount() > 0 && b.getMoveCount() != b.getBoxCount()) {
                        hasGoods = true;
                        break;
                    } else {
                        sumMoveCount += b.getMoveCount();
                        sumBoxCount += b.getBoxCount();
                    }
                }
                if (!hasGoods) {
                    // When no single line is partial, the sums decide. For example, with lines
                    // (move 0, box 3) and (move 3, box 3), the sums are 3 and 6, so the box is
                    // flagged. If every line moves all of its contents, or nothing moves, the box
                    // is not flagged.
                    if (sumMoveCount > 0 && sumMoveCount != sumBoxCount) {
                        hasGoods = true;
                    }
                }
                if (hasGoods) {
                    bbs.add(detailBean);
                }
            }
        }

        List<BoxMoveGoodsDetailBean> list = new ArrayList<>();
        for (BoxMoveDetailBean boxDetailBean : bbs) {
            List<BoxMoveGoodsDetailBean> boxMoveGoodsDetailBeans = boxDetailBean.getBoxGoodsList();
            if (boxMoveGoodsDetailBeans != null && boxMoveGoodsDetailBeans.size() > 0) {
                for (BoxMoveGoodsDetailBean b : boxMoveGoodsDetailBeans) {
                    // Only lines with a positive move count are listed, so lines left entirely in
                    // the box do not appear in the dialog.
                    if (b.getMoveCount() > 0) {
                        list.add(b);
                    }
                }
            }
        }

        if (list.size() > 0) {
            String title = context.getString(R.string.location_move_stock_split_box_confirm_msg);
            StringBuilder sb = new StringBuilder();
            for (BoxMoveGoodsDetailBean bean : list) {
                sb.append(bean.getBoxNo())
                        .append("\t")
                        .append("[").append(bean.getGoodsName()).append("]")
                        .append("\t")
                        .append("[").append(bean.getSkuName()).append("]")
                        .append("\t");
                if (bean.getBatchNo() != null) {
                    sb.append("[").append(bean.getBatchNo()).append("]")
                            .append("\t");
                }

                sb.append(context.getString(R.string.location_move_stock_split_box_count));
                sb.append(CountUtil.countToStr(bean.getMoveCount()));
                sb.append("\n");
            }
            Util.playFail();
            // callback gets true only when the user confirms, since cancel has no listener. When
            // no box needs splitting, it is called at once without a dialog.
            DialogUtil.confirm(context, title,
                    sb, v -> callback.onSuccess(true), null);
        } else {
            callback.onSuccess(true);
        }
    }

    // 在每个有拆箱逻辑的商品中找到序列号
    public static void fillBoxCountBySn(
            final GoodsBean goodsBean, final BatchBean batchBean,
            final List<SerialAndSerial2Bean> list) {
        List<UnboxDetailBean> unboxDetails = goodsBean.getUnboxDetails();
        // getUnboxDetails must be non-null. When batchBean is given, only details whose batch
        // number matches it case-insensitively are resynced.
        if (unboxDetails.size() > 0) {
            if (batchBean != null) {
                List<UnboxDetailBean> boxList = new ArrayList<>();
                for (UnboxDetailBean unboxDetailBean : unboxDetails) {
                    if (StringUtil.equalsIgnoreCase(unboxDetailBean.getBatchNo(), batchBean.getBatchNo())) {
                        boxList.add(unboxDetailBean);
                    }
                }
                unboxDetails = boxList;
            }
            if (unboxDetails.size() > 0) {
                // The map is used as a set of scanned serial keys. The shared marker object only
                // signals presence.
                Object flag = new Object();

                Map<String, Object> map = new HashMap<>(16);
                for (SerialAndSerial2Bean bean : list) {
                    map.put(snKey(bean), flag);
                }

                // Each detail's chosen serials are rebuilt from scratch: the old list is cleared,
                // then its own serials that appear among the scanned keys are added back.
                for (UnboxDetailBean unboxDetail : unboxDetails) {
                    int oldChooseCount = unboxDetail.getChooseSnList().size();
                    unboxDetail.getChooseSnList().clear();

                    List<SerialAndSerial2Bean> snList = unboxDetail.getSnInoutList();
                    if (snList != null && snList.size() > 0) {
                        for (SerialAndSerial2Bean s : snList) {
                            if (map.get(snKey(s)) != null) {
                                unboxDetail.getChooseSnList().add(s);
                            }
                        }
                    }

                    // chooseCount is moved by the change in the number of selected serials rather
                    // than set to that number. For example, going from 2 selected to 3 adds 1 to
                    // chooseCount, whatever its current value.
                    if (unboxDetail.getChooseSnList().size() != oldChooseCount) {
                        int diff = unboxDetail.getChooseSnList().size() - oldChooseCount;
                        unboxDetail.setChooseCount(unboxDetail.getChooseCount() + diff);
                    }
                }
            }
        }
    }

    // 内部是否存在重复数据，合适放入到map--key中，不会出现每个sn和batchNo都相同的数据
    private static String snKey(SerialAndSerial2Bean b) {
        // The key combines the upper-cased serial and batch number, so matching in
        // fillBoxCountBySn ignores case. A batchless serial is keyed by its serial number alone.
        String serialNo = b.getSn(); // 序列号
        String batchNo = b.getBatchNo(); // 批号
        if (batchNo != null) {
            if (serialNo != null) {
                return serialNo.toUpperCase() + batchNo.toUpperCase();
            }
            return batchNo.toUpperCase();
        } else if (serialNo != null) {
            return serialNo.toUpperCase();
        } else {
            return "";
        }
    }
}
