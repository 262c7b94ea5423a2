/*
 * Plain bean of the signed-in user's identity, tokens and server addresses. Every field is a
 * string with no default, so any field that is never set stays null. The accessors pass values
 * through unchanged and keep the fields' snake_case names, such as getAccess_token, so callers use
 * those exact names.
 */
package df.jky.pda.bean;

public class UserInfoBean {
    private String user_id;
    private String user_name;
    private String realName;
    private String member_id;
    private String group_id;
    private String hostIp;
    /**
     * Both tokens are stored exactly as given; nothing here checks their format or expiry.
     */
    private String access_token;
    private String refresh_token;
    private String host;
    private String member_name;
    private String webSocket;
    private String environment;
    /**
     * pddHost, apiHost and spaceHost are independent strings, and setting one never fills another.
     */
    private String pddHost;
    private String apiHost;
    private String spaceHost;
    /**
     * 0:吉客云
     * 1:智能云(优码)
     * */
    private String platCode;
    //安卓客户端版本
    private String softVersion;

    /**
     * The accessors are ordered differently from the fields, but each reads or writes only its own
     * field.
     */
    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getHostIp() {
        return hostIp;
    }

    public void setHostIp(String hostIp) {
        this.hostIp = hostIp;
    }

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

    /**
     * Only the getter of host is marked deprecated, not setHost, so the value can still be written
     * while each read raises a deprecation warning.
     */
    @Deprecated
    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getWebSocket() {
        return webSocket;
    }

    public void setWebSocket(String webSocket) {
        this.webSocket = webSocket;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getPddHost() {
        return pddHost;
    }

    public void setPddHost(String pddHost) {
        this.pddHost = pddHost;
    }

    public String getApiHost() {
        return apiHost;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    public String getSpaceHost() {
        return spaceHost;
    }

    public void setSpaceHost(String spaceHost) {
        this.spaceHost = spaceHost;
    }

    /**
     * The raw string is returned with no mapping to the platform values listed on the field, and
     * it is null if never set.
     */
    public String getPlatCode() {
        return platCode;
    }

    public void setPlatCode(String platCode) {
        this.platCode = platCode;
    }

    /**
     * softVersion is returned as whatever string the setter received; no version parsing happens
     * here.
     */
    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }
}
