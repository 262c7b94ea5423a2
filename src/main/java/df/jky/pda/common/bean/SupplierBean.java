/*
 * A supplier record with code, id and name, exposed to IHeadPopup through getName.
 */
package df.jky.pda.common.bean;

public class SupplierBean implements IHeadPopup {
    private String custvendCode;
    private String custvendId;
    private String custvendName;

    public String getCustvendCode() {
        return custvendCode;
    }

    public void setCustvendCode(String custvendCode) {
        this.custvendCode = custvendCode;
    }

    public String getCustvendId() {
        return custvendId;
    }

    public void setCustvendId(String custvendId) {
        this.custvendId = custvendId;
    }

    public String getCustvendName() {
        return custvendName;
    }

    public void setCustvendName(String custvendName) {
        this.custvendName = custvendName;
    }

    @Override
    public String getName() {
        return custvendName;
    }
}
