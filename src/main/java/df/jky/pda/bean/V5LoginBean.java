/*
 * Holds the login answer as four nested parts: TokenBean, HostBean, UserBean and EnvironmentBean,
 * each a plain holder of strings. The outer getters return the nested objects as parsed, so any
 * part missing from the answer is null and must be checked before its fields are read. Field names
 * must stay as spelled when the bean is parsed by name, as Gson does; the mix of snake_case and
 * camelCase is part of that mapping.
 */
package df.jky.pda.bean;

/**
 * Login result: token, hosts, user and account environment.
 */
public class V5LoginBean {
    /**
     * All four fields start null and nothing here creates the nested objects, so
     * getToken().getAccess_token() throws NullPointerException when token is absent.
     */
    private TokenBean token;
    private HostBean host;
    private UserBean user;
    private EnvironmentBean environment;

    public TokenBean getToken() {
        return token;
    }

    public void setToken(TokenBean token) {
        this.token = token;
    }

    public HostBean getHost() {
        return host;
    }

    public void setHost(HostBean host) {
        this.host = host;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public EnvironmentBean getEnvironment() {
        return environment;
    }

    public void setEnvironment(EnvironmentBean environment) {
        this.environment = environment;
    }

    /**
     * Access and refresh token.
     */
    public static class TokenBean {
        /**
         * access_token and refresh_token use the same names as in SmsLoginBean and
         * RefreshLoginBean, so values from any of the three can be matched by name.
         */
        private String access_token;
        private String refresh_token;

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
    }

    /**
     * Hosts this account works against.
     */
    public static class HostBean {
        /**
         * host and hostIp are kept as two separate strings; nothing here derives one from the
         * other.
         */
        private String host;
        private String hostIp;
        /**
         * apiHost and spaceHost exist only here; SmsLoginBean carries host, hostIp, pddHost and
         * webSocket but neither of these two.
         */
        private String apiHost;
        private String spaceHost;
        private String pddHost;
        private String webSocket;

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

        public String getPddHost() {
            return pddHost;
        }

        public void setPddHost(String pddHost) {
            this.pddHost = pddHost;
        }

        public String getWebSocket() {
            return webSocket;
        }

        public void setWebSocket(String webSocket) {
            this.webSocket = webSocket;
        }
    }

    /**
     * The logged-in user.
     */
    public static class UserBean {
        /**
         * Besides the fields SmsLoginBean carries flat, this part adds group_id; realName keeps
         * camelCase among the snake_case names.
         */
        private String member_id;
        private String member_name;
        private String user_id;
        private String user_name;
        private String realName;
        private String group_id;

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getMember_name() {
            return member_name;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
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

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }
    }

    /**
     * Account environment; type "1" logs in at once, any other type asks for a code sent by SMS or e-mail.
     */
    public static class EnvironmentBean {
        /**
         * type is a String, so a check against "1" needs equals; "1".equals(type) also handles a
         * null type by returning false.
         */
        private String type;
        /**
         * environment, platCode and softVersion appear flat in SmsLoginBean under the same names.
         */
        private String environment;
        private String platCode;
        private String softVersion;
        /**
         * The two code targets match mobile and email in GetSmsBean; either may be null, since
         * nothing here fills in a default.
         */
        private String codeNotifyMobile;
        private String codeNotifyEmail;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public String getCodeNotifyMobile() {
            return codeNotifyMobile;
        }

        public void setCodeNotifyMobile(String codeNotifyMobile) {
            this.codeNotifyMobile = codeNotifyMobile;
        }

        public String getCodeNotifyEmail() {
            return codeNotifyEmail;
        }

        public void setCodeNotifyEmail(String codeNotifyEmail) {
            this.codeNotifyEmail = codeNotifyEmail;
        }
    }
}
