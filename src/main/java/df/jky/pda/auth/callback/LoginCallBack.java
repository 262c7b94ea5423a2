/*
 * Handles the reply to the standard login validation. A 200 response whose environment type is "1"
 * stores the user info. Between hours 8 and 21 it then also starts RefreshTokenService, unless
 * that service is already running. Any other reply shows an account-abnormal toast with detail
 * taken from the response. isServiceRunning checks for the service by class name among up to 30
 * running services.
 */
package df.jky.pda.auth.callback;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import df.jky.pda.R;
import df.jky.pda.auth.service.RefreshTokenService;
import df.jky.pda.bean.V5LoginBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.util.UserInfoUtil;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * @describe 统一的V5登录标准接口及后续
 */

public class LoginCallBack extends DFHttpCallBack<DFResponse<V5LoginBean>> {

    private final Context mContext;
    private static final int MIN_HOURS = 8;
    private static final int MAX_HOURS = 21;

    protected LoginCallBack(Context application) {
        super(application, false);
        this.mContext = application.getApplicationContext();
    }


    @Override
    public void onSuccess(DFResponse<V5LoginBean> response) {
        if (response.getCode() == 200) {
            V5LoginBean v5LoginBean = response.getResult().getData();
            // The login is accepted only when the data is present and its environment type is
            // exactly "1". The rejected type appears in the toast, and it is empty when the data
            // itself is null.
            if (v5LoginBean == null || !"1".equals(
                    v5LoginBean.getEnvironment().getType())) {
                String type = "";
                if (v5LoginBean != null) {
                    type = v5LoginBean.getEnvironment().getType();
                }
                ToastUtil.toastFailNoSpeak(
                        Util.getString(R.string.app_account_abnormal) + "("
                                + ResponseUtil.error("type = " + type, response) + ")");
                return;
            }

            UserInfoUtil.saveUserInfo(
                    UserInfoUtil.toUserInfo(response.getResult().getData())
            );

            //  只在早上8点到晚上21点之间、且服务未运行时才启动。
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);

            // The bounds are inclusive on whole hours, so a login at 21:59 (hour 21) starts the
            // service and one at 22:00 does not. Login stops the service after a refresh from hour
            // 22 onward.
            if (hour >= MIN_HOURS
                    && hour <= MAX_HOURS
                    && !isServiceRunning(mContext, RefreshTokenService.class.getName())) {
                Intent intent = new Intent(mContext, RefreshTokenService.class);
                // API 26 is Android 8.0. A service started this way must call startForeground, and
                // RefreshTokenService does so in onCreate on that API level.
                if (Build.VERSION.SDK_INT >= 26) {
                    mContext.startForegroundService(intent);
                } else {
                    mContext.startService(intent);
                }
            }


        } else {
            ToastUtil.toastFailNoSpeak(
                    Util.getString(R.string.app_account_abnormal) + "(" +
                            response.getMsgAndContextId() + ")");
        }
    }


    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager =
                (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(30);
        // An empty service list or an empty class name both yield false before any scan.
        if (CollectionUtil.isEmpty(serviceList)) {
            return false;
        }

        if (TextUtils.isEmpty(className)) {
            return false;
        }

        for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
            if (className.equals(serviceInfo.service.getClassName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
