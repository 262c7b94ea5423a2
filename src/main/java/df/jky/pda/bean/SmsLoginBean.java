/*
 * Carries one login result in flat form: tokens, member and user ids and names, hosts and account
 * environment. Unlike V5LoginBean, it has no nested parts and no apiHost, spaceHost, group_id,
 * type or code-notify fields, so code written against one shape cannot read the other.
 */
package df.jky.pda.bean;

/**
 * Flat login result sent by the WeChat QR-code login poll.
 */
public class SmsLoginBean {
    /**
     * Names mix snake_case and camelCase (realName, hostIp, webSocket, pddHost, platCode,
     * softVersion). A parser that matches by field name, as Gson does, leaves any renamed field
     * null.
     */
    private String access_token;
    private String refresh_token;
    private String member_id;
    /**
     * user_id is the same field name that RefreshLoginBean uses.
     */
    private String user_id;
    private String user_name;
    private String realName;
    private String member_name;
    /**
     * These four host values match the HostBean fields of the same names in V5LoginBean.
     */
    private String host;
    private String hostIp;
    private String webSocket;
    private String pddHost;
    /**
     * environment, platCode and softVersion match EnvironmentBean in V5LoginBean, but there is no
     * type field here.
     */
    private String environment;
    private String platCode;
    private String softVersion;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHostIp() {
        return hostIp;
    }

    public void setHostIp(String hostIp) {
        this.hostIp = hostIp;
    }

    public String getWebSocket() {
        return webSocket;
    }

    public void setWebSocket(String webSocket) {
        this.webSocket = webSocket;
    }

    public String getPddHost() {
        return pddHost;
    }

    public void setPddHost(String pddHost) {
        this.pddHost = pddHost;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getPlatCode() {
        return platCode;
    }

    public void setPlatCode(String platCode) {
        this.platCode = platCode;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }
}
