/*
 * Turns the OutOfWareBean lines of a fast out-bound that has no source order into the parts of the
 * save request: an order header, order details, assignment rows, finish details and a goods list.
 * A separate check reports which location types the shipped goods come from. Every line-based
 * method skips lines with outOfNumber zero or less. goodsToAssignDetails, buildDetails and
 * buildGoodsList branch on the batch and serial flags being "1", and the per-batch batchPick
 * values, positions and serials replace the line's own values where those methods use them. The
 * methods keep no state; the header reads the current store from DFCacheHelper.
 */
package com.example.distribution.outofwarehouse.util;

import com.example.distribution.outofwarehouse.bean.OutOfWareBean;

import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.fast_out_warehouse.bean.commit.AssignDetailBean;
import df.jky.pda.common.fast_out_warehouse.bean.commit.OrderDTOBean;
import df.jky.pda.common.fast_out_warehouse.bean.commit.OrderFinishBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.ArrayList;
import java.util.List;

public class NoOrderFastOutUtil {


    /**
     * Builds the order header for a save with no source order: ids and numbers stay null, the
     * origin is fixed to "WMS", logisticId is the string "0", and the warehouse id and name come
     * from the cached current store. outReason and outType pass through unchanged, so a null
     * argument is sent as null.
     */
    public static OrderDTOBean.OrderBean buildCommitOrder(final String outReason, final String outType, final String ownerId) {
        OrderDTOBean.OrderBean orderBean = new OrderDTOBean.OrderBean();
        orderBean.setOrderId(null);
        orderBean.setOrderNo(null);
        orderBean.setErporderNo(null);
        orderBean.setOrderType(outType);
        orderBean.setOrderFrom("WMS");
        orderBean.setOwnerId(ownerId);
        orderBean.setWarehouseId(DFCacheHelper.getStore());
        orderBean.setWarehouseName(DFCacheHelper.getStoreName());
        orderBean.setSourceWarehouseId(null);
        orderBean.setSourceWarehouseName(null);
        orderBean.setShopId(null);
        orderBean.setShopName(null);
        orderBean.setLogisticId("0");
        orderBean.setLogisticName(null);
        orderBean.setLogisticCode(null);
        orderBean.setLogisticType(null);
        orderBean.setLogisticNo(null);
        orderBean.setFlagIds(null);
        orderBean.setOutReason(outReason);
        return orderBean;
    }

    /**
     * Emits one detail per line with a positive quantity, in input order, without merging lines:
     * two lines with the same skuId at different positions give two details. A single isCertified
     * value applies to every detail, as 1 or 0.
     */
    public static List<OrderDTOBean.OrderDetailListBean> buildCommitOrderDetailList(List<OutOfWareBean> mBeans, final boolean isCertified) {

        List<OrderDTOBean.OrderDetailListBean> detailListBeans = new ArrayList<>();
        for (OutOfWareBean outOfWareBean : mBeans) {

            if (outOfWareBean.getOutOfNumber() <= 0) {
                continue;
            }

            OrderDTOBean.OrderDetailListBean detailListBean = new OrderDTOBean.OrderDetailListBean();
            detailListBean.setDetailId(null);
            detailListBean.setSkuId(outOfWareBean.getSkuId());

            // sellCount and actualCount are each the line's quantity added onto what the new
            // detail bean reports; with 0 on a fresh bean, a line of 3.5 gives 3.5 for both.
            double oldSellCount = detailListBean.getSellCount();
            detailListBean.setSellCount(oldSellCount + outOfWareBean.getOutOfNumber());
            double oldActualCount = detailListBean.getActualCount();
            detailListBean.setActualCount(oldActualCount + outOfWareBean.getOutOfNumber());

            detailListBean.setUnit(outOfWareBean.getUnit());
            detailListBean.setGoodsNo(outOfWareBean.getGoodsNo());
            detailListBean.setGoodsName(outOfWareBean.getGoodsName());
            // The SKU barcode goes through BarcodeUtil.baseBarcode, not as the raw scanned value.
            detailListBean.setSkuBarcode(BarcodeUtil.baseBarcode(outOfWareBean.getSkuBarcode()));
            detailListBean.setSkuName(outOfWareBean.getSkuName());
            detailListBean.setCateCode(null);
            detailListBean.setCateName(null);
            detailListBean.setIsCertified(isCertified ? 1 : 0);
            detailListBean.setSourceWarehouseId(null);
            detailListBean.setSourceWarehouseName(null);


            detailListBeans.add(detailListBean);
        }
        return detailListBeans;
    }

