/*
 * Shared helpers for stock-move screens, whose subclasses must also report changed data and handle
 * going back. fillNotBatchManagerBatches spreads a goods row's chosen quantity over its batches in
 * list order, so any sorting applied to that list beforehand decides which batches are drawn
 * first. checkBoxSnExists and isSnExists detect serials that were already scanned, comparing them
 * without regard to case. buildGoodsMoveDetail turns one goods row into move-detail records, one
 * per batch with a positive count or a single record without a batch, and keeps only serials that
 * carry a position id. sortGoods reorders each row's batch list by production or expiration date.
 */
package jky.df.pda.goodslocation.movestock.base;

import android.text.TextUtils;

import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.sort.SortHelper;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.util.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.movestock.bean.BatchBean;
import jky.df.pda.goodslocation.movestock.bean.GoodsBean;
import jky.df.pda.goodslocation.movestock.bean.StockMoveDetailBean;

public abstract class BaseMoveFragment extends BaseFragment {
    public abstract boolean hasDataChanged();

    public abstract boolean doBack();

    /**
     * Compared with GoodsBean.getIsBatch() in checkBoxSnExists to choose between comparing serials
     * batch by batch or at goods level.
     */
    protected static final String IS_BATCH = "1";

    protected static final int REQUEST_CODE_ADD_SERIAL = 2;


    /**
     * Greedy fill: each batch takes as much of the remaining chosen count as its stock allows. For
     * example, a chosen count of 10 over stocks 4, 3, 8 gives 4, 3, 3, and any later batch gets 0.
     * If the chosen count exceeds total stock, the surplus is assigned nowhere. A null or empty
     * list changes nothing, and a null chosen count reads as 0, so every batch gets 0.
     */
    protected final void fillNotBatchManagerBatches(List<BatchBean> batches, GoodsBean goods) {
        if (batches != null && batches.size() > 0) {
            double countNumber = goods.getChooseCount();
            for (BatchBean bean : batches) {
                if (countNumber > 0) {
                    double moveCount = 0d;
                    double batchStock = bean.getStock();
                    // The remaining count covers the whole batch, so the batch's full stock is
                    // taken and subtracted from what is left.
                    if (countNumber >= batchStock) {
                        moveCount = batchStock;
                        countNumber = countNumber - moveCount;
                    } else {
                        moveCount = countNumber;
                        countNumber = 0.0;
                    }
                    bean.setBatchCount(moveCount);
                } else {
                    // Once the count is used up, later batches are reset to 0 so counts from an
                    // earlier fill do not linger.
                    bean.setBatchCount(0.0);
                }
            }
        }
    }


