/*
 * Holds name, text and value strings and implements IHeadPopup. All three are plain fields with
 * getters and setters, and nothing links one to another.
 */
package df.jky.pda.common.bean;

public class ErpDictionaryBean implements IHeadPopup {
    private String name;
    private String text;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
