/*
 * Holds one grouping condition: a name, a tag and a checked flag. getName answers the group name,
 * so the bean can stand wherever an IGroupData is expected.
 */
package df.jky.pda.common.groupingcondition.bean;

import df.jky.pda.common.groupingcondition.IGroupData;

public class GroupingConditionBean implements IGroupData {
    /**
     * Checked state; false when the no-argument constructor is used.
     */
    private boolean check;
    private String groupName;
    private String groupTag;

    public GroupingConditionBean() {
    }

    public GroupingConditionBean(String groupName, String groupTag, boolean check) {
        this.groupName = groupName;
        this.groupTag = groupTag;
        this.check = check;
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

    public String getGroupTag() {
        return groupTag;
    }

    public void setGroupTag(String groupTag) {
        this.groupTag = groupTag;
    }

    /**
     * Returns the same field as getGroupName, so setGroupName also changes what this reports.
     */
    @Override
    public String getName() {
        return groupName;
    }
}
