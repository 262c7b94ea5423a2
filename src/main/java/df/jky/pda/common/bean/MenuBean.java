/*
 * Name and value string pair that implements IHeadPopup, so it can be passed where that interface
 * is expected; both fields stay null unless set.
 */
package df.jky.pda.common.bean;

public class MenuBean implements IHeadPopup {
    private String name;
    private String value;

    public MenuBean() {
    }

    public MenuBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
