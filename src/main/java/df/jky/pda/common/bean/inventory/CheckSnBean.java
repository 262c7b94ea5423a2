/*
 * Holds one serial-number string behind a plain getter and setter, without checks.
 */
package df.jky.pda.common.bean.inventory;

public class CheckSnBean {
    private String serialNo;

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
