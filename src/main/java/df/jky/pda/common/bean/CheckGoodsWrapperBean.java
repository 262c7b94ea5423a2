/*
 * Pairs an int type with a text payload in rawJson; no method parses rawJson or checks it against
 * type.
 */
package df.jky.pda.common.bean;

public class CheckGoodsWrapperBean {
    private String rawJson;
    private int type;

    public String getRawJson() {
        return rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
