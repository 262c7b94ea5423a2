/*
 * Builds parameter maps for the login endpoints and sends each one through DFHttp's unsigned GET
 * or POST, which passes the parsed response to the caller's callback. Creating a client serial,
 * looking up a user id, polling a QR login and requesting a verification code each make a single
 * request. validateLogin and v3Login both go through the private login method and differ only in
 * where clientSn comes from and whether a code is sent. v3Login reads clientSn from DFCacheHelper,
 * so that value must be cached before it is called.
 */
package df.jky.pda.model;

import android.os.Build;
import android.text.TextUtils;

import df.jky.pda.bean.GetSmsBean;
import df.jky.pda.bean.V5LoginBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.util.HostUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginModel {
    public static void createClientSn(String deviceCode, String clientPath, DFHttpCallBack<DFResponse<String>>  dfHttpCallBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        paramMap.put("deviceCode", deviceCode);
        paramMap.put("clientPath", clientPath);
        paramMap.put("platform", "pda");
        DFHttp.getWithoutSign(HostUtil.createClientSnUrl(), paramMap, dfHttpCallBack);
    }

    public static void getUserId(String memberName, String userName, DFHttpCallBack<DFResponse<String>> dfHttpCallBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        paramMap.put("memberName", memberName);
        paramMap.put("userName", userName);
        DFHttp.getWithoutSign(HostUtil.getUserIdUrl(), paramMap, dfHttpCallBack);
    }

    /**
     * 轮询是否登录
     */
    public void getIsLogin(String token, DFHttpCallBack<DFResponse<String>> dfHttpCallBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        paramMap.put("token", token);
        DFHttp.getWithoutSign(HostUtil.checkWxQrCodeLoginUrl(), paramMap, dfHttpCallBack);
    }


    public static void validateLogin(String memberName, String userId, String password, String clientSn, DFHttpCallBack<DFResponse<V5LoginBean>> dfHttpCallBack) {
        login(memberName, userId, password, clientSn, null, dfHttpCallBack);
    }

    /**
     * 使用缓存的 clientSn 和验证码登录
     */
    public void v3Login(String userName, String userId, String password, String code,  DFHttpCallBack<DFResponse<V5LoginBean>> dFHttpCallBack){
        // Unlike validateLogin, this takes clientSn from the cache rather than from the caller.
        login(userName, userId, password, DFCacheHelper.getClientSn(), code, dFHttpCallBack);
    }

    /**
     * v5 登录
     */
    private static void login(String userName, String userId, String password, String clientSn, String code, DFHttpCallBack<DFResponse<V5LoginBean>> dFHttpCallBack) {

        // Clears the cached token before anything else, so no token is cached from here until
        // something sets a new one, even if the request fails.
        DFCacheHelper.setToken(null);
        Map<String, String> paramMap = new HashMap<>(16);
        // Seconds, not milliseconds: 1700000000123 ms becomes 1700000000.
        long timestamp = System.currentTimeMillis() / 1000;
        paramMap.put("memberName", userName);
        paramMap.put("userId", userId);
        // Hashes twice. First it takes the uppercase MD5 of userId followed by the plain password.
        // It appends the timestamp, takes the MD5 again and uppercases that. The same timestamp is
        // sent as a field below, so both must come from this one reading.
        password = MD5Util.getMd5Value(MD5Util.getMd5Value(userId + password).toUpperCase() + timestamp).toUpperCase();
        paramMap.put("password", password);
        paramMap.put("nodeId", DeviceUtil.getSerialNo());
        paramMap.put("clientSn", clientSn);
        paramMap.put("ati", "");
        paramMap.put("version", "");
        paramMap.put("loginDevice", "pda");
        paramMap.put("timestamp", timestamp + "");
        paramMap.put("terminal", Build.DEVICE);
        // validateLogin passes null, so its request carries no code field at all.
        if (!TextUtils.isEmpty(code)) {
            paramMap.put("code", code);
        }
        DFHttp.postWithoutSign(HostUtil.loginUrl(), paramMap, dFHttpCallBack);
    }

    public void getValidateCode(String userId, String notifyType, DFHttpCallBack<DFResponse<GetSmsBean>> dFHttpCallBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        paramMap.put("userId", userId);
        paramMap.put("notifyType", notifyType);
        DFHttp.postWithoutSign(HostUtil.loginValidateCodeUrl(), paramMap, dFHttpCallBack);
    }
}
