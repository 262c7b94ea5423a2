/*
 * Extra request details that attach to a LogBean through its extraData field: context and error
 * ids, error type, result code, service type, url and duration. Every value is a string stored
 * unparsed.
 */
package df.jky.pda.common.uploadlog.bean;

public class LogExtraBean {
    private String contextId;
    /**
     * A string, not a number, so no unit or range is enforced here.
     */
    private String duration;
    private String errorId;
    private String errorType;
    private String resultCode;
    private String serviceType;
    private String url;

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getErrorId() {
        return errorId;
    }

    public void setErrorId(String errorId) {
        this.errorId = errorId;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
