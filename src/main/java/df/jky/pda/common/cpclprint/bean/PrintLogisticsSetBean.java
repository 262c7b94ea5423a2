/*
 * Holds three independent boolean flags, each false until set; their names mirror the three toggle
 * buttons that TemplateSetActivity exposes.
 */
package df.jky.pda.common.cpclprint.bean;

public class PrintLogisticsSetBean {

    /**
     * logisticsOrder : true
     * cn : true
     * pdd : true
     */

    private boolean logisticsOrder;
    /**
     * No rule links the flags, so any combination is allowed.
     */
    private boolean cn;
    private boolean pdd;

    public boolean isLogisticsOrder() {
        return logisticsOrder;
    }

    public void setLogisticsOrder(boolean logisticsOrder) {
        this.logisticsOrder = logisticsOrder;
    }

    public boolean isCn() {
        return cn;
    }

    public void setCn(boolean cn) {
        this.cn = cn;
    }

    public boolean isPdd() {
        return pdd;
    }

    public void setPdd(boolean pdd) {
        this.pdd = pdd;
    }
}
