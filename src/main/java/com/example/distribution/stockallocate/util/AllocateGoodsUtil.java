/*
 * Converts stock-allocation goods between the shapes used across the flow. Server stock rows are
 * merged into one AllocateGoodsBean per SKU, with optional batch sub-rows. Chosen goods are
 * expanded into one AllocateChoosedGoodsBean per selected sub-row, and either shape is flattened
 * into SaveGoodsBean rows for saving. Each method builds a new result list and does not remove
 * from its input. transferChoosedGoods and getSaveGoodsBeans both read the chooseCount values that
 * convertToAllocateGoodsBeans seeds from each row's initCount. When a goods has batch sub-rows,
 * each sub-row carries its own position, count and serial list, and those sub-rows drive the
 * output instead of the goods-level fields.
 */
package com.example.distribution.stockallocate.util;

import android.text.TextUtils;

import com.example.distribution.stockallocate.bean.AllocateChoosedGoodsBean;
import com.example.distribution.stockallocate.bean.AllocateGoodsBean;
import com.example.distribution.stockallocate.bean.BatchBean;
import com.example.distribution.stockallocate.bean.PositionGoodsBean;
import com.example.distribution.stockallocate.bean.SaveGoodsBean;

import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 调拨商品转换工具类
 */
public class AllocateGoodsUtil {
    //是否批次，1 是 0 否
    private static final String IS_BATCH = "1";
    //是否序列号，1 是 0 否
    private static final String IS_SN = "1";


