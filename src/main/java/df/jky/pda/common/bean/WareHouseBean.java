/*
 * Describes a warehouse and exposes its name to header popups through getName. Identity rests on
 * warehouseId alone: equals and hashCode both ignore the name, type, class and logic-warehouse
 * fields, so two beans with the same id count as equal in sets and maps. The remaining fields are
 * plain state set through their setters.
 */
package df.jky.pda.common.bean;

import java.util.Arrays;

public class WareHouseBean implements IHeadPopup {

    private String warehouseId;
    private String warehouseName;
    private String warehouseCompanyId;
    private String warehouseTypeCode;
    private String warehouseCategoryType;
    private String warehouseClassId;// 1. 本仓，0.普通销售退货仓。2. 次品仓， 3.平台次品仓
    private String logicWarehouseIds;//逻辑仓Id，英文逗号分割
    private String logicWarehouseNames;//逻辑仓名称

    /**
     * 是否启用库位库存
     */
    private int isPositonStock;

    /**
     * This is an int flag rather than a boolean, and it stays 0 until setIsPositonStock is called.
     */
    public int getIsPositonStock() {
        return isPositonStock;
    }

    public void setIsPositonStock(int isPositonStock) {
        this.isPositonStock = isPositonStock;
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

    /**
     * The popup interface reads the display text here. It returns warehouseName, so it is null
     * until setWarehouseName is called.
     */
    @Override
    public String getName() {
        return warehouseName;
    }

    public String getWarehouseCompanyId() {
        return warehouseCompanyId;
    }

    public void setWarehouseCompanyId(String warehouseCompanyId) {
        this.warehouseCompanyId = warehouseCompanyId;
    }

    public String getWarehouseTypeCode() {
        return warehouseTypeCode;
    }

    public void setWarehouseTypeCode(String warehouseTypeCode) {
        this.warehouseTypeCode = warehouseTypeCode;
    }

    public String getWarehouseCategoryType() {
        return warehouseCategoryType;
    }

    public void setWarehouseCategoryType(String warehouseCategoryType) {
        this.warehouseCategoryType = warehouseCategoryType;
    }

    public String getWarehouseClassId() {
        return warehouseClassId;
    }

    public void setWarehouseClassId(String warehouseClassId) {
        this.warehouseClassId = warehouseClassId;
    }

    public String getLogicWarehouseIds() {
        return logicWarehouseIds;
    }

    public void setLogicWarehouseIds(String logicWarehouseIds) {
        this.logicWarehouseIds = logicWarehouseIds;
    }

    public String getLogicWarehouseNames() {
        return logicWarehouseNames;
    }

    public void setLogicWarehouseNames(String logicWarehouseNames) {
        this.logicWarehouseNames = logicWarehouseNames;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain WareHouseBean, even when both have the same id.
        if (o == null || getClass() != o.getClass()) return false;

        WareHouseBean that = (WareHouseBean) o;

        // a bean without a warehouse id never equals another instance
        return warehouseId != null && warehouseId.equals(that.warehouseId);
    }

    @Override
    public int hashCode() {
        // This hashes only warehouseId, which keeps it consistent with equals. A null id hashes to
        // 31, since Arrays.hashCode gives 31*1+0 for a single null element.
        return Arrays.hashCode(new Object[]{warehouseId});
    }
}
