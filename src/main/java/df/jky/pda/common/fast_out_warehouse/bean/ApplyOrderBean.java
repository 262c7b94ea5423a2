/*
 * Holds the summary fields of one order as plain strings plus an int status; every getter returns
 * exactly what its setter last stored, with no parsing or checks.
 */
package df.jky.pda.common.fast_out_warehouse.bean;

public class ApplyOrderBean {
    /**
     * Kept as a String, so no date format is enforced here; any date handling needs its own
     * parsing.
     */
    private String auditDate;
    private String auditUserName;
    private String outNo;
    /**
     * Defaults to 0 when never set; the class attaches no meaning to particular values.
     */
    private int outStatus;
    private String outTypeName;
    private String relDataId;
    private String vendName;

    public String getAuditDate() {
        return auditDate;
    }

    public void setAuditDate(String auditDate) {
        this.auditDate = auditDate;
    }

    public String getAuditUserName() {
        return auditUserName;
    }

    public void setAuditUserName(String auditUserName) {
        this.auditUserName = auditUserName;
    }

    public String getOutNo() {
        return outNo;
    }

    public void setOutNo(String outNo) {
        this.outNo = outNo;
    }

    public int getOutStatus() {
        return outStatus;
    }

    public void setOutStatus(int outStatus) {
        this.outStatus = outStatus;
    }

    public String getOutTypeName() {
        return outTypeName;
    }

    public void setOutTypeName(String outTypeName) {
        this.outTypeName = outTypeName;
    }

    public String getRelDataId() {
        return relDataId;
    }

    public void setRelDataId(String relDataId) {
        this.relDataId = relDataId;
    }

    public String getVendName() {
        return vendName;
    }

    public void setVendName(String vendName) {
        this.vendName = vendName;
    }
}