    /**
     * 从服务器获取的商品列表进行转换
     */
    public static List<AllocateGoodsBean> convertToAllocateGoodsBeans(List<PositionGoodsBean.PdaStockPositionGoodsListBean> goodsBeans, boolean isPosition) {
        // Several server rows with the same skuId, for example one per batch or position, become
        // one goods entry in this list, and each row may be kept as a BatchBean sub-row.
        List<AllocateGoodsBean> allocateGoodsBeans = new ArrayList<>();
        // Holds the distinct SKU ids. Because it is a HashSet, the output follows the set's
        // iteration order rather than the order of goodsBeans, and a null skuId can enter the set
        // but is skipped below.
        Set<String> skuIdSet = new HashSet<>();
        //遍历获取到的商品，将商品ID放入集合中（商品ID不重复）
        for (PositionGoodsBean.PdaStockPositionGoodsListBean goods : goodsBeans) {
            skuIdSet.add(goods.getSkuId());
        }
        // isPosition selects between two merge rules. In this branch, position and storage unit
        // are copied straight from the first row, and only batch-managed goods get sub-rows. The
        // other branch also turns rows that name a position into sub-rows, then lifts a single
        // sub-row back into goods-level position fields.
        if (isPosition) {
            //以商品为单位，相同商品更新数量，不同商品增加列表数据
            for (String skuId : skuIdSet) {
                //非空判断
                if (skuId == null)
                    continue;
                // Built lazily from the first matching row. Because the whole input is rescanned
                // for every SKU, the merge costs distinct SKUs times rows.
                AllocateGoodsBean allocateGoodsBean = null;
                for (PositionGoodsBean.PdaStockPositionGoodsListBean goods : goodsBeans) {
                    if (skuId.equals(goods.getSkuId())) {
                        //商品ID相同
                        if (allocateGoodsBean == null) {
                            //若商品不存在则新增，初始化对象并赋其初始值
                            allocateGoodsBean = new AllocateGoodsBean();
                            // The first row's stock stands as the goods' available stock unless
                            // two or more batch sub-rows are collected, in which case the batch
                            // total below replaces it.
                            allocateGoodsBean.setAvailableStock(goods.getStock());
                            allocateGoodsBean.setPositionsId(goods.getPositionsId() + "");
                            allocateGoodsBean.setPositionsName(goods.getPositionsName() + "");
                            allocateGoodsBean.setGoodsName(goods.getGoodsName());
                            allocateGoodsBean.setGoodsNo(goods.getGoodsNo());
                            allocateGoodsBean.setGoodsId(goods.getGoodsId());
                            allocateGoodsBean.setImgUrl(goods.getImgUrl());
                            // Batch and serial flags are stored as strings taken from the first
                            // row only. Later rows of the same SKU are judged by this stored flag,
                            // not by their own.
                            allocateGoodsBean.setIsBatchManagement(goods.getIsBatchManagement() + "");
                            allocateGoodsBean.setIsSerailManagement(goods.getIsSerailManagement() + "");
                            allocateGoodsBean.setMainBarcode(goods.getMainBarcode());
                            allocateGoodsBean.setSkuBarcode(goods.getSkuBarcode());
                            allocateGoodsBean.setSkuId(goods.getSkuId());
                            allocateGoodsBean.setSkuName(goods.getSkuName());
                            allocateGoodsBean.setUnitName(goods.getUnit());
                            allocateGoodsBean.setUnitAssistShow(goods.getUnitAssistShow());
                            // The first row's serials go into the goods-level list and also, for
                            // batch goods, into the batch's own list. By the end the goods list
                            // holds the serials of every row for this SKU.
                            allocateGoodsBean.getSnList().addAll(goods.getSnList());
                            allocateGoodsBean.setStorageUnit(goods.getStorageUnit());
                            //若服务器返回单据商品开启批次管理，将该商品批次放入子列表
                            if (IS_BATCH.equals(allocateGoodsBean.getIsBatchManagement())) {
                                // One BatchBean per row, carrying that row's batch number,
                                // position, stock and initial chosen count, so the same batch at
                                // two positions gives two sub-rows.
                                BatchBean batchBean = new BatchBean(goods.getBatchNo(), goods.getPositionsName(), goods.getPositionsId() + "", goods.getStock());
                                batchBean.setChooseCount(goods.getInitCount());
                                // Freeze state is kept per sub-row, since rows of one SKU can
                                // differ.
                                batchBean.setIsFreeze(goods.getIsFreeze());
                                batchBean.getSnList().addAll(goods.getSnList());
                                allocateGoodsBean.getBatchList().add(batchBean);
                            }

                            // Seeds the goods total with the first row's initCount, and each later
                            // row adds its own; rows with initCount 2, 3 and 0 give chooseCount 5.
                            allocateGoodsBean.setChooseCount(goods.getInitCount());
                        } else {//商品已经存在
                            if (IS_BATCH.equals(allocateGoodsBean.getIsBatchManagement())) {
                                BatchBean batchBean = new BatchBean(goods.getBatchNo(), goods.getPositionsName(), goods.getPositionsId() + "", goods.getStock());
                                batchBean.setChooseCount(goods.getInitCount());
                                batchBean.setIsFreeze(goods.getIsFreeze());
                                batchBean.getSnList().addAll(goods.getSnList());
                                allocateGoodsBean.getBatchList().add(batchBean);
                            }
                            //更新选择商品的数量
                            allocateGoodsBean.setChooseCount(allocateGoodsBean.getChooseCount() + goods.getInitCount());
                            // Serials from every matching row accumulate here, alongside the
                            // summed chooseCount.
                            allocateGoodsBean.getSnList().addAll(goods.getSnList());
                        }
                    }
                }
                if (allocateGoodsBean != null) {
                    // With two or more sub-rows, the first row's stock and unit hint no longer
                    // describe the goods. availableStock becomes the sum of getBatchAmount over
                    // the sub-rows (batches of 4 and 6 give 10), and unitAssistShow is blanked. A
                    // single sub-row keeps the first row's values.
                    if (allocateGoodsBean.getBatchList().size() > 1) {
                        double totalStockAmount = 0;
                        for (BatchBean bean : allocateGoodsBean.getBatchList()) {
                            totalStockAmount += bean.getBatchAmount();
                        }
                        allocateGoodsBean.setAvailableStock(totalStockAmount);
                        allocateGoodsBean.setUnitAssistShow("");
                    }
                    //处理完数据后将商品对象添加到结果列表中
                    allocateGoodsBeans.add(allocateGoodsBean);
                }
            }
        } else {
            //以商品为单位，相同商品更新数量，不同商品增加列表数据
            for (String skuId : skuIdSet) {
                //非空判断
                if (skuId == null)
                    continue;
                // Same per-SKU merge as above, but no position or storage unit is copied onto the
                // goods here. The goods gets a position only from a single sub-row resolved after
                // the scan.
                AllocateGoodsBean allocateGoodsBean = null;
                for (PositionGoodsBean.PdaStockPositionGoodsListBean goods : goodsBeans) {
                    if (skuId.equals(goods.getSkuId())) {
                        //商品ID相同
                        if (allocateGoodsBean == null) {
                            //若商品不存在则新增，初始化对象并赋其初始值
                            allocateGoodsBean = new AllocateGoodsBean();
                            allocateGoodsBean.setAvailableStock(goods.getStock());
                            allocateGoodsBean.setGoodsName(goods.getGoodsName());
                            allocateGoodsBean.setGoodsNo(goods.getGoodsNo());
                            allocateGoodsBean.setGoodsId(goods.getGoodsId());
                            allocateGoodsBean.setImgUrl(goods.getImgUrl());
                            allocateGoodsBean.setIsBatchManagement(goods.getIsBatchManagement() + "");
                            allocateGoodsBean.setIsSerailManagement(goods.getIsSerailManagement() + "");
                            allocateGoodsBean.setMainBarcode(goods.getMainBarcode());
                            allocateGoodsBean.setSkuBarcode(goods.getSkuBarcode());
                            allocateGoodsBean.setSkuId(goods.getSkuId());
                            allocateGoodsBean.setSkuName(goods.getSkuName());
                            allocateGoodsBean.setUnitName(goods.getUnit());
                            allocateGoodsBean.setUnitAssistShow(goods.getUnitAssistShow());
                            allocateGoodsBean.getSnList().addAll(goods.getSnList());
                            //若服务器返回单据商品开启批次管理或有库位名称，将该商品批次放入子列表
                            if (IS_BATCH.equals(allocateGoodsBean.getIsBatchManagement()) || !TextUtils.isEmpty(goods.getPositionsName()) ) {
                                // A sub-row is created when the goods is batch-managed or the row
                                // names a position. So a non-batch goods stocked at two positions
                                // still keeps one sub-row per position.
                                BatchBean batchBean = new BatchBean(goods.getBatchNo(), goods.getPositionsName(), goods.getPositionsId() + "", goods.getStock());
                                batchBean.setChooseCount(goods.getInitCount());
                                batchBean.setIsFreeze(goods.getIsFreeze());
                                batchBean.getSnList().addAll(goods.getSnList());
                                allocateGoodsBean.getBatchList().add(batchBean);
                            }

                            allocateGoodsBean.setChooseCount(goods.getInitCount());
                        } else {//商品已经存在
                            if (IS_BATCH.equals(allocateGoodsBean.getIsBatchManagement()) || !TextUtils.isEmpty(goods.getPositionsName()) ) {
                                BatchBean batchBean = new BatchBean(goods.getBatchNo(), goods.getPositionsName(), goods.getPositionsId() + "", goods.getStock());
                                batchBean.setChooseCount(goods.getInitCount());
                                batchBean.setIsFreeze(goods.getIsFreeze());
                                batchBean.getSnList().addAll(goods.getSnList());
                                allocateGoodsBean.getBatchList().add(batchBean);
                            }
                            //更新选择商品的数量
                            allocateGoodsBean.setChooseCount(allocateGoodsBean.getChooseCount() + goods.getInitCount());
                            allocateGoodsBean.getSnList().addAll(goods.getSnList());
                        }
                    }
                }
                if (allocateGoodsBean != null) {
                    // With exactly one sub-row, its position is lifted onto the goods. If the
                    // goods is not batch-managed and the sub-row has no batch number, the sub-row
                    // only carried the position, so it is dropped and the save and transfer
                    // methods treat the goods as a flat item.
                    if (allocateGoodsBean.getBatchList().size() == 1) {
                        BatchBean batchBean = allocateGoodsBean.getBatchList().get(0);
                        allocateGoodsBean.setPositionsId(batchBean.getPositionId());
                        allocateGoodsBean.setPositionsName(batchBean.getPositionName());
                        if (!IS_BATCH.equals(allocateGoodsBean.getIsBatchManagement()) && TextUtils.isEmpty(batchBean.getBatchNo()))
                            allocateGoodsBean.getBatchList().clear();

                    } else if (allocateGoodsBean.getBatchList().size() > 1) {
                        // Two or more sub-rows get the same stock total and blanked unit hint as
                        // in the position branch.
                        double totalStockAmount = 0;
                        for (BatchBean bean : allocateGoodsBean.getBatchList()) {
                            totalStockAmount += bean.getBatchAmount();
                        }
                        allocateGoodsBean.setAvailableStock(totalStockAmount);
                        allocateGoodsBean.setUnitAssistShow("");
                    }
                    //处理完数据后将商品对象添加到结果列表中
                    allocateGoodsBeans.add(allocateGoodsBean);
                }
            }
        }
        // Empty input yields an empty list; a null list fails at the first loop.
        return allocateGoodsBeans;
    }

