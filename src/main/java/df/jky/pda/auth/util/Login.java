/*
 * Exchanges the cached refresh token for new credentials with an unsigned POST, sending the cached
 * user id, a fixed device type "pda" and Build.DEVICE. A successful reply updates the cached
 * access token, refresh token, host and user id. From hour 22 onward, the reply also stops
 * RefreshTokenService. A static flag lets only one request run at a time across all instances, and
 * onComplete clears it again.
 */
package df.jky.pda.auth.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import df.jky.pda.auth.service.RefreshTokenService;
import df.jky.pda.bean.RefreshLoginBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.util.HostUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class Login {

    /**
     * Static because RefreshTokenService creates a new Login on every start, and the guard has to
     * span those instances.
     */
    private static boolean isInRefreshToken;
    private final Context mContext;
    private static final int MAX_HOURS = 22;

    public Login(Context context) {
        if (context == null) {
            this.mContext = ContextHolder.getContext();
        } else {
            this.mContext = context.getApplicationContext();
        }
    }

    public void refreshToken() {
        if (isInRefreshToken) {
            return;
        }
        isInRefreshToken = true;
        refreshToken(new DFHttpCallBack<RefreshLoginBean>(mContext) {
            @Override
            public void onSuccess(RefreshLoginBean response) {
                // Token and host values are overwritten only when non-empty, so a partial reply
                // keeps the old ones. The user id is always written, even when it is empty.
                if (response != null) {
                    if (!TextUtils.isEmpty(response.getAccess_token())) {
                        DFCacheHelper.setToken(response.getAccess_token());
                    }

                    String refresh_token = response.getRefresh_token();
                    if (!TextUtils.isEmpty(refresh_token)) {
                        DFCacheHelper.setRefreshToken(refresh_token);
                    }

                    if (!TextUtils.isEmpty(response.getPddHost())) {
                        DFCacheHelper.setPddHost(response.getPddHost());
                    }

                    DFCacheHelper.setUserId(response.getUser_id());

                    Calendar calendar = Calendar.getInstance();
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    // Hours 22 and 23 match.
                    if (hour >= MAX_HOURS) {
                        Intent intent = new Intent(Login.this.mContext, RefreshTokenService.class);
                        Login.this.mContext.stopService(intent);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
            }

            @Override
            public void onComplete() {
                // The in-flight guard is reset here rather than in onSuccess or onError, so it is
                // cleared whichever way the request ends.
                Login.isInRefreshToken = false;
            }
        });
    }

    private synchronized void refreshToken(DFHttpCallBack<RefreshLoginBean> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("refreshToken", DFCacheHelper.getRefreshToken());
        params.put("userId", DFCacheHelper.getUserId());
        params.put("loginDevice", "pda");
        params.put("terminal", Build.DEVICE);
        DFHttp.postWithoutSign(HostUtil.refreshTokenUrl(), params, callBack);
    }
}
