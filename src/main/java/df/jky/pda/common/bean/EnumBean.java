/*
 * Pairs an enumCode string with an enumContent string, set and read through plain accessors with
 * no lookup or check.
 */
package df.jky.pda.common.bean;

public class EnumBean {
    private String enumCode;
    private String enumContent;

    public String getEnumCode() {
        return enumCode;
    }

    public void setEnumCode(String enumCode) {
        this.enumCode = enumCode;
    }

    public String getEnumContent() {
        return enumContent;
    }

    public void setEnumContent(String enumContent) {
        this.enumContent = enumContent;
    }
}
