/*
 * Logistic record of id, code and name that implements IItemName by returning logisticName from
 * getName, so code typed to that interface reads the logistic name.
 */
package df.jky.pda.common.bean;

public class ModifyLogisticBean implements IItemName {
    private String id;
    private String logisticCode;
    private String logisticName;

    public ModifyLogisticBean() {
    }

    public ModifyLogisticBean(String id, String logisticCode, String logisticName) {
        this.id = id;
        this.logisticCode = logisticCode;
        this.logisticName = logisticName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogisticCode() {
        return logisticCode;
    }

    public void setLogisticCode(String logisticCode) {
        this.logisticCode = logisticCode;
    }

    public String getLogisticName() {
        return logisticName;
    }

    public void setLogisticName(String logisticName) {
        this.logisticName = logisticName;
    }

    /**
     * getName and getLogisticName return the same field; there is no separate name field, so
     * renaming goes through setLogisticName and shows up in both.
     */
    @Override
    public String getName() {
        return logisticName;
    }
}
