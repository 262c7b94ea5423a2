/*
 * Keeps the goods list shown for a target storage position and merges each scanned or chosen item
 * into it. The constructor locks every entry and sets show-lock flags per barcode. dataOnChange
 * then either adds to an unfilled entry of the same SKU and batch or puts a new copy at the front,
 * and updates count, lock and focus. changeLock and suggestBatchNo read and flip the same lock
 * flags. Every method works on the one list that getGoodsList returns, so callers see each
 * reorder.
 */
package jky.df.pda.goodslocation.bean;

import android.text.TextUtils;

import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DesPositionGoods {

    /**
     * Live list shared with callers; entries are inserted, removed and reordered in place, so the
     * list must be mutable.
     */
    private List<PositionGoodsBean> goodsList;

    /**
     * Index of the entry last touched; -1 until dataOnChange or a caller sets it.
     */
    private int focuseIndex = -1;

    public DesPositionGoods(List<PositionGoodsBean> goodsList) {
        this.goodsList = goodsList;
        initData();
    }

    private void initData() {
        // Per barcode, the key holds the batch of the first entry seen (null or empty stored as
        // "") and the value counts later entries whose batch differs from that key.
        Map<String, MEntry<String, Integer>> stockInfoMap = new HashMap<>(16);
        for (PositionGoodsBean goodsBean : goodsList) {
            goodsBean.setLocked(true);
            MEntry<String, Integer> entry;
            if (stockInfoMap.get(goodsBean.getSkuBarcode()) != null) {
                entry = stockInfoMap.get(goodsBean.getSkuBarcode());
                // Example: entries with barcode X and batches A, B, C give value 2, so all three
                // get show-lock; batches A, B give 1 and no show-lock.
                if (!entry.getKey().equals(goodsBean.getBatchNo())) {
                    entry.setValue(entry.getValue() + 1);
                }
            } else {
                entry = new MEntry<>();
                String batchNo = TextUtils.isEmpty(goodsBean.getBatchNo()) ? "" : goodsBean.getBatchNo();
                entry.setKey(batchNo);
                entry.setValue(0);
            }
            stockInfoMap.put(goodsBean.getSkuBarcode(), entry);
        }

        for (PositionGoodsBean goodsBean : goodsList) {
            // Done in a second pass because a barcode's count is final only after every entry has
            // been visited.
            goodsBean.setShowLock(stockInfoMap.get(goodsBean.getSkuBarcode()).getValue() > 1);
        }
    }

    public void addGoods(PositionGoodsBean goodsBean, double submitCount) {
        dataOnChange(goodsBean, submitCount);
    }


    /**
     * 更新下显示的列表
     */
    public void setGoodsList(List<PositionGoodsBean> goodsList) {
        // Replaces the list without running initData, so the new entries keep whatever lock flags
        // they carry.
        this.goodsList = goodsList;
    }

    /**
     * 记录当前操作的goods的位置
     */
    public int getFocuseIndex() {
        return focuseIndex;
    }

    /**
     * 需要定位到相应的区域
     */
    public void setFocuseIndex(int focuseIndex) {
        this.focuseIndex = focuseIndex;
    }


    /**
     * 根据skuId和批号查询进行汇总，维护数据和界面显示的列表
     *
     * @param goodsBean 商品信息
     */
    public void dataOnChange(PositionGoodsBean goodsBean, double submitCount) {
        // Unlocked before the copy below is made, so a newly inserted copy also starts unlocked.
        goodsBean.setLocked(false);
        boolean isExistBatchNo = false;
        PositionGoodsBean searchBean = null;
        List<PositionGoodsBean> searchGoodsList = new ArrayList<>();
        // A serialise-and-parse round trip gives a separate object, so the entry added to the list
        // is not the caller's bean, whose available stock is lowered at the end.
        PositionGoodsBean goodsSubmitData = GsonUtil.gsonToBean(GsonUtil.gsonString(goodsBean), PositionGoodsBean.class);
        searchGoodsList.add(goodsSubmitData);
        for (int i = 0; i < goodsList.size(); i++) {
            PositionGoodsBean searchBeanTemp = goodsList.get(i);
            // Only entries with the same skuId are examined; a null or empty batch on either side
            // counts as "", so the two match each other.
            if (searchBeanTemp.getSkuId().equals(goodsBean.getSkuId())) {
                String searchBatchNo = TextUtils.isEmpty(searchBeanTemp.getBatchNo()) ? "" : searchBeanTemp.getBatchNo();
                if (searchBatchNo.equals(TextUtils.isEmpty(goodsSubmitData.getBatchNo()) ? "" : goodsSubmitData.getBatchNo())) {
                    // An entry can be reused only while its count is below its available stock;
                    // the first such entry wins, and its index is recorded before the reorder
                    // below.
                    if (searchBeanTemp.getCount() < NumberUtil.parseFloat(searchBeanTemp.getAvailableStock())) {
                        //当前的数量是可以继续扫码
                        isExistBatchNo = true;
                        searchBean = searchBeanTemp;
                        setFocuseIndex(i);
                        break;
                    }
                }
                // Same-SKU entries passed over before a match, whether of another batch or already
                // full, are locked and collected.
                searchBeanTemp.setLocked(true);
                searchGoodsList.add(searchBeanTemp);
            }
        }

        for (PositionGoodsBean showLockGoodsBean : searchGoodsList) {
            // Show-lock is set when the copy has at least one collected same-SKU sibling; the copy
            // itself is one element, so a lone SKU gets false.
            showLockGoodsBean.setShowLock(searchGoodsList.size() > 1);
        }


        if (!isExistBatchNo) {
            //没有可继续累加的记录，新增一条放到最前面
            goodsSubmitData.setLocked(false);
            goodsSubmitData.setCount(submitCount);
            goodsSubmitData.setShouldCheckCount(goodsSubmitData.getAvailableStock());
            // Example: scanning 2 of a SKU with no open entry inserts a copy at index 0 with count
            // 2 and shouldCheckCount equal to its available stock.
            goodsList.add(0, goodsSubmitData);
            setFocuseIndex(0);

        } else {
            if (goodsList.size() > 1) {
                PositionGoodsBean lastBean = goodsList.get(0);
                // A different front entry that is exactly full goes to the end, then the match
                // moves to the front. Example: [A full, B 1 of 5] with B matched gives [B, A].
                if (lastBean != searchBean) {
                    if (lastBean.getCount() == NumberUtil.parseFloat(lastBean.getAvailableStock())) {
                        goodsList.remove(lastBean);
                        goodsList.add(lastBean);
                    }

                }

                goodsList.remove(searchBean);
                goodsList.add(0, searchBean);

            }

            // Counts are summed through DoubleUtil; the serial array and recommended position are
            // replaced, while the serial list is appended to.
            searchBean.setCount(DoubleUtil.doubleAdd(searchBean.getCount(), submitCount));
            searchBean.setSnArray(goodsBean.getSnArray());
            searchBean.setRecommendPostionId(goodsBean.getRecommendPostionId());
            searchBean.setRecommendPostionName(goodsBean.getRecommendPostionName());
            if (goodsBean.getSnList() != null) {
                List<SerialAndSerial2Bean> snList;
                if (searchBean.getSnList() != null) {
                    snList = searchBean.getSnList();
                } else {
                    snList = new ArrayList<>();
                }
                snList.addAll(goodsBean.getSnList());
                searchBean.setSnList(snList);
            }


            // Example: count 4, stock "5", submit 1 gives 5, so the entry locks; any other total
            // unlocks it.
            if (searchBean.getCount() == NumberUtil.parseFloat(searchBean.getAvailableStock())) {
                //当数量相等的时候，自动锁定
                searchBean.setLocked(true);
            } else {
                searchBean.setLocked(false);
            }
        }

        // The caller's bean keeps the remainder as text, so its next call starts from the reduced
        // stock.
        goodsBean.setAvailableStock(DoubleUtil.sub(NumberUtil.parseDouble(goodsBean.getAvailableStock()), submitCount) + "");

    }

    /**
     * 商品锁定
     *
     * @param index 操作指定的商品信息index
     */
    public void changeLock(int index) {
        // Out-of-range indexes, including the -1 default focus, do nothing.
        if (index < 0 || index >= goodsList.size()) {
            return;
        }
        PositionGoodsBean goodsBean = goodsList.get(index);
        goodsBean.setLocked(!goodsBean.isLocked());
        // Every entry with the same barcode but a different batch (null and empty treated alike)
        // is locked; entries of the same batch keep their state.
        for (PositionGoodsBean poitionGoods : goodsList) {
            if (poitionGoods.getSkuBarcode().equals(goodsBean.getSkuBarcode())) {
                String poitionGoodsBatchNo = TextUtils.isEmpty(poitionGoods.getBatchNo()) ? "" : poitionGoods.getBatchNo();
                if (!poitionGoodsBatchNo.equals(TextUtils.isEmpty(goodsBean.getBatchNo()) ? "" : goodsBean.getBatchNo())) {
                    poitionGoods.setLocked(true);
                }
            }

        }
    }


    /**
     * 给手选的商品自动推荐批次
     */
    public PositionGoodsBean suggestBatchNo(PositionGoodsBean goodsBean) {
        for (PositionGoodsBean poitionGoods : goodsList) {
            if (!TextUtils.isEmpty(goodsBean.getSkuBarcode())) {
                // Only the text before the first comma is used, and an empty barcode matches
                // nothing.
                String[] barCodeArr = goodsBean.getSkuBarcode().split(",");
                // Returns the first entry that passes equals against that text, is unlocked and is
                // still below its available stock; otherwise null.
                if (poitionGoods.equals(barCodeArr[0]) && !poitionGoods.isLocked() && poitionGoods.getCount() < NumberUtil.parseFloat(poitionGoods.getAvailableStock())) {
                    return poitionGoods;
                }
            }
        }
        return null;
    }

    public List<PositionGoodsBean> getGoodsList() {
        return goodsList;
    }


    /**
     * Small mutable pair used by initData to track the first batch and a counter for each barcode.
     */
    static class MEntry<K, V> {
        K key;
        V value;

        public K getKey() {
            return key;
        }

        public void setKey(K key) {
            this.key = key;
        }

        public V getValue() {
            return value;
        }

        public void setValue(V value) {
            this.value = value;
        }
    }
}
