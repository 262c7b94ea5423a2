/*
 * Turns the scanned out-of-warehouse goods into the parts of a fast stock-out commit: an order
 * header, order detail lines, assignment details, finish details and finish goods lines. Every
 * list builder skips items whose out quantity is zero or less. Where an item carries batches, the
 * batch-aware builders work from each batch's positive pick count instead of the item's total.
 * Serial numbers are copied only when the item's serial-management flag is the string "1", and box
 * details are never filled because toBoxDetailList returns null. The methods share no state; the
 * caller combines their outputs.
 */
package com.ixvivel.simplifiedversion.outofwarehouse.util;

import com.ixvivel.simplifiedversion.outofwarehouse.bean.OutOfWareBean;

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
     * Builds a header that has no order id or numbers, marks its origin as "WMS", sets the
     * logistic id to "0" and takes the warehouse id and name from the cache. The remaining
     * optional fields are left null.
     */
    public static OrderDTOBean.OrderBean buildCommitOrder(
            //出库原因或理由
            final String outReason,
            //出库类型
            final String outType,
            //货主id
            final String ownerId
    ) {
        OrderDTOBean.OrderBean order = new OrderDTOBean.OrderBean();
        order.setOrderId(null);
        order.setOrderNo(null);
        order.setErporderNo(null);
        order.setOrderType(outType);
        order.setOrderFrom("WMS");
        order.setOwnerId(ownerId);
        order.setWarehouseId(DFCacheHelper.getStore());
        order.setWarehouseName(DFCacheHelper.getStoreName());
        order.setSourceWarehouseId(null);
        order.setSourceWarehouseName(null);
        order.setShopId(null);
        order.setShopName(null);
        order.setLogisticId("0");
        order.setLogisticName(null);
        order.setLogisticCode(null);
        order.setLogisticType(null);
        order.setLogisticNo(null);
        order.setFlagIds(null);
        order.setOutReason(outReason);
        return order;
    }

    /**
     * Emits one line per item with a positive out quantity and ignores batches completely. An item
     * with batches picked 2 and 5 and an out quantity of 7 gives a single line with count 7.
     */
    public static List<OrderDTOBean.OrderDetailListBean> buildCommitOrderDetailList(
            final List<OutOfWareBean> goodsBeans,
            //全部商品是否认证
            final boolean flag) {
        List<OrderDTOBean.OrderDetailListBean> fastOutBars = new ArrayList<>();
        for (OutOfWareBean item : goodsBeans) {
            if (item.getOutOfNumber() <= 0) {
                continue;
            }
            OrderDTOBean.OrderDetailListBean commitGoods = new OrderDTOBean.OrderDetailListBean();
            commitGoods.setDetailId(null);
            commitGoods.setSkuId(item.getSkuId());
            // Sell and actual counts both start from the new bean's own value and add the item's
            // out quantity.
            commitGoods.setSellCount(commitGoods.getSellCount() + item.getOutOfNumber());
            commitGoods.setActualCount(commitGoods.getActualCount() + item.getOutOfNumber());
            commitGoods.setUnit(item.getUnitName());
            commitGoods.setGoodsNo(item.getGoodsNo());
            commitGoods.setGoodsName(item.getGoodsName());
            // The barcode goes through BarcodeUtil.baseBarcode before it is sent, not as scanned.
            commitGoods.setSkuBarcode(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
            commitGoods.setSkuName(item.getSkuName());
            commitGoods.setCateCode(null);
            commitGoods.setCateName(null);
            // The one flag applies to every line: 1 when all goods are certified, otherwise 0.
            commitGoods.setIsCertified(flag ? 1 : 0);
            commitGoods.setSourceWarehouseId(null);
            commitGoods.setSourceWarehouseName(null);
            fastOutBars.add(commitGoods);
        }
        return fastOutBars;
    }

    /**
     * 将出库商品转为指令明细,追加到 assignDetailList
     */
    public static void goodsToAssignDetails(final List<OutOfWareBean> mBeans, final List<AssignDetailBean> assignDetailList) {
        // Appends to the caller's list and never clears it, so calling twice with the same goods
        // adds every detail twice.
        for (OutOfWareBean bgs : mBeans) {
            if (bgs.getOutOfNumber() <= 0) {
                continue;
            }
            final List<BatchBean> batchList = bgs.getBatchList();//商品批次信息【一条商品对应n条批次信息】
            //没有批次信息时,一条商品对应一条明细
            if (batchList == null || batchList.size() == 0) {
                AssignDetailBean assignDetail = new AssignDetailBean();
                assignDetail.setOrderId(null);
                assignDetail.setOrderNo(null);
                assignDetail.setSkuId(bgs.getSkuId());//商品id
                assignDetail.setUnit(bgs.getUnitName());//计量单位
                // An unbatched item gets position "0", an empty batch number, and sell and split
                // counts both equal to its out quantity.
                assignDetail.setPositionsId("0");//货位id
                assignDetail.setBatchNo("");//批次号
                assignDetail.setSellCount(bgs.getOutOfNumber());//出库数量
                assignDetail.setSplitCount(bgs.getOutOfNumber());//拣货数量
                assignDetailList.add(assignDetail);
                continue;
            }
            //有批次信息时,每个有拣货数量的批次对应一条明细
            for (BatchBean batchBean : batchList) {
                if (batchBean.getBatchPick() <= 0) {
                    continue;
                }
                AssignDetailBean assignDetail = new AssignDetailBean();
                assignDetail.setOrderId(null);
                assignDetail.setOrderNo(null);
                assignDetail.setSkuId(bgs.getSkuId());//商品id
                assignDetail.setUnit(bgs.getUnitName());//计量单位
                assignDetail.setPositionsId(null);//货位id
                // The batch number is passed through StringUtil.val rather than copied raw.
                assignDetail.setBatchNo(StringUtil.val(batchBean.getBatchNo()));//批次号
                assignDetail.setSellCount(batchBean.getBatchPick());//出库数量
                assignDetail.setSplitCount(batchBean.getBatchPick());//拣货数量
                assignDetailList.add(assignDetail);
            }
        }
    }

    /**
     * Produces exactly one detail per item with a positive out quantity, and skuCount is always
     * the item's out quantity. Batches only add box and serial entries to that single detail.
     */
    public static List<OrderFinishBean.DetailListBean> buildDetails(
            final List<OutOfWareBean> mBeans
    ) {
        List<OrderFinishBean.DetailListBean> details = new ArrayList<>();
        for (OutOfWareBean bgs : mBeans) {
            if (bgs.getOutOfNumber() <= 0) {
                continue;
            }
            OrderFinishBean.DetailListBean aDetail = new OrderFinishBean.DetailListBean();
            aDetail.setSkuId(bgs.getSkuId());
            aDetail.setSkuCount(bgs.getOutOfNumber());
            aDetail.setUnit(bgs.getUnitName());
            final List<BatchBean> batchList = bgs.getBatchList();
            if (batchList == null || batchList.size() <= 0) {
                // In the unbatched case, serials come from the item's own list, and each is tagged
                // with an empty batch number. The item's serial list must be non-null when the
                // flag is "1".
                if ("1".equals(bgs.getIsSerailManagement())) {
                    List<SerialAndSerial2Bean> snBeans = aDetail.getSnList();
                    if (snBeans == null) {
                        snBeans = new ArrayList<>();
                        aDetail.setSnList(snBeans);
                    }
                    for (String value : bgs.getSnList()) {
                        snBeans.add(new SerialAndSerial2Bean(value, null, ""));
                    }
                }
                details.add(aDetail);
            } else {
                //一条商品信息,batchList有多个批次信息
                for (BatchBean batchBean : batchList) {
                    // Batches with no positive pick add nothing, although the item's detail is
                    // still kept.
                    if (batchBean.getBatchPick() <= 0) {
                        continue;
                    }
                    // toBoxDetailList always returns null, so this branch never runs and the box
                    // list stays unset.
                    OrderFinishBean.DetailListBean.BoxDetailBean box = toBoxDetailList(batchBean);
                    if (box != null) {
                        List<OrderFinishBean.DetailListBean.BoxDetailBean> boxBeans = aDetail.getBoxDetailList();
                        if (boxBeans == null) {
                            boxBeans = new ArrayList<>();
                            aDetail.setBoxDetailList(boxBeans);
                        }
                        boxBeans.add(box);
                    }
                    if ("1".equals(bgs.getIsSerailManagement())) {
                        List<SerialAndSerial2Bean> snBeans = aDetail.getSnList();
                        if (snBeans == null) {
                            snBeans = new ArrayList<>();
                            aDetail.setSnList(snBeans);
                        }
                        // Each serial is tagged with the raw batch number of the batch it came
                        // from, so serials from different batches stay apart in one list.
                        for (String value : batchBean.getSnList()) {
                            snBeans.add(new SerialAndSerial2Bean(value, null, batchBean.getBatchNo()));
                        }
                    }
                }
                // Added once after the loop, even when every batch was skipped.
                details.add(aDetail);
            }
        }
        return details;
    }

    /**
     * Unlike buildDetails, a batched item yields one goods line per batch with a positive pick,
     * and packCount is that pick. An unbatched item yields one line whose packCount is its out
     * quantity. Batches picked 2 and 5 therefore give two lines, packed 2 and 5.
     */
    public static List<OrderFinishBean.GoodsListBean> buildGoodsList(final List<OutOfWareBean> mBeans) {
        List<OrderFinishBean.GoodsListBean> fastProductBeans = new ArrayList<>();
        for (OutOfWareBean bgs : mBeans) {
            if (bgs.getOutOfNumber() <= 0) {
                continue;
            }
            final List<BatchBean> batchList = bgs.getBatchList();
            if (batchList != null && batchList.size() > 0) {
                //一条商品信息,batchList有多个批次信息
                for (BatchBean batchBean : batchList) {
                    if (batchBean.getBatchPick() <= 0) {
                        continue;
                    }
                    OrderFinishBean.GoodsListBean product = new OrderFinishBean.GoodsListBean();
                    product.setSkuId(bgs.getSkuId());
                    product.setUnit(bgs.getUnitName());
                    // isBatch follows the item's batch-management flag ("1" gives 1), not whether
                    // a batch list is present.
                    product.setIsBatch("1".equals(bgs.getIsBatchManagement()) ? 1 : 0);
                    product.setBatchNo(StringUtil.val(batchBean.getBatchNo()));
                    product.setPackCount(batchBean.getBatchPick());
                    OrderFinishBean.DetailListBean.BoxDetailBean box = toBoxDetailList(batchBean);
                    if (box != null) {
                        List<OrderFinishBean.DetailListBean.BoxDetailBean> boxBeans = product.getBoxDetailList();
                        if (boxBeans == null) {
                            boxBeans = new ArrayList<>();
                            product.setBoxDetailList(boxBeans);
                        }
                        boxBeans.add(box);
                    }
                    if ("1".equals(bgs.getIsSerailManagement())) {
                        List<SerialAndSerial2Bean> snBeans = product.getSnList();
                        if (snBeans == null) {
                            snBeans = new ArrayList<>();
                            product.setSnList(snBeans);
                        }
                        // Only the serials of this batch go on this line, each tagged with the
                        // batch's raw number.
                        for (String value : batchBean.getSnList()) {
                            snBeans.add(new SerialAndSerial2Bean(value, null, batchBean.getBatchNo()));
                        }
                    }
                    fastProductBeans.add(product);
                }
            } else {
                // The unbatched line sets no batch number and no box details.
                OrderFinishBean.GoodsListBean product = new OrderFinishBean.GoodsListBean();
                product.setSkuId(bgs.getSkuId());
                product.setUnit(bgs.getUnitName());
                product.setIsBatch("1".equals(bgs.getIsBatchManagement()) ? 1 : 0);
                product.setPackCount(bgs.getOutOfNumber());
                if ("1".equals(bgs.getIsSerailManagement())) {
                    List<SerialAndSerial2Bean> snBeans = product.getSnList();
                    if (snBeans == null) {
                        snBeans = new ArrayList<>();
                        product.setSnList(snBeans);
                    }
                    // Serials come from the item's list with an empty batch tag; that list must be
                    // non-null when the flag is "1".
                    for (String value : bgs.getSnList()) {
                        snBeans.add(new SerialAndSerial2Bean(value, null, ""));
                    }
                }
                fastProductBeans.add(product);
            }
        }
        return fastProductBeans;
    }

    /**
     * 箱码明细暂不生成,始终返回 null
     */
    private static OrderFinishBean.DetailListBean.BoxDetailBean toBoxDetailList(final BatchBean detailBean) {
        return null;
    }

}
