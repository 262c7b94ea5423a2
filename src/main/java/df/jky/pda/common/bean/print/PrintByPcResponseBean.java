/*
 * Holds a numeric code and a message string; code reads 0 when never set, and neither field is
 * checked.
 */
package df.jky.pda.common.bean.print;

public class PrintByPcResponseBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
