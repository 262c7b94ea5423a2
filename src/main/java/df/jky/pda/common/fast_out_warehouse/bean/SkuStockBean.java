/*
 * Lists, for one SKU id, a set of stock position entries, each with a batch, an owner id, a
 * position name and an available value; values are stored only, never summed or checked.
 */
package df.jky.pda.common.fast_out_warehouse.bean;

import java.util.List;

public class SkuStockBean {
    private String skuId;
    /**
     * Null until set and returned as the same reference; nothing checks that entries belong to
     * skuId.
     */
    private List<SkuStockPositionBean> stockPositionList;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public List<SkuStockPositionBean> getStockPositionList() {
        return stockPositionList;
    }

    public void setStockPositionList(List<SkuStockPositionBean> stockPositionList) {
        this.stockPositionList = stockPositionList;
    }

    public static class SkuStockPositionBean {
        /**
         * Kept as a String rather than a number, so totals or comparisons need a conversion first,
         * and text that is not numeric is stored without complaint.
         */
        private String available;
        private String batchNo;
        private String ownerId;
        private String positionsName;

        public String getAvailable() {
            return available;
        }

        public void setAvailable(String available) {
            this.available = available;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public String getPositionsName() {
            return positionsName;
        }

        public void setPositionsName(String positionsName) {
            this.positionsName = positionsName;
        }
    }
}
