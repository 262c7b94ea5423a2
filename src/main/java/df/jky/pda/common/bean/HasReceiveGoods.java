/*
 * Groups goods lines under one stock-in record identified by an id and a number. The outer object
 * holds the record keys and a list of GoodsListBean lines. Each line also carries its own
 * stockinId field, which this class does not keep equal to the outer one. Received counts are kept
 * as strings.
 */
package df.jky.pda.common.bean;

import java.util.List;

public class HasReceiveGoods {
    private String stockinId;
    private String stockinNo;
    /**
     * Null until set. The getter returns the stored reference itself, so a caller that edits it
     * changes this object's list.
     */
    private List<GoodsListBean> goodsList;
    public String getStockinId() {
        return stockinId;
    }

    public void setStockinId(String stockinId) {
        this.stockinId = stockinId;
    }

    public String getStockinNo() {
        return stockinNo;
    }

    public void setStockinNo(String stockinNo) {
        this.stockinNo = stockinNo;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }


    /**
     * One goods line: SKU, related detail id, received count, unit and barcode data, plus an int
     * certification flag.
     */
    public static class GoodsListBean {
        private String skuId;
        private String relDetailid;
        /**
         * The received quantity is a string, so callers must parse it before adding or comparing.
         * It is null until set.
         */
        private String hadReceiveCount;
        private String unitName;
        private String skuBarcode;
        /**
         * newUnit sits beside unitName, and this class sets up no link between them.
         */
        private String newUnit;
        private String stockinId;
        /**
         * Primitive int, so it reads 0, not null, when never set.
         */
        private int isCertified;


        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getRelDetailid() {
            return relDetailid;
        }

        public void setRelDetailid(String relDetailid) {
            this.relDetailid = relDetailid;
        }

        public String getHadReceiveCount() {
            return hadReceiveCount;
        }

        public void setHadReceiveCount(String hadReceiveCount) {
            this.hadReceiveCount = hadReceiveCount;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getSkuBarcode() {
            return skuBarcode;
        }

        public void setSkuBarcode(String skuBarcode) {
            this.skuBarcode = skuBarcode;
        }

        public String getNewUnit() {
            return newUnit;
        }

        public void setNewUnit(String newUnit) {
            this.newUnit = newUnit;
        }

        public String getStockinId() {
            return stockinId;
        }

        public void setStockinId(String stockinId) {
            this.stockinId = stockinId;
        }

        public int getIsCertified() {
            return isCertified;
        }

        public void setIsCertified(int isCertified) {
            this.isCertified = isCertified;
        }
    }
}
