/*
 * Pairs an errMsg string with a no string; both start null and change only through their setters.
 */
package df.jky.pda.common.bean;

public class LackStockResult {
    private String errMsg;
    private String no;

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }
}
