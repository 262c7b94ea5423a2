/*
 * Listens on the default EventBus for re-login events and acts on each event's code: 2 opens the
 * login route after a delay, 1 re-validates the cached login, and 3 asks HostUtil to switch host.
 * For code 1, doRefreshToke reads the cached member name and user id. If the user id is missing,
 * getUserId fetches it from the server first and then continues into refreshToken. refreshToken
 * throttles itself with a static timestamp and sends the cached credentials to
 * LoginModel.validateLogin, with a LoginCallBack handling the reply. init must run before any
 * event is posted, because the constructor is where the instance subscribes.
 */
package df.jky.pda.auth;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import df.jky.pda.R;
import df.jky.pda.auth.callback.LoginCallBack;
import df.jky.pda.bean.V5LoginBean;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.model.LoginModel;
import df.jky.pda.router.bean.IMessageEvent;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.bean.ReLoginBean;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.HandlerHelper;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.util.HostUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthManager {

    private static AuthManager sAuthManager;
    private final Application mApplication;

    /**
     * Time of the last refresh that got past the throttle. It starts at 0, so the first call
     * always passes, since the current time minus 0 far exceeds the interval.
     */
    private static long sLatestRefreshTokenTime;
    private static final long REFRESH_TOKEN_MIN_INTERVAL = 3 * 1000;

    public static void init(Application app) {
        sAuthManager = new AuthManager(app);
    }

    private AuthManager(Application mApplication) {
        this.mApplication = mApplication;
        // Subscribing here is what makes reLogin receive events.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread, so the delayed navigation and toasts are issued from there. Events
     * that are not ReLoginBean, and codes other than 1, 2 and 3, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reLogin(IMessageEvent event) {
        if (event instanceof ReLoginBean) {
            ReLoginBean reLoginBean = (ReLoginBean) event;
            if (reLoginBean.getCode() == 2) {
                LogUtil.d("AuthManager: RE_LOGIN 跳转登录页面");
                //延迟1 s后跳转登录页面
                HandlerHelper.delay(
                        () -> ARouter.getInstance()
                                .build("/app/login")
                                .navigation(), 1000
                );
            } else if (reLoginBean.getCode() == 1) {
                LogUtil.d("AuthManager: REFRESH_TOKEN");
                doRefreshToke();
            } else if (reLoginBean.getCode() == 3) {
                LogUtil.d("AuthManager: CODE_CHANGE_HOST");
                HostUtil.tryChangeHost();
            }
        }
    }

    /**
     * Both the lookup path and the refresh path need the member name, so without it nothing is
     * attempted and no message is shown.
     */
    private void doRefreshToke() {
        String memberName = DFCacheHelper.getMemberName();
        if (TextUtils.isEmpty(memberName)) {
            return;
        }
        String userId = DFCacheHelper.getUserId();
        if (TextUtils.isEmpty(userId)) {
            // The user id arrives asynchronously, and refreshToken is then called from the success
            // callback.
            getUserId(memberName);
        } else {
            refreshToken(userId, memberName);
        }
    }

    private void refreshToken(String userId, final String memberName) {
        if (TextUtils.isEmpty(memberName)) {
            ToastUtil.toastFailNoSpeak(
                    Util.getString(R.string.app_account_abnormal) + "(memberName = " + memberName + ")"
            );
            return;
        }

        long currentTime = System.currentTimeMillis();
        // The throttle drops a call made within 3 seconds of the last accepted one. For example,
        // if the last call was accepted at 10,000 ms, a call at 12,500 ms (difference 2,500) is
        // dropped and one at 13,001 ms proceeds. The timestamp is set before the request is sent,
        // so a request that fails still counts toward the interval.
        if ((currentTime - sLatestRefreshTokenTime) <= REFRESH_TOKEN_MIN_INTERVAL) {
            return;
        }
        sLatestRefreshTokenTime = currentTime;
        // LoginCallBack's success path stores the user info and may start the refresh service.
        // Only onError is customised here, to append the server message to the account-abnormal
        // text.
        LoginModel.validateLogin(memberName, userId, DFCacheHelper.getLoginPwd(), DFCacheHelper.getClientSn(),
                new LoginCallBack(mApplication) {

                    @Override
                    public void onError(String msg) {
                        ToastUtil.toastFailNoSpeak(
                                Util.getString(R.string.app_account_abnormal) + "(" + msg + ")"
                        );
                    }

                    @Override
                    public void onSuccess(DFResponse<V5LoginBean> response) {
                        super.onSuccess(response);
                    }
                });
    }

    private void getUserId(final String memberName) {
        if (TextUtils.isEmpty(memberName)) {
            ToastUtil.toastFailNoSpeak(
                    Util.getString(R.string.app_account_abnormal) + "(memberName = " + memberName + ")"
            );
            return;
        }
        // The cached login name is passed along with the member name.
        LoginModel.getUserId(memberName, DFCacheHelper.getLoginName(),
                new DFHttpCallBack<DFResponse<String>>(mApplication) {

                    @Override
                    public void onSuccess(DFResponse<String> response) {
                        // Only code 200 counts as success. The returned string is used as the user
                        // id, and the call goes through refreshToken, so the throttle still
                        // applies.
                        if (response.getCode() == 200) {
                            AuthManager.this.refreshToken(response.getResult().getData(), memberName);
                        } else {
                            Util.playFail();
                            PrintUtil.toastMakeText(
                                    ResponseUtil.error(response)
                            );
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                    }
                }

        );

    }
}
