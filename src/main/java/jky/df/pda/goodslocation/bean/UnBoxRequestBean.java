/*
 * Holds one unboxing request as plain mutable fields, with no logic beyond getters and setters.
 * The top level pairs two BoxRequestBean values with two int flags. Each BoxRequestBean carries a
 * list of BoxDetailListBean lines, and each line can carry its own batch list and serial list. The
 * nesting is by reference only: getters return the stored objects and lists themselves, so a
 * caller that edits a returned list edits the request. Nothing here checks that the two boxes or
 * their lines agree.
 */
package jky.df.pda.goodslocation.bean;

import java.util.List;

/**
 * An unboxing request: the old box, the new box and the goods (with batches and serials) moved between them.
 */
public class UnBoxRequestBean {
    private BoxRequestBean newBoxRequest;
    /**
     * Reads 0 until setAutoBox is called, and isReturnStock behaves the same way; no range is
     * enforced, so any int set is returned unchanged.
     */
    private int autoBox;
    private int isReturnStock;
    private BoxRequestBean oldBoxRequest;

    public BoxRequestBean getNewBoxRequest() {
        return newBoxRequest;
    }

    public void setNewBoxRequest(BoxRequestBean newBoxRequest) {
        this.newBoxRequest = newBoxRequest;
    }

    public int getAutoBox() {
        return autoBox;
    }

    public void setAutoBox(int autoBox) {
        this.autoBox = autoBox;
    }

    public int getIsReturnStock() {
        return isReturnStock;
    }

    public void setIsReturnStock(int isReturnStock) {
        this.isReturnStock = isReturnStock;
    }

    public BoxRequestBean getOldBoxRequest() {
        return oldBoxRequest;
    }

    public void setOldBoxRequest(BoxRequestBean oldBoxRequest) {
        this.oldBoxRequest = oldBoxRequest;
    }

    /**
     * One goods line inside a box request. It declares only the ten-argument constructor, so Java
     * supplies no no-argument one and every new line must come through that constructor; batchList
     * and snList stay null until their setters run.
     */
    public static class BoxDetailListBean {
        private String goodsName;
        private String goodsNo;
        private String price;
        private String skuBarcode;
        private String skuName;
        private String weight;
        private String unit;
        private List<BoxDetailListBean.BatchListBean> batchList;
        /**
         * boxCount and splitCount are doubles here, while BatchListBean.splitCount and
         * BoxRequestBean.boxCount hold their counts as String, so moving a count between levels
         * needs an explicit format or parse.
         */
        private double boxCount;
        private String skuId;
        private List<BoxBean.SnBean> snList;
        private double splitCount;