    /**
     * Appends to the caller's list instead of returning one, so rows already in it stay in front.
     * A batch-managed line with batch entries gives one row per batch with a positive batchPick,
     * using that batch's position, batch number and quantity. Any other line gives one row with
     * its own position, an empty batch number and outOfNumber as both sell and split count.
     */
    public static void goodsToAssignDetails(final List<OutOfWareBean> beans, final List<AssignDetailBean> assignDetailList) {

        for (OutOfWareBean outOfWareBean : beans) {

            if (outOfWareBean.getOutOfNumber() <= 0) {
                continue;
            }

            if ("1".equals(outOfWareBean.getIsBatchManagement())) {
                List<BatchBean> batchBeanList = outOfWareBean.getBatchList();
                // getBatchList returns an empty list rather than null, so the size test is what
                // sends a batch-managed line with no picks to a single row at the line's own
                // position.
                if ((batchBeanList == null) || (batchBeanList.size() == 0)) {
                    AssignDetailBean assignDetailBean = new AssignDetailBean();
                    assignDetailBean.setOrderId(null);
                    assignDetailBean.setOrderNo(null);
                    assignDetailBean.setSkuId(outOfWareBean.getSkuId());
                    assignDetailBean.setUnit(outOfWareBean.getUnit());
                    assignDetailBean.setPositionsId(outOfWareBean.getPositionsId());
                    assignDetailBean.setBatchNo("");
                    assignDetailBean.setSellCount(outOfWareBean.getOutOfNumber());
                    assignDetailBean.setSplitCount(outOfWareBean.getOutOfNumber());

                    assignDetailList.add(assignDetailBean);
                    continue;
                }
                // Example: a line of 5 whose batches pick 2, 0 and 3 gives two rows, of 2 and 3;
                // the zero pick is skipped, and the sum of picks is not checked against
                // outOfNumber.
                for (BatchBean batchBean : batchBeanList) {
                    if (batchBean.getBatchPick() <= 0) {
                        continue;
                    }
                    AssignDetailBean assignDetailBean = new AssignDetailBean();
                    assignDetailBean.setOrderId(null);
                    assignDetailBean.setOrderNo(null);
                    assignDetailBean.setSkuId(outOfWareBean.getSkuId());
                    assignDetailBean.setUnit(outOfWareBean.getUnit());
                    assignDetailBean.setPositionsId(batchBean.getPositionId());
                    assignDetailBean.setBatchNo(StringUtil.val(batchBean.getBatchNo()));
                    assignDetailBean.setSellCount(batchBean.getBatchPick());
                    assignDetailBean.setSplitCount(batchBean.getBatchPick());

                    assignDetailList.add(assignDetailBean);
                }
            } else {
                AssignDetailBean assignDetailBean = new AssignDetailBean();
                assignDetailBean.setOrderId(null);
                assignDetailBean.setOrderNo(null);
                assignDetailBean.setSkuId(outOfWareBean.getSkuId());
                assignDetailBean.setUnit(outOfWareBean.getUnit());
                assignDetailBean.setPositionsId(outOfWareBean.getPositionsId());
                assignDetailBean.setBatchNo("");
                assignDetailBean.setSellCount(outOfWareBean.getOutOfNumber());
                assignDetailBean.setSplitCount(outOfWareBean.getOutOfNumber());

                assignDetailList.add(assignDetailBean);
            }
        }
    }


