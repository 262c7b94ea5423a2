/*
 * Holds a token refresh answer (new access and refresh tokens, user id and pddHost) and implements
 * IExceptionLog from code, subCode and contextId.
 */
package df.jky.pda.bean;

import df.jky.pda.router.net.log.IExceptionLog;

/**
 * Answer of the token refresh request (sent as the plain body, not in the DFResponse envelope).
 */
public class RefreshLoginBean implements IExceptionLog {
    /**
     * code, subCode and contextId have no setters, so only a reflective parser fills them; code
     * stays 0 when its key is absent, and isSuccess treats 0 as failure.
     */
    private int code;
    private String subCode;
    private String contextId;
    /**
     * If the bean is parsed by field name, as Gson does, these snake_case names must stay exactly
     * as spelled.
     */
    private String access_token;
    private String refresh_token;
    private String user_id;
    private String pddHost;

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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPddHost() {
        return pddHost;
    }

    public void setPddHost(String pddHost) {
        this.pddHost = pddHost;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getSubCode() {
        return subCode;
    }

    @Override
    public boolean isSuccess() {
        return code == 200;
    }

    @Override
    public String getContextId() {
        return contextId;
    }
}
