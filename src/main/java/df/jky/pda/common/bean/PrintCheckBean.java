/*
 * Holds two print choices as strings, one for the order and one for the express label. Both are
 * null until set, so callers must handle null explicitly.
 */
package df.jky.pda.common.bean;

public class PrintCheckBean {
    private String isPrintOrder;
    private String isPrintExpress;

    public String getIsPrintOrder() {
        return isPrintOrder;
    }

    public void setIsPrintOrder(String isPrintOrder) {
        this.isPrintOrder = isPrintOrder;
    }

    public String getIsPrintExpress() {
        return isPrintExpress;
    }

    public void setIsPrintExpress(String isPrintExpress) {
        this.isPrintExpress = isPrintExpress;
    }
}
