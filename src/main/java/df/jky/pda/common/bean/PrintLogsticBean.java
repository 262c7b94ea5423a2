/*
 * Wraps a single logistics mode string. The empty constructor leaves the mode null until it is
 * set.
 */
package df.jky.pda.common.bean;

public class PrintLogsticBean {
    private String logistics_mode;

    public PrintLogsticBean(String logistics_mode) {
        this.logistics_mode = logistics_mode;
    }

    public PrintLogsticBean() {
    }

    public String getLogistics_mode() {
        return logistics_mode;
    }

    public void setLogistics_mode(String logistics_mode) {
        this.logistics_mode = logistics_mode;
    }
}
