/*
 * Startup screen that prepares shared services and then routes the user. init sets up sound,
 * speech and the stored edition and account flags, compares the installed version with the last
 * recorded one, and makes sure a client serial exists, asking the server for one when the cache is
 * empty. Only after that step finishes does goToNextPage choose login, store selection or the main
 * screen and close the splash.
 */
package df.jky.pda.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import df.jky.pda.R;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.cache.SPUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.model.LoginModel;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.bean.ReLoginBean;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.AppUtil;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.SoundUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 欢迎页面
 */
public class SplashActivity extends BaseActivity {

    /**
     * 初始化
     */
    @Override
    public void init() {
        setTitleVisible(View.GONE);
        SoundUtil.initSoundPool();
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
        PdaTypeUtil.setIsWdgjPro(DFCacheHelper.getGjType());
        PdaTypeUtil.setAccountType(DFCacheHelper.getAccountType());
        checkAndSetAppVersion();
        checkClientSn();
    }

    /**
     * 判断是否安装新版本APP
     */
    private void checkAndSetAppVersion() {
        // Version check: a stored value of zero or less means first run, and the current version
        // is simply recorded. Example: stored 5 with installed 6 sets the update-dialog flag,
        // stores 6 and posts a ReLoginBean with the logon-expiration message and value 1 on the
        // default EventBus. Stored 6 with installed 6 or 5 changes nothing.
        long localVersion = AppUtil.getLocalVersion(this);
        long lastVersion = SPUtil.getLastVersion();
        //如果为第一次安装
        if (lastVersion <= 0) {
            SPUtil.setLastVersion(localVersion);
        } else if (localVersion > lastVersion) {
            //若为新版本:强制退出app去登陆界面
            SPUtil.setIsShowUpdateDialog(true);
            SPUtil.setLastVersion(localVersion);
            EventBus.getDefault().post(new ReLoginBean(getString(R.string.app_logon_expiration_prompt), 1));
        }
    }

    @Override
    protected boolean isShowUpdateInfo() {
        return false;
    }

    /**
     * 判断是否前往生成注册ID
     */
    private void checkClientSn() {
//        第一步生成注册ID
        if (TextUtils.isEmpty(DFCacheHelper.getClientSn())) {
            // Navigation hangs on onComplete rather than onSuccess, so the app moves on even when
            // no serial was stored. The next launch then sees the empty value and asks again.
            getClientSn(new CallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    DFCacheHelper.setClientSn(data);
                }

                @Override
                public void onComplete() {
                    goToNextPage();
                }
            });
        } else {
            goToNextPage();
        }
    }

    /**
     * 跳转不同页面
     */
    private void goToNextPage() {
        //已登录时：未选择门店跳转到选择门店界面，否则跳转到主界面；未登录时跳转到login界面
        Class<?> clazz;
        // A token decides logged in or not. With a token, an empty stored store sends the user to
        // SelectStoreActivity first.
        if (!TextUtils.isEmpty(DFCacheHelper.getToken())) {
            if (TextUtils.isEmpty(DFCacheHelper.getStore())) {
                clazz = SelectStoreActivity.class;
            } else {
                clazz = MainActivity.class;
            }
        } else {
            clazz = LoginActivity.class;
        }
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
        // finish removes the splash, so Back from the next screen does not return here.
        finish();
    }

    /***
     * 生成注册ID网络请求
     */
    private void getClientSn(final CallBack<String> callBack) {
        showProgress(true);
        // The request sends the device serial number and the path of the app's private files
        // directory. A non-200 code is routed through onError, so a server refusal and a transport
        // error both hide the progress, play the fail sound and show a toast. Only a 200 reaches
        // callBack.onSuccess.
        LoginModel.createClientSn(DeviceUtil.getSerialNo(), getActivity().getFilesDir().getAbsolutePath(), new DFHttpCallBack<DFResponse<String>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    callBack.onSuccess(response.getResult().getData());
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                callBack.onComplete();
            }
        });
    }

    @Override
    public int renderUi() {
        return R.layout.app_activity_splash;
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }
}
