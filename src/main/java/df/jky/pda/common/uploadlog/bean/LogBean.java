/*
 * Plain data holder for one log entry: where it came from (client, device, host, terminal, member
 * and user), its text, a timestamp kept as a string and an optional LogExtraBean of request
 * details. Every field is stored as given, without checks.
 */
package df.jky.pda.common.uploadlog.bean;

public class LogBean {
    private String clientId;
    private String content;
    private String device;
    /**
     * A nested object rather than flat fields; it stays null unless setExtraData is called.
     */
    private LogExtraBean extraData;
    private String hostIp;
    private String memberName;
    private String terminal;
    /**
     * Kept as text, so its format is whatever the writer puts in; nothing here parses or orders
     * it.
     */
    private String timestamp;
    private String userName;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public LogExtraBean getExtraData() {
        return extraData;
    }

    public void setExtraData(LogExtraBean extraData) {
        this.extraData = extraData;
    }

    public String getHostIp() {
        return hostIp;
    }

    public void setHostIp(String hostIp) {
        this.hostIp = hostIp;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
