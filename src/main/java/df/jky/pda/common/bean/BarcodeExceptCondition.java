/*
 * Groups owner, warehouse and module ids as one condition object; all three start null and are
 * only set or read through the plain accessors below.
 */
package df.jky.pda.common.bean;

public class BarcodeExceptCondition {
    private String ownerId;
    private String wareId;
    private String moduleId;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getWareId() {
        return wareId;
    }

    public void setWareId(String wareId) {
        this.wareId = wareId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }
}
