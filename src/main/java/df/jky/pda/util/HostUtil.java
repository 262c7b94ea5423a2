/*
 * Resolves the server address from cached settings into two static roots, one for API calls and
 * one for auth endpoints, and hands the API root to DFHttp. setHostUrl picks the host.
 * tryChangeHost rotates the cached current host through the server-supplied hosts plus a default,
 * then recomputes the roots. Every URL getter reads these roots, so before setHostUrl has run they
 * start with "null".
 */
package df.jky.pda.util;

import android.text.TextUtils;

import df.jky.pda.R;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.util.bean.HostBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;

public class HostUtil {

    public static final String DEFAULT_HOST = "https://login.cloudwms.example";

    private static final String HTTP = "http";
    private static final String HTTP_SCHEME = "http://";

    //请求接口时使用的根host
    private static String sHost;
    //授权和登录时使用的根host
    private static String sAuthorHost;

    //设置域名信息
    public static void setHostUrl() {
        String host = DFCacheHelper.getCurHost();
        //初始化一下host
        if (TextUtils.isEmpty(host)) {
            host = DEFAULT_HOST;
            //兼容未加的"http://"
        } else {
            if (!host.contains(HTTP)) {
                host = HTTP_SCHEME + host;
            }
        }
        //开启IP访问时先取本地设置的url，为空再取服务端返回的IP，再不行取默认的
        String value = DFCacheHelper.getString("IP_ACCESS", "");
        // When IP access is "1", the choice above is discarded. The locally set host wins, then
        // the server's host IP, then the default.
        if (!TextUtils.isEmpty(value) && "1".equals(value)) {
            String urlHost = DFCacheHelper.getLocalSetHost();
            if (!TextUtils.isEmpty(urlHost)) {
                host = urlHost;
            } else {
                urlHost = DFCacheHelper.getServiceHosts().getHostIp();
                if (!TextUtils.isEmpty(urlHost)) {
                    host = urlHost;
                } else {
                    host = DEFAULT_HOST;
                }
            }
            // The scheme check is repeated because the IP-access sources may also lack a scheme.
            // It is a substring test, so any host containing "http" is left alone.
            if (!host.contains(HTTP)) {
                host = HTTP_SCHEME + host;
            }
        }
        sHost = host + "/jkyun/";
        sAuthorHost = host + "/";
        // 检测host是否合法, 不合法时提示
        try {
            // HttpUrl.get throws on a malformed URL. That skips DFHttp.init and plays a failure
            // sound with a toast naming the root, while both static roots keep the value just
            // built.
            HttpUrl.get(sHost);
            DFHttp.init(sHost, PdaTypeUtil.isDebug());
        } catch (Exception e) {
            Util.playFail();
            PrintUtil.toastMakeText(e.getMessage() + Util.getString(R.string.app_app_check_host_correct) + sHost);
        }
    }

    /**
     * 切换域名
     */
    public static void tryChangeHost() {
        HostBean serviceHosts = DFCacheHelper.getServiceHosts();
        List<String> hosts = new ArrayList<>();
        // Candidate order is API host, space host, then host IP, with empty ones skipped. The
        // default is always appended last, so the list is never empty.
        List<String> asList = Arrays.asList(serviceHosts.getApiHost(), serviceHosts.getSpaceHost(), serviceHosts.getHostIp());
        for (String host : asList) {
            if (!TextUtils.isEmpty(host)) {
                hosts.add(host);
            }
        }
        //  兜底使用默认host
        hosts.add(DEFAULT_HOST);

        String curHost = DFCacheHelper.getCurHost();
        int currentIndex = -1;
        for (int i = 0; i < hosts.size(); i++) {
            if (curHost.contains(hosts.get(i))) {
                currentIndex = i;
                break;
            }
        }
        // With no match, the first candidate is used; otherwise the next one is, wrapping to the
        // first after the last. With candidates [api, ip, default], current ip switches to
        // default, and default switches back to api.
        if (currentIndex < 0) {
            LogUtil.d("==================>当前host:" + curHost + ", 切换到:" + hosts.get(0));
            DFCacheHelper.setCurHost(hosts.get(0));
        } else {
            int newIndex = currentIndex + 1;
            if (newIndex < hosts.size()) {
                LogUtil.d("==================>当前host:" + curHost + ", 切换到:" + hosts.get(newIndex));
                DFCacheHelper.setCurHost(hosts.get(newIndex));
            } else {
                LogUtil.d("==================>当前host:" + curHost + ", 切换到:" + hosts.get(0));
                DFCacheHelper.setCurHost(hosts.get(0));
            }
        }
        // Recomputes the roots so the newly cached host takes effect.
        setHostUrl();
    }

    /**
     * 请求接口时使用的根host
     *
     * @return 请求API根路径
     */
    public static String host() {
        return sHost;
    }

    /**
     * 设备授权
     *
     * @return url
     */
    public static String authDeviceUrl() {
        // Auth URLs hang off the root without the /jkyun/ segment.
        return sAuthorHost + "auth/pda/login";
    }

    /**
     * 创建设备sn
     *
     * @return url
     */
    public static String createClientSnUrl() {
        return sAuthorHost + "auth/v5/createClientSn";
    }

    /**
     * 获取二维码地址
     *
     * @return url
     */
    public static String wxQrCodeLoginUrl() {
        return sAuthorHost + "auth/weixin/qrcode";
    }

    /**
     * 获取登录状态
     *
     * @return url
     */
    public static String checkWxQrCodeLoginUrl() {
        return sAuthorHost + "auth/weixin/isLogin";
    }

    /**
     * 获取userId
     *
     * @return url
     */
    public static String getUserIdUrl() {
        return sAuthorHost + "auth/getUserId";
    }

    /**
     * 发送手机验证码（短信）
     *
     * @return url
     */
    public static String phoneValidateCodeUrl() {
        return sAuthorHost + "auth/v2/getValidateCode";
    }

    /**
     * 发送手机验证码（图片）
     *
     * @return url
     */
    public static String imageValidateCodeUrl() {
        return sAuthorHost + "auth/v2/getImageCode";
    }

    /**
     * 校验验证码
     *
     * @return url
     */
    public static String checkValidateCodeUrl() {
        return sAuthorHost + "auth/v2/checkValidateCode";
    }

    /**
     * 设置密码
     *
     * @return url
     */
    public static String setNewPwdUrl() {
        return sAuthorHost + "auth/v2/setPassword";
    }

    /**
     * 密码登录
     *
     * @return url
     */
    public static String loginUrl() {
        return sAuthorHost + "auth/v5/pda/login";
    }

    /**
     * 密码登录验证码
     *
     * @return url
     */
    public static String loginValidateCodeUrl() {
        return sAuthorHost + "auth/v5/getValidateCode";
    }

    /**
     * 刷新token
     *
     * @return url
     */
    public static String refreshTokenUrl() {
        return sAuthorHost + "auth/refresh";
    }
}
