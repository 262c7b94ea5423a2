/*
 * Carries one request of a warehouse, owner and position name together with the SKU and batch
 * pairs to check against that position; the constructor fills every field, the setters can replace
 * them later, and the list kept is the same reference that was passed in.
 */
package jky.df.pda.goodslocation.bean;

import java.util.List;

public class CheckPositionMixReqBean {

    private String warehouseId;
    private String ownerId;
    private String positionsName;
    private List<StockPositionGoodsBean> goodsList;

    /**
     * Only constructor, so no instance exists without all four arguments, though any of them may
     * still be null.
     */
    public CheckPositionMixReqBean(String warehouseId, String ownerId, String positionsName, List<StockPositionGoodsBean> goodsList) {
        this.warehouseId = warehouseId;
        this.ownerId = ownerId;
        this.positionsName = positionsName;
        this.goodsList = goodsList;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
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

    public List<StockPositionGoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<StockPositionGoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * One SKU and batch pair; it too has only its two-argument constructor.
     */
    public static class StockPositionGoodsBean {
        private String skuId;
        private String batchNo;

        public StockPositionGoodsBean(String skuId, String batchNo) {
            this.skuId = skuId;
            this.batchNo = batchNo;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }
    }
}
