/*
 * Wraps one LogBean with an integer log type; the two-argument constructor takes the type first.
 * With the no-argument constructor the type is 0 and the data null.
 */
package df.jky.pda.common.uploadlog.bean;

public class UploadLogBean {
    private LogBean logData;
    private int logType;

    public UploadLogBean() {
    }

    public UploadLogBean(int logType, LogBean logData) {
        this.logType = logType;
        this.logData = logData;
    }

    public LogBean getLogData() {
        return logData;
    }

    public void setLogData(LogBean logData) {
        this.logData = logData;
    }

    public int getLogType() {
        return logType;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }
}