    /**
     * Builds one finish detail per line with a positive quantity. skuCount is always the line's
     * outOfNumber, even for batch lines, so a split across batches shows only in the serial list,
     * where each serial carries its batch number.
     */
    public static List<OrderFinishBean.DetailListBean> buildDetails(final List<OutOfWareBean> mBeans) {

        List<OrderFinishBean.DetailListBean> detailListBeans = new ArrayList<>();

        for (OutOfWareBean outOfWareBean : mBeans) {

            if (outOfWareBean.getOutOfNumber() <= 0) {
                continue;
            }

            OrderFinishBean.DetailListBean detailListBean = new OrderFinishBean.DetailListBean();
            detailListBean.setSkuId(outOfWareBean.getSkuId());
            detailListBean.setSkuCount(outOfWareBean.getOutOfNumber());//出库数量
            detailListBean.setUnit(outOfWareBean.getUnit());//单位

            //批次
            if ("1".equals(outOfWareBean.getIsBatchManagement())) {
                List<BatchBean> batchBeanList = outOfWareBean.getBatchList();
                if ((batchBeanList != null) && (batchBeanList.size() > 0)) {

                    for (BatchBean batchBean : batchBeanList) {

                        if (batchBean.getBatchPick() <= 0) {
                            continue;
                        }
                        OrderFinishBean.DetailListBean.BoxDetailBean boxDetailBean = toBoxDetailList(batchBean);
                        if (boxDetailBean != null) {
                            List<OrderFinishBean.DetailListBean.BoxDetailBean> boxDetailBeanList = detailListBean.getBoxDetailList();
                            if (boxDetailBeanList == null) {
                                boxDetailBeanList = new ArrayList<>();
                                detailListBean.setBoxDetailList(boxDetailBeanList);
                            }
                            boxDetailBeanList.add(boxDetailBean);
                        }

                        //序列号
                        if ("1".equals(outOfWareBean.getIsSerailManagement())) {

                            // The serial list is created on the first positively picked batch and
                            // shared by all batches of the line, so the serials of every pick land
                            // in one list, each tagged with its own batch number.
                            List<SerialAndSerial2Bean> serialAndSerial2BeanList = detailListBean.getSnList();
                            if (serialAndSerial2BeanList == null) {
                                serialAndSerial2BeanList = new ArrayList<>();
                                detailListBean.setSnList(serialAndSerial2BeanList);
                            }

                            List<String> sns = batchBean.getSnList();

                            for (String sn : sns) {
                                SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(sn, null, batchBean.getBatchNo());
                                serialAndSerial2BeanList.add(serialAndSerial2Bean);
                            }
                        }
                    }
                } else {
                    //序列号
                    if ("1".equals(outOfWareBean.getIsSerailManagement())) {

                        List<SerialAndSerial2Bean> serialAndSerial2BeanList = detailListBean.getSnList();
                        if (serialAndSerial2BeanList == null) {
                            serialAndSerial2BeanList = new ArrayList<>();
                            detailListBean.setSnList(serialAndSerial2BeanList);
                        }

                        // With no batch entries the line's own snList is used, and each serial
                        // gets an empty batch number.
                        List<String> sns = outOfWareBean.getSnList();
                        for (String sn : sns) {
                            SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(sn, null, "");
                            serialAndSerial2BeanList.add(serialAndSerial2Bean);
                        }
                    }
                }
            } else {
                //序列号
                if ("1".equals(outOfWareBean.getIsSerailManagement())) {

                    List<SerialAndSerial2Bean> serialAndSerial2BeanList = detailListBean.getSnList();
                    if (serialAndSerial2BeanList == null) {
                        serialAndSerial2BeanList = new ArrayList<>();
                        detailListBean.setSnList(serialAndSerial2BeanList);
                    }

                    // A line that is not batch-managed still takes its serials from batch picks
                    // when batchList has entries, tagging them with batch numbers; only with no
                    // entries does it fall back to the line's snList.
                    List<BatchBean> batchBeanList = outOfWareBean.getBatchList();
                    if ((batchBeanList != null) && (batchBeanList.size() > 0)) {

                        for (BatchBean batchBean : batchBeanList) {

                            if (batchBean.getBatchPick() <= 0) {
                                continue;
                            }

                            List<String> sns = batchBean.getSnList();
                            for (String sn : sns) {
                                SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(sn, null, batchBean.getBatchNo());
                                serialAndSerial2BeanList.add(serialAndSerial2Bean);
                            }
                        }
                    } else {
                        List<String> sns = outOfWareBean.getSnList();
                        for (String sn : sns) {
                            SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(sn, null, "");
                            serialAndSerial2BeanList.add(serialAndSerial2Bean);
                        }
                    }
                }
            }
            detailListBeans.add(detailListBean);
        }
        return detailListBeans;
    }

