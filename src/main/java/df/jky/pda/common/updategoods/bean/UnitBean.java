/*
 * A unit's display name with its code; getName reads the name field, so the bean serves directly
 * as an IItemName.
 */
package df.jky.pda.common.updategoods.bean;

import df.jky.pda.common.bean.IItemName;

public class UnitBean implements IItemName {
    private String name;
    private String unitCode;

    public UnitBean() {
    }

    /**
     * Takes the name first and the code second.
     */
    public UnitBean(String name, String unitCode) {
        this.name = name;
        this.unitCode = unitCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }
}
