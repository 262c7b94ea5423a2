/*
 * Pairs a bill type with a list of bill ids, stored and returned by reference with no check for
 * duplicates or null.
 */
package df.jky.pda.common.bean.print;

import java.util.List;

public class PrintRepeatLogBean {
    private List<String> billIdList;
    private String billType;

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
}