    /**
     * 获取保存goodsBeans
     */
    public static List<SaveGoodsBean> getSaveGoodsBeans(final List<AllocateGoodsBean> allocateGoods, final boolean isPosition) {
        // Produces one save row per goods without sub-rows, or one per sub-row with a positive
        // chosen count. A goods whose sub-rows all have chooseCount 0 contributes nothing.
        List<SaveGoodsBean> saveGoodsBeans = new ArrayList<>();
        if (isPosition) {
            for (AllocateGoodsBean allocateGoodsBean : allocateGoods) {
                List<BatchBean> batchBeanList = allocateGoodsBean.getBatchList();
                // With no sub-rows, the goods itself is saved with an empty batch number, its own
                // position and its whole chooseCount as stock. This row is added even when that
                // count is 0.
                if (batchBeanList.size() == 0) {
                    SaveGoodsBean saveGoodsBean = new SaveGoodsBean();

                    saveGoodsBean.setBatchNo("");
                    saveGoodsBean.setGoodsName(allocateGoodsBean.getGoodsName());
                    saveGoodsBean.setGoodsNo(allocateGoodsBean.getGoodsNo());
                    saveGoodsBean.setGoodsId(allocateGoodsBean.getGoodsId());
                    saveGoodsBean.setPositionsId(allocateGoodsBean.getPositionsId());
                    saveGoodsBean.setSkuId(allocateGoodsBean.getSkuId());
                    // The SKU barcode passes through BarcodeUtil.baseBarcode before saving, while
                    // the other identifiers are copied as they are.
                    saveGoodsBean.setSkuBarcode(BarcodeUtil.baseBarcode(allocateGoodsBean.getSkuBarcode()));
                    saveGoodsBean.setSkuName(allocateGoodsBean.getSkuName());
                    saveGoodsBean.setStock(allocateGoodsBean.getChooseCount());
                    saveGoodsBean.setUnit(allocateGoodsBean.getUnitName());
                    // Saves the unit the user selected, not the goods' storage unit.
                    saveGoodsBean.setStorageUnit(allocateGoodsBean.getSelectStorageUnit());
                    // Serial numbers are joined only for serial-managed goods; otherwise serialNo
                    // is left unset.
                    if (IS_SN.equals(allocateGoodsBean.getIsSerailManagement()))
                        saveGoodsBean.setSerialNo(StringUtil.listToString(allocateGoodsBean.getSnList()));

                    saveGoodsBeans.add(saveGoodsBean);
                } else {
                    for (BatchBean bean : batchBeanList) {
                        // Sub-rows with nothing chosen are skipped, so batches chosen 2, 0 and 1
                        // give two save rows, with stock 2 and 1.
                        if (bean.getChooseCount() > 0) {
                            SaveGoodsBean saveGoodsBean = new SaveGoodsBean();
                            saveGoodsBean.setBatchNo(bean.getBatchNo());
                            saveGoodsBean.setGoodsName(allocateGoodsBean.getGoodsName());
                            saveGoodsBean.setGoodsNo(allocateGoodsBean.getGoodsNo());
                            saveGoodsBean.setGoodsId(allocateGoodsBean.getGoodsId());
                            // Position, stock and serials come from the sub-row, so each saved row
                            // names that batch's own position.
                            saveGoodsBean.setPositionsId(bean.getPositionId());
                            saveGoodsBean.setSkuId(allocateGoodsBean.getSkuId());
                            saveGoodsBean.setSkuBarcode(BarcodeUtil.baseBarcode(allocateGoodsBean.getSkuBarcode()));
                            saveGoodsBean.setSkuName(allocateGoodsBean.getSkuName());
                            saveGoodsBean.setStock(bean.getChooseCount());
                            saveGoodsBean.setUnit(allocateGoodsBean.getUnitName());
                            saveGoodsBean.setStorageUnit(allocateGoodsBean.getSelectStorageUnit());
                            if (IS_SN.equals(allocateGoodsBean.getIsSerailManagement()))
                                saveGoodsBean.setSerialNo(StringUtil.listToString(bean.getSnList()));

                            saveGoodsBeans.add(saveGoodsBean);
                        }
                    }
                }
            }
        } else {
            // Builds rows by the same rules as the branch above: one goods-level row when there
            // are no sub-rows, otherwise one per sub-row with a positive count.
            for (AllocateGoodsBean allocateGoodsBean : allocateGoods) {
                List<BatchBean> batchBeanList = allocateGoodsBean.getBatchList();
                if (batchBeanList.size() == 0) {
                    SaveGoodsBean saveGoodsBean = new SaveGoodsBean();

                    saveGoodsBean.setBatchNo("");
                    saveGoodsBean.setGoodsName(allocateGoodsBean.getGoodsName());
                    saveGoodsBean.setGoodsNo(allocateGoodsBean.getGoodsNo());
                    saveGoodsBean.setGoodsId(allocateGoodsBean.getGoodsId());
                    saveGoodsBean.setPositionsId(allocateGoodsBean.getPositionsId());
                    saveGoodsBean.setSkuId(allocateGoodsBean.getSkuId());
                    saveGoodsBean.setSkuBarcode(BarcodeUtil.baseBarcode(allocateGoodsBean.getSkuBarcode()));
                    saveGoodsBean.setSkuName(allocateGoodsBean.getSkuName());
                    saveGoodsBean.setStock(allocateGoodsBean.getChooseCount());
                    saveGoodsBean.setUnit(allocateGoodsBean.getUnitName());
                    saveGoodsBean.setStorageUnit(allocateGoodsBean.getSelectStorageUnit());
                    if (IS_SN.equals(allocateGoodsBean.getIsSerailManagement()))
                        saveGoodsBean.setSerialNo(StringUtil.listToString(allocateGoodsBean.getSnList()));

                    saveGoodsBeans.add(saveGoodsBean);
                } else {
                    for (BatchBean bean : batchBeanList) {
                        if (bean.getChooseCount() > 0) {
                            SaveGoodsBean saveGoodsBean = new SaveGoodsBean();
                            saveGoodsBean.setBatchNo(bean.getBatchNo());
                            saveGoodsBean.setGoodsName(allocateGoodsBean.getGoodsName());
                            saveGoodsBean.setGoodsNo(allocateGoodsBean.getGoodsNo());
                            saveGoodsBean.setGoodsId(allocateGoodsBean.getGoodsId());
                            saveGoodsBean.setPositionsId(bean.getPositionId());
                            saveGoodsBean.setSkuId(allocateGoodsBean.getSkuId());
                            saveGoodsBean.setSkuBarcode(BarcodeUtil.baseBarcode(allocateGoodsBean.getSkuBarcode()));
                            saveGoodsBean.setSkuName(allocateGoodsBean.getSkuName());
                            saveGoodsBean.setStock(bean.getChooseCount());
                            saveGoodsBean.setUnit(allocateGoodsBean.getUnitName());
                            saveGoodsBean.setStorageUnit(allocateGoodsBean.getSelectStorageUnit());
                            if (IS_SN.equals(allocateGoodsBean.getIsSerailManagement()))
                                saveGoodsBean.setSerialNo(StringUtil.listToString(bean.getSnList()));

                            saveGoodsBeans.add(saveGoodsBean);
                        }
                    }
                }
            }
        }
        return saveGoodsBeans;
    }




