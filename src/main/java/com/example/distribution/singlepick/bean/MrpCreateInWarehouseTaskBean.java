/*
 * Builds the request for creating an in-warehouse processing task, filled only through setters
 * with no getters. The outer object holds three lists: the chosen procedure ids, the finished
 * goods entries built from GoodsBean, and the material entries built from MaterialBean. Both
 * nested static classes are also write-only, so every value in an entry comes from its setters.
 */
package com.example.distribution.singlepick.bean;

import java.util.List;

/**
 * Request creating an in-warehouse processing task: the chosen procedures, the finished goods
 * (one entry) and the materials taken for it.
 */
public class MrpCreateInWarehouseTaskBean {
    /**
     * Ids of the procedures picked for the task; the setter keeps the given list, not a copy.
     */
    private List<Long> procedureIds;
    private List<GoodsBean> procedureTaskInwareCreateDTOList;
    private List<MaterialBean> applyStockInwareDetailCreateDTOList;

    public void setProcedureIds(List<Long> procedureIds) {
        this.procedureIds = procedureIds;
    }

    /**
     * Like the other two setters, keeps a reference to the caller's list, so entries added to that
     * list afterwards still end up in this request.
     */
    public void setProcedureTaskInwareCreateDTOList(List<GoodsBean> procedureTaskInwareCreateDTOList) {
        this.procedureTaskInwareCreateDTOList = procedureTaskInwareCreateDTOList;
    }

    public void setApplyStockInwareDetailCreateDTOList(List<MaterialBean> applyStockInwareDetailCreateDTOList) {
        this.applyStockInwareDetailCreateDTOList = applyStockInwareDetailCreateDTOList;
    }

    /**
     * The finished goods of the task and the order line it is made for.
     */
    public static class GoodsBean {
        /**
         * Primitive long, so an unset cargo space id reads as 0 rather than null.
         */
        private long cargoSpaceId;
        private String cargoSpaceName;
        /**
         * Boxed Long, left null until set, while cargoSpaceId and relateDetailId are primitives.
         */
        private Long erpSkuId;
        private String productName;
        private String productSkuBarcode;
        private String productSkuName;
        private String productSn;
        /**
         * Quantity of finished goods as a double, 0.0 until set.
         */
        private double qty;
        /**
         * relateBillSn, relateDetailId and relateTypeSn tie the task to its order line;
         * relateTypeSn is a plain int that stays 0 until set.
         */
        private String relateBillSn;
        private long relateDetailId;
        private int relateTypeSn;
        private String originalBillSn;
        private String unitName;
        /**
         * Boxed Long here, whereas MaterialBean.warehouseId is a primitive long, so an unset value
         * is null here and 0 there.
         */
        private Long warehouseId;
        private String warehouseName;

        public void setCargoSpaceId(long cargoSpaceId) {
            this.cargoSpaceId = cargoSpaceId;
        }

        public void setCargoSpaceName(String cargoSpaceName) {
            this.cargoSpaceName = cargoSpaceName;
        }

        public void setErpSkuId(Long erpSkuId) {
            this.erpSkuId = erpSkuId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductSkuBarcode(String productSkuBarcode) {
            this.productSkuBarcode = productSkuBarcode;
        }

        public void setProductSkuName(String productSkuName) {
            this.productSkuName = productSkuName;
        }

        public void setProductSn(String productSn) {
            this.productSn = productSn;
        }

        public void setQty(double qty) {
            this.qty = qty;
        }

        public void setRelateBillSn(String relateBillSn) {
            this.relateBillSn = relateBillSn;
        }

        public void setRelateDetailId(long relateDetailId) {
            this.relateDetailId = relateDetailId;
        }

        public void setRelateTypeSn(int relateTypeSn) {
            this.relateTypeSn = relateTypeSn;
        }

        public void setOriginalBillSn(String originalBillSn) {
            this.originalBillSn = originalBillSn;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public void setWarehouseId(Long warehouseId) {
            this.warehouseId = warehouseId;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }
    }

    /**
     * A material taken from stock for the task.
     */
    public static class MaterialBean {
        /**
         * Boxed like GoodsBean.erpSkuId, so null until set.
         */
        private Long erpSkuId;
        private long positionId;
        private String positionName;
        /**
         * qtyApply and qtyNeed are separate doubles, each set by its own setter; nothing in the
         * class ties one to the other.
         */
        private double qtyApply;
        private double qtyNeed;
        private String qtyUnitName;
        /**
         * Primitive long, staying 0 when setWarehouseId is never called.
         */
        private long warehouseId;
        private String warehouseName;

        public void setErpSkuId(Long erpSkuId) {
            this.erpSkuId = erpSkuId;
        }

        public void setPositionId(long positionId) {
            this.positionId = positionId;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        public void setQtyApply(double qtyApply) {
            this.qtyApply = qtyApply;
        }

        public void setQtyNeed(double qtyNeed) {
            this.qtyNeed = qtyNeed;
        }

        public void setQtyUnitName(String qtyUnitName) {
            this.qtyUnitName = qtyUnitName;
        }

        public void setWarehouseId(long warehouseId) {
            this.warehouseId = warehouseId;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }
    }
}
