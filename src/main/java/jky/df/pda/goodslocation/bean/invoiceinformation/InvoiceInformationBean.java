/*
 * Holds one toggleable entry as mutable fields: a tag and a name as String, and a check flag that
 * is false until setCheck changes it.
 */
package jky.df.pda.goodslocation.bean.invoiceinformation;

/**
 * One entry of the check-out page's shown-information setting.
 */
public class InvoiceInformationBean {
    private String groupTag;
    private boolean check;
    private String groupName;

    public String getGroupTag() {
        return groupTag;
    }

    public void setGroupTag(String groupTag) {
        this.groupTag = groupTag;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
