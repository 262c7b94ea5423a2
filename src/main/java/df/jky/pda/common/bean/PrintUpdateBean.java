/*
 * Mutable request made of a list of bill ids plus billType, operator, printType and userId
 * strings.
 */
package df.jky.pda.common.bean;

import java.util.List;

public class PrintUpdateBean {
    /**
     * Null until set; the getter and setter share the list reference, so a caller changing the
     * list afterward also changes what this bean holds.
     */
    private List<String> billIdList;
    private String billType;
    private String operator;
    /**
     * A String here, unlike the int printType of PrintLabelBean.
     */
    private String printType;
    private String userId;

    public List<String> getBillIdList() {
        return billIdList;
    }

    public void setBillIdList(List<String> billIdList) {
        this.billIdList = billIdList;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getPrintType() {
        return printType;
    }

    public void setPrintType(String printType) {
        this.printType = printType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