    /**
     * Returns true and shows a failure toast on the first serial in goodsBeans that the row with
     * the same specId in mList already holds. Batch goods compare the serials of all
     * batchInfoNewList batches on both sides. Other goods compare the source snInoutList with the
     * destination chooseSnList. If either list is null or empty, the result is false.
     */
    protected final boolean checkBoxSnExists(List<GoodsBean> mList, List<GoodsBean> goodsBeans) {
        if (mList == null || mList.size() == 0 || goodsBeans == null || goodsBeans.size() == 0) {
            return false;
        }
        // The map serves as a set: one shared sentinel is stored under every key, and only a key's
        // presence is tested.
        Object obj = new Object();
        Map<String, Object> map = new HashMap<>();
        for (GoodsBean sorceGoods : goodsBeans) {
            if (IS_BATCH.equals(sorceGoods.getIsBatch())) {
                if (sorceGoods.getBatchInfoNewList() != null && sorceGoods.getBatchInfoNewList().size() > 0) {
                    GoodsBean destGoods = null;
                    // The first mList row with the same specId is used, and any later row with
                    // that spec is ignored.
                    for (GoodsBean goodsBean : mList) {
                        if (goodsBean.getSpecId().equals(sorceGoods.getSpecId())) {
                            destGoods = goodsBean;
                            break;
                        }
                    }
                    if (destGoods == null || destGoods.getBatchInfoNewList() == null || destGoods.getBatchInfoNewList().size() <= 0) {
                        continue;
                    }
                    // Cleared for each goods row so that serials of one spec are never matched
                    // against another spec.
                    map.clear();
                    for (BatchBean batch : destGoods.getBatchInfoNewList()) {
                        if (batch.getSnInoutList() != null && batch.getSnInoutList().size() > 0) {
                            for (SerialAndSerial2Bean snBean : batch.getSnInoutList()) {
                                map.put(snKey(snBean.getSn()), obj);
                            }
                        }
                    }
                    if (map.size() <= 0) {
                        continue;
                    }
                    // Serials are matched across all batches of the spec, so a serial under batch
                    // A on one side also matches one under batch B on the other.
                    for (BatchBean batch : sorceGoods.getBatchInfoNewList()) {
                        if (batch.getSnInoutList() != null && batch.getSnInoutList().size() > 0) {
                            for (SerialAndSerial2Bean snBean : batch.getSnInoutList()) {
                                if (map.get(snKey(snBean.getSn())) != null) {
                                    ToastUtil.toastFail("唯一码" + snBean.getSn() + "已扫描!");
                                    return true;
                                }
                            }
                        }
                    }
                }
            } else {
                // Non-batch goods hold serials directly on the row and not per batch.
                if (sorceGoods.getSnInoutList() != null && sorceGoods.getSnInoutList().size() > 0) {
                    GoodsBean destGoods = null;
                    for (GoodsBean goodsBean : mList) {
                        if (goodsBean.getSpecId().equals(sorceGoods.getSpecId())) {
                            destGoods = goodsBean;
                            break;
                        }
                    }
                    if (destGoods == null || destGoods.getChooseSnList() == null || destGoods.getChooseSnList().size() <= 0) {
                        continue;
                    }
                    map.clear();
                    for (SerialAndSerial2Bean snBean : destGoods.getChooseSnList()) {
                        map.put(snKey(snBean.getSn()), obj);
                    }
                    for (SerialAndSerial2Bean snBean : sorceGoods.getSnInoutList()) {
                        if (map.get(snKey(snBean.getSn())) != null) {
                            ToastUtil.toastFail("唯一码" + snBean.getSn() + "已扫描!");
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Upper-casing makes "ab1" and "AB1" the same key. Every null serial maps to one shared key,
     * so null serials match each other.
     */
    private String snKey(String sn) {
        if (sn == null) {
            return "";
        }
        return sn.toUpperCase();
    }

    /**
     * 唯一码已扫描
     */
    protected final boolean isSnExists(GoodsBean bean, SerizDetailBean serialBean) {
        // Checks the goods-level chosen serials first, then the chosen serials of each
        // batchInfoList batch, and returns true on the first case-insensitive match. It reads
        // batchInfoList, while checkBoxSnExists reads batchInfoNewList.
        List<SerialAndSerial2Bean> mSnList = bean.getChooseSnList();
        if (mSnList.size() > 0) {
            for (SerialAndSerial2Bean serialBean2 : mSnList) {
                if (StringUtil.equalsIgnoreCase(serialBean2.getSn(), serialBean.getSerialNo())) {
                    return true;
                }
            }
        }
        List<BatchBean> mBatchInfoList = bean.getBatchInfoList();
        if (mBatchInfoList != null && mBatchInfoList.size() > 0) {
            for (BatchBean batchBean : mBatchInfoList) {
                mSnList = batchBean.getChooseSnList();
                for (SerialAndSerial2Bean serialBean2 : mSnList) {
                    if (StringUtil.equalsIgnoreCase(serialBean2.getSn(), serialBean.getSerialNo())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Appends records to moveStockList, moving stock out of mSourceId into destPosiitionId. A row
     * with batches yields one record per batch with a batchCount above 0, using that count as the
     * stock. A batch row whose counts are all 0 therefore adds nothing. A row without batches
     * yields one record that carries the chosen count.
     */
    protected final void buildGoodsMoveDetail(List<StockMoveDetailBean> moveStockList, GoodsBean goods, String destPosiitionId, String mSourceId) {
        List<BatchBean> batchInfoList = goods.getBatchInfoList();
        if (batchInfoList != null && batchInfoList.size() > 0) {
            for (BatchBean batchBean : batchInfoList) {
                if (batchBean.getBatchCount() <= 0) {
                    continue;
                }
                StockMoveDetailBean detailBean = new StockMoveDetailBean();
                detailBean.setIsCertified(goods.getIsCertified());
                detailBean.setGoodsNo(goods.getGoodsNo());
                detailBean.setGoodsName(goods.getGoodsName());
                detailBean.setSkuId(NumberUtil.parseLong(goods.getSpecId()));
                detailBean.setSkuName(goods.getSpecName());
                detailBean.setUnit(goods.getUnit());
                detailBean.setSkuBarcode(BarcodeUtil.baseBarcode(goods.getBarcode()));
                detailBean.setStock(batchBean.getBatchCount());
                detailBean.setBatchNo(batchBean.getBatchNo());
                detailBean.setBatchId(batchBean.getBatchId());
                detailBean.setOutPositionsId(mSourceId);
                detailBean.setInPositionsId(destPosiitionId);
                detailBean.setRowNo(String.valueOf(goods.getRowNo()));
                detailBean.setStorageUnit(goods.getSelectStorageUnit());
                // May be null when no chosen serial has a position id.
                List<SerialAndSerial2Bean> snInoutList = buildMoveSnList(batchBean.getChooseSnList());
                detailBean.setSnInoutList(snInoutList);
                moveStockList.add(detailBean);
            }
        } else {
            StockMoveDetailBean detailBean = new StockMoveDetailBean();
            detailBean.setIsCertified(goods.getIsCertified());
            detailBean.setGoodsNo(goods.getGoodsNo());
            detailBean.setGoodsName(goods.getGoodsName());
            detailBean.setSkuId(NumberUtil.parseLong(goods.getSpecId()));
            detailBean.setSkuName(goods.getSpecName());
            detailBean.setUnit(goods.getUnit());
            detailBean.setSkuBarcode(BarcodeUtil.baseBarcode(goods.getBarcode()));
            detailBean.setStock(goods.getChooseCount());
            detailBean.setBatchNo("");
            // "0" is the same id that BatchBean.getBatchId returns when a batch has no id.
            detailBean.setBatchId("0");
            detailBean.setOutPositionsId(mSourceId);
            detailBean.setInPositionsId(destPosiitionId);
            detailBean.setStorageUnit(goods.getSelectStorageUnit());
            detailBean.setRowNo(String.valueOf(goods.getRowNo()));
            List<SerialAndSerial2Bean> snInoutList = buildMoveSnList(goods.getChooseSnList());
            detailBean.setSnInoutList(snInoutList);
            moveStockList.add(detailBean);
        }
    }

    /**
     * Builds a new list of the entries with a non-empty positionsId and leaves the input
     * unchanged. It returns null rather than an empty list when the input is null or empty or when
     * no entry qualifies.
     */
    private List<SerialAndSerial2Bean> buildMoveSnList(final List<SerialAndSerial2Bean> inOutSnList) {
        if (inOutSnList != null && inOutSnList.size() > 0) {
            List<SerialAndSerial2Bean> entities = new ArrayList<>();
            for (SerialAndSerial2Bean bean : inOutSnList) {
                if (!TextUtils.isEmpty(bean.getPositionsId())) {
                    entities.add(bean);
                }
            }
            if (entities.size() > 0) {
                return entities;
            }
        }
        return null;
    }

    /**
     * Rule "5" sorts by production date ascending, "6" by production date descending, "7" by
     * expiration date ascending and "8" by expiration date descending. A null rule, "0" or any
     * other value leaves the order unchanged.
     */
    protected final void sortGoods(List<GoodsBean> goodsBeans, String sortRule) {
        if (sortRule == null || "0".equals(sortRule)) {
            return;
        }
        boolean sortByProductionDate = false;
        boolean sortByExpirationDate = false;
        boolean isDesc = false;
        switch (sortRule) {
            case "5":
                sortByProductionDate = true;
                isDesc = false;
                break;
            case "6":
                sortByProductionDate = true;
                isDesc = true;
                break;
            case "7":
                sortByExpirationDate = true;
                isDesc = false;
                break;
            case "8":
                sortByExpirationDate = true;
                isDesc = true;
                break;
            default:
                break;
        }

        //按生产日期排序
        if (sortByProductionDate) {
            // Only the batches inside each row are reordered, and the order of the goods rows
            // stays the same.
            for (GoodsBean goods : goodsBeans) {
                SortHelper.sortByProductionDate(goods.getBatchInfoList(), isDesc);
            }
        }

        //按保质期排序
        if (sortByExpirationDate) {
            for (GoodsBean goods : goodsBeans) {
                SortHelper.sortByExpirationDate(goods.getBatchInfoList(), isDesc);
            }
        }
    }
}