    /**
     * Unlike buildDetails, a batch-managed line with batch entries gives one goods entry per
     * positively picked batch, with packCount equal to that batchPick and that batch's number.
     * Every other line gives one entry whose packCount is outOfNumber. Example: a batch line of 5
     * picking 2 and 3 gives two entries, of 2 and 3, while buildDetails gives one detail of 5.
     */
    public static List<OrderFinishBean.GoodsListBean> buildGoodsList(List<OutOfWareBean> mBeans) {
        List<OrderFinishBean.GoodsListBean> goodsListBeans = new ArrayList<>();

        for (OutOfWareBean outOfWareBean : mBeans) {

            if (outOfWareBean.getOutOfNumber() <= 0) {
                continue;
            }
            //批次
            if ("1".equals(outOfWareBean.getIsBatchManagement())) {
                List<BatchBean> batchBeanList = outOfWareBean.getBatchList();
                if ((batchBeanList != null) && (batchBeanList.size() > 0)) {

                    for (BatchBean batchBean : batchBeanList) {

                        if (batchBean.getBatchPick() <= 0) {
                            continue;
                        }

                        OrderFinishBean.GoodsListBean goodsListBean = new OrderFinishBean.GoodsListBean();
                        goodsListBean.setSkuId(outOfWareBean.getSkuId());
                        goodsListBean.setUnit(outOfWareBean.getUnit());
                        // The flag was already tested, so isBatch is 1 here and in the no-pick
                        // fallback below, and 0 in the non-batch branch.
                        goodsListBean.setIsBatch("1".equals(outOfWareBean.getIsBatchManagement()) ? 1 : 0);
                        goodsListBean.setBatchNo(StringUtil.val(batchBean.getBatchNo()));
                        goodsListBean.setPackCount(batchBean.getBatchPick());

                        OrderFinishBean.DetailListBean.BoxDetailBean boxDetailBean = toBoxDetailList(batchBean);
                        if (boxDetailBean != null) {
                            List<OrderFinishBean.DetailListBean.BoxDetailBean> boxDetailBeanList = goodsListBean.getBoxDetailList();
                            if (boxDetailBeanList == null) {
                                boxDetailBeanList = new ArrayList<>();
                                goodsListBean.setBoxDetailList(boxDetailBeanList);
                            }
                            boxDetailBeanList.add(boxDetailBean);
                        }

                        //序列号
                        if ("1".equals(outOfWareBean.getIsSerailManagement())) {

                            // Each goods entry gets its own serial list, so it holds only the
                            // serials of its one batch.
                            List<SerialAndSerial2Bean> serialAndSerial2BeanList = goodsListBean.getSnList();
                            if (serialAndSerial2BeanList == null) {
                                serialAndSerial2BeanList = new ArrayList<>();
                                goodsListBean.setSnList(serialAndSerial2BeanList);
                            }

                            List<String> sns = batchBean.getSnList();
                            for (String sn : sns) {
                                SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(sn, null, batchBean.getBatchNo());
                                serialAndSerial2BeanList.add(serialAndSerial2Bean);
                            }
                        }
                        goodsListBeans.add(goodsListBean);
                    }
                } else {
                    // A batch-managed line with no batch entries gives one entry for its whole
                    // quantity, with no batch number set.
                    OrderFinishBean.GoodsListBean goodsListBean = new OrderFinishBean.GoodsListBean();
                    goodsListBean.setSkuId(outOfWareBean.getSkuId());
                    goodsListBean.setUnit(outOfWareBean.getUnit());
                    goodsListBean.setIsBatch("1".equals(outOfWareBean.getIsBatchManagement()) ? 1 : 0);
                    goodsListBean.setPackCount(outOfWareBean.getOutOfNumber());

                    //序列号
                    if ("1".equals(outOfWareBean.getIsSerailManagement())) {

                        List<SerialAndSerial2Bean> serialAndSerial2BeanList = goodsListBean.getSnList();
                        if (serialAndSerial2BeanList == null) {
                            serialAndSerial2BeanList = new ArrayList<>();
                            goodsListBean.setSnList(serialAndSerial2BeanList);
                        }

                        List<String> sns = outOfWareBean.getSnList();
                        for (String sn : sns) {
                            SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(sn, null, "");
                            serialAndSerial2BeanList.add(serialAndSerial2Bean);
                        }
                    }
                    goodsListBeans.add(goodsListBean);
                }
            } else {
                OrderFinishBean.GoodsListBean goodsListBean = new OrderFinishBean.GoodsListBean();
                goodsListBean.setSkuId(outOfWareBean.getSkuId());
                goodsListBean.setUnit(outOfWareBean.getUnit());
                goodsListBean.setIsBatch("1".equals(outOfWareBean.getIsBatchManagement()) ? 1 : 0);
                goodsListBean.setPackCount(outOfWareBean.getOutOfNumber());

                //序列号
                if ("1".equals(outOfWareBean.getIsSerailManagement())) {

                    List<SerialAndSerial2Bean> serialAndSerial2BeanList = goodsListBean.getSnList();
                    if (serialAndSerial2BeanList == null) {
                        serialAndSerial2BeanList = new ArrayList<>();
                        goodsListBean.setSnList(serialAndSerial2BeanList);
                    }

                    // As in buildDetails, a line that is not batch-managed takes its serials from
                    // positively picked batches when there are any, and otherwise from its own
                    // snList.
                    List<BatchBean> batchBeanList = outOfWareBean.getBatchList();
                    if ((batchBeanList != null) && (batchBeanList.size() > 0)) {

                        for (BatchBean batchBean : batchBeanList) {

                            if (batchBean.getBatchPick() <= 0) {
                                continue;
                            }

                            List<String> sns = batchBean.getSnList();
                            for (String sn : sns) {
                                SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(sn, null, batchBean.getBatchNo());
                                serialAndSerial2BeanList.add(serialAndSerial2Bean);
                            }
                        }
                    } else {
                        List<String> sns = outOfWareBean.getSnList();
                        for (String sn : sns) {
                            SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(sn, null, "");
                            serialAndSerial2BeanList.add(serialAndSerial2Bean);
                        }
                    }
                }
                goodsListBeans.add(goodsListBean);
            }
        }
        return goodsListBeans;
    }

