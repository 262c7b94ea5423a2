/*
 * Holds the inventory settings that InventorySetCache writes to storage as JSON and
 * InventorySetActivity edits; a new instance starts with every flag false and both strings null.
 */
package df.jky.pda.common.function.inventory.bean;

public class InventorySetBean {

    /**
     * 盘点录入备注
     */
    private boolean inputRemark;
    /**
     * 启用多人盘点
     */
    private boolean openMultiPersonInventory;
    /**
     * 默认盘点方式
     */
    private String inventoryMode;
    /**
     * 盘点方式名称
     */
    private String inventoryModeTypeName;

    /**
     * 盘点录入库位
     */
    private boolean changePosition;

    public boolean isInputRemark() {
        return inputRemark;
    }

    public void setInputRemark(boolean inputRemark) {
        this.inputRemark = inputRemark;
    }

    /**
     * InventorySetCache reads this flag only to choose a default mode when inventoryMode is empty.
     */
    public boolean isOpenMultiPersonInventory() {
        return openMultiPersonInventory;
    }

    public void setOpenMultiPersonInventory(boolean openMultiPersonInventory) {
        this.openMultiPersonInventory = openMultiPersonInventory;
    }

    /**
     * Holds a fixed key such as "普通盘点" or "多人盘点", not a display label; the label is kept in
     * inventoryModeTypeName.
     */
    public String getInventoryMode() {
        return inventoryMode;
    }

    public void setInventoryMode(String inventoryMode) {
        this.inventoryMode = inventoryMode;
    }

    public String getInventoryModeTypeName() {
        return inventoryModeTypeName;
    }

    public void setInventoryModeTypeName(String inventoryModeTypeName) {
        this.inventoryModeTypeName = inventoryModeTypeName;
    }

    public boolean isChangePosition() {
        return changePosition;
    }

    public void setChangePosition(boolean changePosition) {
        this.changePosition = changePosition;
    }
}
