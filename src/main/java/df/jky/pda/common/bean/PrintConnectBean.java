/*
 * Holds one int code, which reads 0 until setCode is called.
 */
package df.jky.pda.common.bean;

public class PrintConnectBean {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