    private static OrderFinishBean.DetailListBean.BoxDetailBean toBoxDetailList(final BatchBean detailBean) {
        return null;
    }

    /**
     * 根据商品的库位类型，判断本次快速出库单的类型
     *
     * @param outGoodsList 本次整单商品列表
     * @return 1 : 仅有不可搬运商品
     * 0 : 仅有可搬运商品
     * -1: 两者都有或没有商品
     */
    public static int checkGoodsCertifiedType(final List<OutOfWareBean> outGoodsList) {
        //设置标记 1 : 存入可搬运 ； 2 : 存入不可搬运 ； 3 : 两者同时存入
        int checkResult = 0;

        // checkResult is a bit set: posiType 4 sets 0x01 and any other posiType sets 0x02. The
        // value comes from each positively picked batch of a batch-managed line, or from the line
        // itself when it is not batch-managed or has no batch entries.
        for (OutOfWareBean moveGoods : outGoodsList) {

            if (moveGoods.getOutOfNumber() <= 0) {
                continue;
            }

            if ("1".equals(moveGoods.getIsBatchManagement())) {
                List<BatchBean> batchBeanList = moveGoods.getBatchList();
                if ((batchBeanList == null) || (batchBeanList.size() == 0)) {
                    int posiType = moveGoods.getPosiType();
                    //存在不可搬运商品
                    if (4 != posiType) {
                        checkResult |= 0x02;
                    } else {
                        //存在可搬运商品
                        checkResult |= 0x01;
                    }
                } else {
                    for (BatchBean batchBean : batchBeanList) {
                        // A batch-managed line whose batch picks are all zero adds no bit, just
                        // like a line with no quantity.
                        if (batchBean.getBatchPick() <= 0) {
                            continue;
                        }
                        // The batch's own posiType is used, not the line's, because each pick can
                        // come from a different position.
                        int posiType = batchBean.getPosiType();
                        //存在可搬运商品
                        if (4 == posiType) {
                            checkResult |= 0x01;
                        } else {
                            //存在不可搬运商品
                            checkResult |= 0x02;
                        }
                    }
                }
            } else {
                int posiType = moveGoods.getPosiType();
                //存在不可搬运商品
                if (4 != posiType) {
                    checkResult |= 0x02;
                } else {
                    //存在可搬运商品
                    checkResult |= 0x01;
                }
            }

            //如果可搬运和不可搬运都有了，那么直接跳过循环即可，后面没有必要循环了
            if ((0x03 ^ checkResult) == 0) {
                // Once both bits are set, later lines cannot change the result, so the scan stops
                // early.
                break;
            }
        }

        // Example: lines at posiType 4 and 2 set 0x03, which matches neither test, so -1 is
        // returned. An empty list, or one where every quantity is zero, leaves 0 and also gives
        // -1.
        if ((0x02 ^ checkResult) == 0) {
            return 1;
        } else if ((0x01 ^ checkResult) == 0) {
            return 0;
        } else {
            return -1;
        }
    }
}
