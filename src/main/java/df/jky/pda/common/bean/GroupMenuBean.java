/*
 * Menu entry holding a name, a groupTag string and a boolean check flag, all changed only through
 * plain setters.
 */
package df.jky.pda.common.bean;

public class GroupMenuBean {
    /**
     * Starts false; neither constructor sets it, so only setCheck changes it.
     */
    private boolean check;
    private String groupTag;
    private String name;

    public GroupMenuBean() {
    }

    /**
     * Takes name first, then groupTag; both are Strings, so swapped arguments compile and store
     * each value in the other field.
     */
    public GroupMenuBean(String name, String groupTag) {
        this.name = name;
        this.groupTag = groupTag;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getGroupTag() {
        return groupTag;
    }

    public void setGroupTag(String groupTag) {
        this.groupTag = groupTag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
