/*
 * Mutable record for one sku line tied to a boxId, holding sku, barcode, batch, position, count
 * and flags. It also holds a list of nested SnInoutListBean entries, each repeating sku, batch and
 * position alongside its own sn and sn2 values. The outer bean and each entry are filled and read
 * only through getters and setters. Nothing keeps the entries' skuId, batchNo or positionsId in
 * line with the outer bean's, so callers that need them to agree must set both.
 */
package df.jky.pda.common.bean;

import java.util.List;

public class BoxGoodsBean {
    private String batchNo;
    /**
     * boxCount is a double, so fractional counts are held, and it reads 0.0 when never set.
     */
    private double boxCount;
    private String boxId;
    private String goodsName;
    /**
     * isBatch and isSn are ints rather than booleans, so any int value is stored as given and both
     * start at 0.
     */
    private int isBatch;
    private int isSn;
    /**
     * orderGoods is a real boolean that defaults to false; its getter uses the isX form rather
     * than getX.
     */
    private boolean orderGoods;
    private String positionsId;
    private String positionsName;
    private String skuBarcode;
    private String skuId;
    private List<SnInoutListBean> snInoutList;

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public double getBoxCount() {
        return boxCount;
    }

    public void setBoxCount(double boxCount) {
        this.boxCount = boxCount;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(int isBatch) {
        this.isBatch = isBatch;
    }

    public int getIsSn() {
        return isSn;
    }

    public void setIsSn(int isSn) {
        this.isSn = isSn;
    }

    public boolean isOrderGoods() {
        return orderGoods;
    }

    public void setOrderGoods(boolean orderGoods) {
        this.orderGoods = orderGoods;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public List<SnInoutListBean> getSnInoutList() {
        return snInoutList;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later edits to that list are seen
     * through getSnInoutList; the field is null until set.
     */
    public void setSnInoutList(List<SnInoutListBean> snInoutList) {
        this.snInoutList = snInoutList;
    }

    public static class BatchBean {

    }

    public static class SnInoutListBean {
        private String batchNo;
        /**
         * isAvailable is held as a double rather than an int or boolean, and starts at 0.0.
         */
        private double isAvailable;
        private String positionsId;
        private String skuId;
        private String sn;
        private String sn2;

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public double getIsAvailable() {
            return isAvailable;
        }

        public void setIsAvailable(double isAvailable) {
            this.isAvailable = isAvailable;
        }

        public String getPositionsId() {
            return positionsId;
        }

        public void setPositionsId(String positionsId) {
            this.positionsId = positionsId;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getSn2() {
            return sn2;
        }

        public void setSn2(String sn2) {
            this.sn2 = sn2;
        }
    }
}
