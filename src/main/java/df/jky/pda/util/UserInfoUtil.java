/*
 * Builds a UserInfoBean from either of two login responses and stores it in the cache. The SMS
 * form copies flat fields. The v5 form reads its token, host, user and environment parts and
 * leaves a part's fields unset when that part is missing. saveUserInfo records the server hosts,
 * picks and applies the current host on prod, then stores token and identity data and clears
 * AchievementsCatch.
 */
package df.jky.pda.util;

import android.text.TextUtils;

import com.example.distribution.cache.AchievementsCatch;

import df.jky.pda.bean.SmsLoginBean;
import df.jky.pda.bean.UserInfoBean;
import df.jky.pda.bean.V5LoginBean;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.util.bean.HostBean;

import java.util.ArrayList;
import java.util.List;

public class UserInfoUtil {

    private static final String ENVIRONMENT_LINE = "prod";

    /**
     * A null result yields an empty bean rather than null. This form never sets the API host,
     * space host or group id.
     */
    public static UserInfoBean toUserInfo(final SmsLoginBean loginResult) {
        UserInfoBean userInfo = new UserInfoBean();
        if (loginResult != null) {
            userInfo.setAccess_token(loginResult.getAccess_token());
            userInfo.setRefresh_token(loginResult.getRefresh_token());
            userInfo.setMember_id(loginResult.getMember_id());
            userInfo.setUser_id(loginResult.getUser_id());
            userInfo.setUser_name(loginResult.getUser_name());
            userInfo.setHost(loginResult.getHost());
            userInfo.setHostIp(loginResult.getHostIp());
            userInfo.setMember_name(loginResult.getMember_name());
            userInfo.setWebSocket(loginResult.getWebSocket());
            userInfo.setEnvironment(loginResult.getEnvironment());
            userInfo.setPddHost(loginResult.getPddHost());
            userInfo.setRealName(loginResult.getRealName());
            userInfo.setPlatCode(loginResult.getPlatCode());
            userInfo.setSoftVersion(loginResult.getSoftVersion());
        }
        return userInfo;
    }

    public static UserInfoBean toUserInfo(final V5LoginBean v5LoginBean) {
        UserInfoBean userInfo = new UserInfoBean();
        if (v5LoginBean == null) {
            return userInfo;
        }
        V5LoginBean.TokenBean token = v5LoginBean.getToken();
        if (token != null) {
            userInfo.setAccess_token(token.getAccess_token());
            userInfo.setRefresh_token(token.getRefresh_token());
        }

        V5LoginBean.HostBean host = v5LoginBean.getHost();
        if (host != null) {
            userInfo.setHost(host.getHost());
            userInfo.setPddHost(host.getPddHost());
            userInfo.setWebSocket(host.getWebSocket());
            userInfo.setHostIp(host.getHostIp());
            userInfo.setApiHost(host.getApiHost());
            userInfo.setSpaceHost(host.getSpaceHost());
        }

        V5LoginBean.UserBean user = v5LoginBean.getUser();
        if (user != null) {
            userInfo.setMember_id(user.getMember_id());
            userInfo.setUser_id(user.getUser_id());
            userInfo.setUser_name(user.getUser_name());
            userInfo.setRealName(user.getRealName());
            userInfo.setMember_name(user.getMember_name());
            userInfo.setGroup_id(user.getGroup_id());
        }

        V5LoginBean.EnvironmentBean environment = v5LoginBean.getEnvironment();
        if (environment != null) {
            userInfo.setEnvironment(environment.getEnvironment());
            userInfo.setPlatCode(environment.getPlatCode());
            userInfo.setSoftVersion(environment.getSoftVersion());
        }
        return userInfo;
    }

    public static void saveUserInfo(final UserInfoBean smsLoginBean) {
        // The host set is stored before setHostUrl runs below, because setHostUrl reads the host
        // IP from it when IP access is on.
        DFCacheHelper.setServiceHosts(new HostBean(null, smsLoginBean.getApiHost(), smsLoginBean.getSpaceHost(), smsLoginBean.getHostIp()));
        // Host selection and setHostUrl run only for the "prod" environment. Elsewhere the cached
        // current host and the roots stay as they were.
        if (UserInfoUtil.ENVIRONMENT_LINE.equals(smsLoginBean.getEnvironment())) {
            List<String> ips = new ArrayList<>();
            ips.add("666666");
            String localIps = DFCacheHelper.getString("PDA_IP_REQUEST", "");
            if (!TextUtils.isEmpty(localIps)) {
                // A cached list replaces the built-in one rather than adding to it.
                ips = GsonUtil.jsonToList(localIps, String.class);
            }
            String value = DFCacheHelper.getString("IP_ACCESS", "");
            // IP routing applies when the member name is in the list or IP access is "1". It uses
            // the host IP if present and the API host otherwise; all other members get the API
            // host.
            if (ips.contains(smsLoginBean.getMember_name()) || "1".equals(value)) {
                if (!TextUtils.isEmpty(smsLoginBean.getHostIp())) {
                    DFCacheHelper.setCurHost(smsLoginBean.getHostIp());
                } else {
                    DFCacheHelper.setCurHost(smsLoginBean.getApiHost());
                }
            } else {
                DFCacheHelper.setCurHost(smsLoginBean.getApiHost());
            }
            // Recomputes the roots from the host just cached. With IP access on, setHostUrl may
            // still replace it with the local or server IP.
            HostUtil.setHostUrl();
        }
        // Token and identity fields are saved on every call, whatever the environment.
        DFCacheHelper.setToken(smsLoginBean.getAccess_token());
        DFCacheHelper.setMemberName(smsLoginBean.getMember_name());
        DFCacheHelper.setLoginName(smsLoginBean.getUser_name());
        DFCacheHelper.setUserId(smsLoginBean.getUser_id());
        DFCacheHelper.setGroupId(smsLoginBean.getGroup_id());
        DFCacheHelper.setMemberId(smsLoginBean.getMember_id());
        DFCacheHelper.setWebSocket(smsLoginBean.getWebSocket());
        DFCacheHelper.setRefreshToken(smsLoginBean.getRefresh_token());
        DFCacheHelper.setPddHost(smsLoginBean.getPddHost());
        DFCacheHelper.setRealName(smsLoginBean.getRealName());
        AchievementsCatch.clean();
    }
}