    /**
     * 转换已选商品
     */
    public static List<AllocateChoosedGoodsBean> transferChoosedGoods(final List<AllocateGoodsBean> allocateGoods, boolean allowSelectStorageUnit) {
        // Expands each goods that has a positive chooseCount into chosen entries. A goods with
        // sub-rows gives one entry per sub-row with a positive count; a goods without sub-rows
        // gives a single entry built from itself.
        List<AllocateChoosedGoodsBean> choosedGoodsBeans = new ArrayList<>();
        for (AllocateGoodsBean allocateGoodsBean : allocateGoods) {
            // The goods total is checked first, so a goods with chooseCount 0 is dropped whole,
            // whatever its sub-rows hold.
            if (allocateGoodsBean.getChooseCount() <= 0)
                continue;
            List<BatchBean> batchBeans = allocateGoodsBean.getBatchList();
            if (batchBeans.size() > 0) {
                for (BatchBean batchBean : batchBeans) {
                    if (batchBean.getChooseCount() <= 0)
                        continue;
                    AllocateChoosedGoodsBean bean = new AllocateChoosedGoodsBean();
                    // The chosen amount, not the stock, becomes the entry's availableStock. A
                    // goods chosen 5 across batches of 2 and 3 yields two entries, with
                    // availableStock 2 and 3.
                    bean.setAvailableStock(batchBean.getChooseCount());
                    // Concatenating with "" turns the id and name into strings, so a null
                    // reference becomes the text "null".
                    bean.setPositionsId(batchBean.getPositionId() + "");
                    bean.setPositionsName(batchBean.getPositionName() + "");
                    bean.setGoodsName(allocateGoodsBean.getGoodsName());
                    bean.setGoodsNo(allocateGoodsBean.getGoodsNo());
                    bean.setGoodsId(allocateGoodsBean.getGoodsId());
                    bean.setImgUrl(allocateGoodsBean.getImgUrl());
                    bean.setIsBatchManagement(allocateGoodsBean.getIsBatchManagement() + "");
                    bean.setIsSerailManagement(allocateGoodsBean.getIsSerailManagement() + "");
                    bean.setMainBarcode(allocateGoodsBean.getMainBarcode());
                    bean.setSkuBarcode(allocateGoodsBean.getSkuBarcode());
                    bean.setSkuId(allocateGoodsBean.getSkuId());
                    bean.setSkuName(allocateGoodsBean.getSkuName());
                    bean.setUnitName(allocateGoodsBean.getUnitName());
                    bean.setUnitAssistShow(allocateGoodsBean.getUnitAssistShow());
                    // Only the sub-row's serials are copied, so each entry carries the serials of
                    // its own batch.
                    bean.getSnList().addAll(batchBean.getSnList());
                    bean.setBatchNo(batchBean.getBatchNo());
                    // The recommended position that RecommendPositionUtil stored on the goods is
                    // passed to every entry of that goods.
                    bean.setRecommendPositionName(allocateGoodsBean.getRecommendPositionName());
                    // Unit data is carried over only when allowSelectStorageUnit is set; otherwise
                    // these fields stay as the new bean has them.
                    if (allowSelectStorageUnit) {
                        bean.setStorageUnit(allocateGoodsBean.getStorageUnit());
                        bean.setSelectStorageUnit(allocateGoodsBean.getSelectStorageUnit());
                        bean.setUnitList(allocateGoodsBean.getUnitList());
                    }

                    choosedGoodsBeans.add(bean);
                }
            } else {//没有批次子列表：忽略商品批次，直接显示
                // Without sub-rows, no batch number is set, and position, count and serials come
                // from the goods-level fields.
                AllocateChoosedGoodsBean bean = new AllocateChoosedGoodsBean();
                bean.setAvailableStock(allocateGoodsBean.getChooseCount());
                bean.setPositionsId(allocateGoodsBean.getPositionsId() + "");
                bean.setPositionsName(allocateGoodsBean.getPositionsName() + "");
                bean.setGoodsName(allocateGoodsBean.getGoodsName());
                bean.setGoodsNo(allocateGoodsBean.getGoodsNo());
                bean.setGoodsId(allocateGoodsBean.getGoodsId());
                bean.setImgUrl(allocateGoodsBean.getImgUrl());
                bean.setIsBatchManagement(allocateGoodsBean.getIsBatchManagement() + "");
                bean.setIsSerailManagement(allocateGoodsBean.getIsSerailManagement() + "");
                bean.setMainBarcode(allocateGoodsBean.getMainBarcode());
                bean.setSkuBarcode(allocateGoodsBean.getSkuBarcode());
                bean.setSkuId(allocateGoodsBean.getSkuId());
                bean.setSkuName(allocateGoodsBean.getSkuName());
                bean.setUnitName(allocateGoodsBean.getUnitName());
                bean.setUnitAssistShow(allocateGoodsBean.getUnitAssistShow());
                bean.getSnList().addAll(allocateGoodsBean.getSnList());
                bean.setRecommendPositionName(allocateGoodsBean.getRecommendPositionName());
                if (allowSelectStorageUnit) {
                    bean.setStorageUnit(allocateGoodsBean.getStorageUnit());
                    bean.setSelectStorageUnit(allocateGoodsBean.getSelectStorageUnit());
                    bean.setUnitList(allocateGoodsBean.getUnitList());
                }

                choosedGoodsBeans.add(bean);
            }
        }
        return choosedGoodsBeans;
    }

