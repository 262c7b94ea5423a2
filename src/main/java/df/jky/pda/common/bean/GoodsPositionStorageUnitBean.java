/*
 * Mutable holder that pairs owner, warehouse, SKU and position ids, all kept as strings, with a
 * list of batch-number and storage-unit pairs. Each field is read and written through plain
 * accessors with no validation or defaults. Every field is an object type, so it stays null until
 * its setter runs.
 */
package df.jky.pda.common.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsPositionStorageUnitBean {
    private String ownerId;

    private String warehouseId;

    private String skuId;

    private String positionsId;

    /**
     * May be null. The getter returns the same list reference the setter received, so edits made
     * through either side are shared.
     */
    private List<BatchNoStorageUnitListBean> batchNoStorageUnitList;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public List<BatchNoStorageUnitListBean> getBatchNoStorageUnitList() {
        return batchNoStorageUnitList;
    }

    public void setBatchNoStorageUnitList(List<BatchNoStorageUnitListBean> batchNoStorageUnitList) {
        this.batchNoStorageUnitList = batchNoStorageUnitList;
    }

    /**
     * Static nested holder for one batch number and its storage unit. It implements Serializable,
     * while the enclosing class does not.
     */
    public static class BatchNoStorageUnitListBean implements Serializable{
        private String batchNo;
        private String storageUnit;

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public String getStorageUnit() {
            return storageUnit;
        }

        public void setStorageUnit(String storageUnit) {
            this.storageUnit = storageUnit;
        }
    }
}