        /**
         * Arguments run in a different order from the fields: the two doubles come first, then
         * eight Strings in the order goodsName, goodsNo, price, skuBarcode, skuId, skuName,
         * weight, unit. Since all eight share one type, a swap compiles silently; for example,
         * passing the sku name fifth and the sku id sixth stores the name as skuId.
         */
        public BoxDetailListBean(double boxCount, double splitCount, String goodsName, String goodsNo, String price, String skuBarcode, String skuId, String skuName, String weight, String unit) {
            this.boxCount = boxCount;
            this.splitCount = splitCount;
            this.goodsName = goodsName;
            this.goodsNo = goodsNo;
            this.price = price;
            this.skuBarcode = skuBarcode;
            this.skuId = skuId;
            this.skuName = skuName;
            this.weight = weight;
            this.unit = unit;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsNo() {
            return goodsNo;
        }

        public void setGoodsNo(String goodsNo) {
            this.goodsNo = goodsNo;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSkuBarcode() {
            return skuBarcode;
        }

        public void setSkuBarcode(String skuBarcode) {
            this.skuBarcode = skuBarcode;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        /**
         * Batch details of one goods line, all kept as String. It has no constructor of its own,
         * so a new instance has every field null until set, and dates and shelf life are stored as
         * text with no format check.
         */
        public static class BatchListBean {
            /**
             * Per-batch split count as text, apart from the double splitCount of the enclosing
             * line; the two are separate values and setting one never changes the other.
             */
            private String splitCount;
            private String batchAmount;
            private String batchNo;
            private String expireDate;
            private String productDate;
            private String shelfLife;
            private String shelfLifeUnit;

            public String getSplitCount() {
                return splitCount;
            }

            public void setSplitCount(String splitCount) {
                this.splitCount = splitCount;
            }

            public String getBatchAmount() {
                return batchAmount;
            }

            public void setBatchAmount(String batchAmount) {
                this.batchAmount = batchAmount;
            }

            public String getBatchNo() {
                return batchNo;
            }

            public void setBatchNo(String batchNo) {
                this.batchNo = batchNo;
            }

            public String getExpireDate() {
                return expireDate;
            }

            public void setExpireDate(String expireDate) {
                this.expireDate = expireDate;
            }

            public String getProductDate() {
                return productDate;
            }

            public void setProductDate(String productDate) {
                this.productDate = productDate;
            }

            public String getShelfLife() {
                return shelfLife;
            }

            public void setShelfLife(String shelfLife) {
                this.shelfLife = shelfLife;
            }

            public String getShelfLifeUnit() {
                return shelfLifeUnit;
            }

            public void setShelfLifeUnit(String shelfLifeUnit) {
                this.shelfLifeUnit = shelfLifeUnit;
            }
        }

        public List<BoxDetailListBean.BatchListBean> getBatchList() {
            return batchList;
        }

        public void setBatchList(List<BoxDetailListBean.BatchListBean> batchList) {
            this.batchList = batchList;
        }

        public double getBoxCount() {
            return boxCount;
        }

        public void setBoxCount(double boxCount) {
            this.boxCount = boxCount;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public List<BoxBean.SnBean> getSnList() {
            return snList;
        }

        public void setSnList(List<BoxBean.SnBean> snList) {
            this.snList = snList;
        }

        public double getSplitCount() {
            return splitCount;
        }

        public void setSplitCount(double splitCount) {
            this.splitCount = splitCount;
        }
    }

    /**
     * One side of the unboxing, with its owner, warehouse and position. It has only the implicit
     * no-argument constructor, so every String and list starts null and the three int flags start
     * at 0 until set.
     */
    public static class BoxRequestBean {
        private String boxId;
        private String positionsId;
        private String boxCount;
        /**
         * Stored and returned by reference: adding lines to the list from getBoxDetailList changes
         * this request without a setter call, and an unset list stays null.
         */
        private List<BoxDetailListBean> boxDetailList;
        private String boxNo;
        /**
         * isAuto, isBatchMix and isGoodMix are bare int flags with no range checks; this class
         * attaches no meaning to their values.
         */
        private int isAuto;
        private int isBatchMix;
        private int isGoodMix;
        private String operateFrom;
        private String ownerId;
        private String ownerName;
        private String warehouseId;
        private String warehouseName;

        public String getBoxId() {
            return boxId;
        }

        public void setBoxId(String boxId) {
            this.boxId = boxId;
        }

        public String getPositionsId() {
            return positionsId;
        }

        public void setPositionsId(String positionsId) {
            this.positionsId = positionsId;
        }

        public String getBoxCount() {
            return boxCount;
        }

        public void setBoxCount(String boxCount) {
            this.boxCount = boxCount;
        }

        public List<BoxDetailListBean> getBoxDetailList() {
            return boxDetailList;
        }

        public void setBoxDetailList(List<BoxDetailListBean> boxDetailList) {
            this.boxDetailList = boxDetailList;
        }

        public String getBoxNo() {
            return boxNo;
        }

        public void setBoxNo(String boxNo) {
            this.boxNo = boxNo;
        }

        public int getIsAuto() {
            return isAuto;
        }

        public void setIsAuto(int isAuto) {
            this.isAuto = isAuto;
        }

        public int getIsBatchMix() {
            return isBatchMix;
        }

        public void setIsBatchMix(int isBatchMix) {
            this.isBatchMix = isBatchMix;
        }

        public int getIsGoodMix() {
            return isGoodMix;
        }

        public void setIsGoodMix(int isGoodMix) {
            this.isGoodMix = isGoodMix;
        }

        public String getOperateFrom() {
            return operateFrom;
        }

        public void setOperateFrom(String operateFrom) {
            this.operateFrom = operateFrom;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }

        public String getWarehouseId() {
            return warehouseId;
        }

        public void setWarehouseId(String warehouseId) {
            this.warehouseId = warehouseId;
        }

        public String getWarehouseName() {
            return warehouseName;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }
    }
}