    /**
     * 保存调拨单集合
     */
    public static List<SaveGoodsBean> getAllocateSaveGoodsBeans(final List<AllocateChoosedGoodsBean> allocateGoods) {
        // Turns chosen entries into save rows, one per entry with a positive chooseCount. Position
        // and batch are read from each entry itself.
        List<SaveGoodsBean> saveGoodsBeans = new ArrayList<>();
        for (AllocateChoosedGoodsBean bean : allocateGoods) {
            if (bean.getChooseCount() <= 0)
                continue;
            SaveGoodsBean saveGoodsBean = new SaveGoodsBean();
            // The batch number is routed through StringUtil.val with "" as its second argument,
            // because entries made from goods without sub-rows never had a batch number set.
            saveGoodsBean.setBatchNo(StringUtil.val(bean.getBatchNo(), ""));
            saveGoodsBean.setGoodsName(bean.getGoodsName());
            saveGoodsBean.setGoodsNo(bean.getGoodsNo());
            saveGoodsBean.setGoodsId(bean.getGoodsId());
            saveGoodsBean.setPositionsId(bean.getPositionsId());
            // Uses the chosen serial list, not the full snList copied in transferChoosedGoods, and
            // joins it for every entry regardless of the serial flag.
            saveGoodsBean.setSerialNo(StringUtil.listToString(bean.getChoosedSnList()));
            saveGoodsBean.setSkuId(bean.getSkuId());
            saveGoodsBean.setSkuBarcode(BarcodeUtil.baseBarcode(bean.getSkuBarcode()));
            saveGoodsBean.setSkuName(bean.getSkuName());
            // The entry's chooseCount, not its availableStock, is what gets saved as stock.
            saveGoodsBean.setStock(bean.getChooseCount());
            saveGoodsBean.setUnit(bean.getUnitName());
            saveGoodsBean.setStorageUnit(bean.getSelectStorageUnit());

            saveGoodsBeans.add(saveGoodsBean);
        }
        return saveGoodsBeans;
    }

}
