/*
 * Supplies the shared screen frame for the app's activities: setContentView wraps each subclass
 * layout in a common frame holding a title bar, right-side buttons, a progress overlay, a
 * load-error view and an update banner stub. onCreate fixes portrait orientation, applies
 * swipe-back and locale, builds the frame and registers with ActivityManager. It then calls the
 * subclass init before attaching and initialising the presenter returned by getPresenter.
 * Lifecycle callbacks, key presses, touch events and activity results are forwarded to that
 * presenter when it is not null. Each resume reconnects the web socket if needed, shows or hides a
 * new-version banner and toggles a floating shortcut ball, while destroy detaches the presenter
 * and cancels page requests.
 */
package df.jky.pda.router.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.MutableLiveData;

import df.jky.pda.common.dialog.EditTextDialog;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.label.bean.LabelItemBean;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.model.PDAPermissionModel;
import df.jky.pda.label.util.RouterUtil;
import df.jky.pda.router.R;
import df.jky.pda.router.autosignout.AutoSignHelper;
import df.jky.pda.router.base.floatingball.FloatingBallCacheUtil;
import df.jky.pda.router.base.floatingball.FloatingBallShowLabelDialog;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.net.lifecycle.IManagerRequest;
import df.jky.pda.router.net.lifecycle.RequestManager;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.upgrade.UpgradeManager;
import df.jky.pda.router.upgrade.UpgradeUrlUtil;
import df.jky.pda.router.util.ActivityManager;
import df.jky.pda.router.util.AppUtil;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.DimenUtil;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.FloatBall;
import df.jky.pda.router.util.FloatingBallShowLabelUtil;
import df.jky.pda.router.util.I18nUtils;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.SettingPasswordUtil;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.router.websocket.WebSocketManager;
import df.jky.pda.router.widget.MarqueeTextView;
import df.jky.pda.widget.IProgress;

import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Subclasses provide the layout through renderUi, the presenter through getPresenter and their own
 * setup through init. The view fields below are assigned only in initTitle, which runs only
 * through setContentView, so they stay null when renderUi returns -1.
 */
public abstract class BaseActivity extends SwipeBackActivity implements AppBaseView, IManagerRequest, IProgress {
    private ImageView titleLeft;
    private TextView baseTitleTv;

    private View titleContent;
    private FrameLayout layoutContent;
    private LinearLayout titleRightContent;
    private TextView tvRightView;
    private View progressContent;
    private TextView progressText, mLoadError;
    /**
     * Filled in onCreate from getPresenter and may be null, which is why every forwarding call
     * below checks it first.
     */
    protected BasePresenter presenter;
    /**
     * Read on every onResume; a subclass sets it to false to keep the floating ball hidden on its
     * page even when the cached switch is on.
     */
    protected boolean isCanShowFloatingBall = true;

    /**
     * 是否是系统级别的设置页面(需校验系统密码)
     */
    protected boolean isSystemSettingActivity = false;
    /**
     * Created only for a settings page that has a non-empty stored password.
     */
    private EditTextDialog editTextDialog;

    private FloatBall floatBall;
    private MarqueeTextView appUpdateTipView;

    /**
     * Inflated at most once, on the first resume that finds a newer server version, so pages that
     * never see an update never create the banner.
     */
    private ViewStub marqueeTextViewViewStub;

    /**
     * Starts false. The observer added in onCreate passes every value to showProgress(boolean), so
     * postValue from a worker thread still reaches the views on the main thread.
     */
    private final MutableLiveData<Boolean> bShowProgress = new MutableLiveData<>(false);

    @Override
    public MutableLiveData<Boolean> getbShowProgress() {
        // Every call also sets true (at once on the main thread, else posted), so fetching this
        // LiveData shows the progress view through the observer set up in onCreate.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bShowProgress.setValue(true);
        } else {
            bShowProgress.postValue(true);
        }
        return bShowProgress;
    }

    /**
     * 是否是本地级别的设置页面(需校验本地密码)
     */
    protected boolean isLocalSettingActivity;

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    /**
     * 返回presenter
     */
    public abstract BasePresenter getPresenter();

    /**
     * 返回要渲染的ui
     */
    protected abstract int renderUi();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs every lifecycle event with the class name and hash code, so two instances of the
        // same screen can be told apart in the log.
        getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> LogUtil.d("Lifecycle=>" + source.getClass().getSimpleName() + "@" + source.hashCode() + ":" + event.name()));
        // Observing with the activity as owner means values reach showProgress only while the
        // activity is at least started, and the observer is removed on destroy.
        bShowProgress.observe(this, aBoolean -> showProgress(aBoolean));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The swipe listener registered here calls titleLeft.performClick, which works only
        // because initBaseView, run just after, has set titleLeft before any swipe can happen.
        setRightBack();
        setLocale();
        initBaseView();
        ActivityManager.getAppManager().addActivity(this);
        // init runs before presenter.attach and presenter.init, so subclass init code must not
        // rely on the presenter being attached yet.
        this.presenter = getPresenter();
        init();
        if (null != presenter) {
            presenter.attach(this);
            presenter.init();
        }
        // The local check wins: when isLocalSettingActivity is true and getPassword(true) is
        // non-empty, the system password is not consulted. An empty stored password means no
        // dialog at all.
        if (isLocalSettingActivity &&
                !TextUtils.isEmpty(SettingPasswordUtil.getPassword(true))) {

            initEditTextDialog(SettingPasswordUtil.getPassword(true));
        } else if (isSystemSettingActivity &&
                !TextUtils.isEmpty(SettingPasswordUtil.getPassword(false))) {
            initEditTextDialog(SettingPasswordUtil.getPassword(false));
        }
    }

    @Override
    public void onUserInteraction() {
        // Stamps the wall-clock time of every touch or key interaction into AutoSignHelper.
        AutoSignHelper.setLatestOperateTime(System.currentTimeMillis());
    }

    /**
     * Shows a prompt that cannot be cancelled by back or outside taps, with the input masked by
     * dots; only a matching password or leaving the page gets past it.
     */
    private void initEditTextDialog(String password) {
        editTextDialog = new EditTextDialog(getActivity());
        editTextDialog.setCancelable(false);
        editTextDialog.show();
        editTextDialog.setCancelText(ContextHolder.getString(R.string.common_cancel));
        if (isSystemSettingActivity) {
            editTextDialog.setTitleText(ContextHolder.getString(R.string.common_system_password_check));
        } else {
            editTextDialog.setTitleText(ContextHolder.getString(R.string.common_local_password_check));
        }
        editTextDialog.setHint(ContextHolder.getString(R.string.common_enter_password));
        editTextDialog.getEditTextView().setTransformationMethod(PasswordTransformationMethod.getInstance());
        editTextDialog.setIgnoreOnclicklistener(view -> {
            editTextDialog.dismiss();
        });

        // This handler dismisses the prompt and also finishes the activity, so backing out of the
        // prompt leaves the protected page.
        editTextDialog.setIgnoreOnclicklistener(view -> {
            editTextDialog.dismiss();
            finish();
        });
        editTextDialog.setSubmitOnclicklistener(view -> {
            String enterPassword = EditTextUtil.getString(editTextDialog.getEditTextView());
            // An empty entry is ignored with no feedback. A wrong one plays a fail sound, speaks
            // and toasts the error, and in both the match and mismatch cases the field is cleared.
            if (!TextUtils.isEmpty(enterPassword)) {
                if (enterPassword.equals(password)) {
                    editTextDialog.dismiss();
                } else {
                    SoundUtil.playFail();
                    DFSpeeckUtil.speeck(ContextHolder.getString(R.string.common_password_error));
                    DFToast.toast(getResources().getString(R.string.common_password_error));
                }
                editTextDialog.setEditText("");
            }
        });
    }

    public void setRightBack() {
        // Swipe-back is on only when the cached setting is exactly "1"; any other value, null
        // included, turns it off.
        setSwipeBackEnable("1".equals(DFCacheHelper.getRightBack()));
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        if (swipeBackLayout != null) {
            swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
            swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
                @Override
                public void onEdgeTouch(int edgeFlag) {

                }

                @Override
                public void onScrollStateChange(int state, float scrollPercent) {
                    // 滑动时触发返回按钮,并短暂禁用滑动返回
                    if (state >= 0.5 && state < 2) {
                        setSwipeBackEnable(false);
                        titleLeft.performClick();
                        // new Handler() binds to the looper of the calling thread, here the main
                        // thread, so swipe-back is turned back on there 1000 ms later.
                        new Handler().postDelayed(() -> setSwipeBackEnable(true), 1000);
                    }
                }

                @Override
                public void onScrollOverThreshold() {

                }
            });
        }
    }

    private void setLocale() {
        if (!I18nUtils.isSameLanguage(this)) {
            I18nUtils.setLocale(this);
        }
    }

    /**
     * 初始化title
     */
    private void initBaseView() {
        // A return of -1 means no layout: setContentView is skipped, and the title, progress and
        // error views are never found. renderUi is called twice, so it must return the same value
        // each time.
        if (renderUi() != -1) {
            setContentView(renderUi());
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The decor view is passed only so the inflated root gets proper layout params
        // (attachToRoot is false). The title fields are filled before the subclass layout goes in.
        ViewGroup contentViewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.router_activity_base, (ViewGroup) getWindow().getDecorView(), false);
        initTitle(contentViewGroup);
        ViewGroup titleContainer = contentViewGroup.findViewById(R.id.router_activity_base_content);
        View contentView = getLayoutInflater().inflate(layoutResID, (ViewGroup) getWindow().getDecorView(), false);

        // Index 0 puts the subclass layout before any child the base layout already holds in this
        // container.
        titleContainer.addView(contentView, 0);
        // This resolves to the setContentView(View) overload, not this int override, so there is
        // no recursion.
        setContentView(contentViewGroup);
    }

    /**
     * 每个页面唯一的标记
     */
    @Override
    public String getPageTag() {
        // Two open instances of the same class return the same tag.
        return this.getClass().getSimpleName();
    }

    /**
     * 页面的请求随页面销毁一并取消
     */
    @Override
    public boolean isManagerRequest() {
        return true;
    }

    /**
     * 按键事件先交给presenter处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The presenter sees the key first; returning true consumes it and skips the default
        // handling, including back.
        if (null != presenter && presenter.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void loadFail() {
        // Tapping the error view calls reload, as wired in initTitle.
        mLoadError.setVisibility(View.VISIBLE);
        showProgress(false);
    }

    @Override
    public boolean isProgressing() {
        // Reads the overlay's visibility directly, so it reflects changes made through either
        // showProgress overload.
        return progressContent.getVisibility() == View.VISIBLE;
    }

    /**
     * 重新加载
     */
    public void reload(View view) {
        // No request is started here; only the two views change.
        mLoadError.setVisibility(View.GONE);
        showProgress(true);
    }

    /**
     * 点击返回
     */
    public void onBack(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Finishing directly instead of calling super means the back dispatcher is skipped, so
        // fragments on the back stack are not popped first.
        finish();
    }

    /**
     * 页面标题
     *
     * @param contentView title所在contentView
     */
    protected void initTitle(View contentView) {
        // Called from setContentView on the base frame before it is attached to the window, which
        // is why the lookups go through contentView rather than the activity.
        titleLeft = (ImageView) contentView.findViewById(R.id.title_left_base);
        baseTitleTv = (TextView) contentView.findViewById(R.id.title_base);
        progressContent = contentView.findViewById(R.id.progress_content);
        progressText = contentView.findViewById(R.id.progressText);
        mLoadError = contentView.findViewById(R.id.load_error);
        titleContent = contentView.findViewById(R.id.title_content);
        titleRightContent = contentView.findViewById(R.id.title_right_content);
        tvRightView = contentView.findViewById(R.id.tv_right_view);
        layoutContent = contentView.findViewById(R.id.layout_content);
        marqueeTextViewViewStub = contentView.findViewById(R.id.marqueeTextViewViewStub);

        // The method references dispatch to onBack and reload at click time, so subclass overrides
        // of those take effect.
        titleLeft.setOnClickListener(this::onBack);
        mLoadError.setOnClickListener(this::reload);
    }

    @Override
    public View addRightButton(int btnIcon, View.OnClickListener onClickListener) {
        return addRightButton(btnIcon, false, onClickListener);
    }

    public View addRightButton(int btnIcon, boolean removeOld, View.OnClickListener onClickListener) {
        // removeOld clears every view in titleRightContent, including ones added through
        // addRightButton(View).
        if (removeOld) {
            titleRightContent.removeAllViews();
        }
        // Each new button is inserted at index 0, so a later call places its button ahead of
        // earlier ones. Size is a 40 dp square with a 5 dp left margin, converted by
        // DimenUtil.dp2px.
        ImageView rightImageView = new ImageView(this);
        rightImageView.setScaleType(ImageView.ScaleType.CENTER);
        rightImageView.setOnClickListener(onClickListener);
        rightImageView.setImageResource(btnIcon);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(DimenUtil.dp2px(this, 40), DimenUtil.dp2px(this, 40));
        layoutParams.setMargins(DimenUtil.dp2px(this, 5), 0, 0, 0);
        rightImageView.setLayoutParams(layoutParams);
        titleRightContent.setVisibility(View.VISIBLE);
        titleRightContent.addView(rightImageView, 0);
        return rightImageView;
    }

    public void addRightButton(View view) {
        // Same sizing and insertion at index 0 as the icon variant, but it never clears old views
        // and it overwrites any layout params the view already had.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(DimenUtil.dp2px(this, 40), DimenUtil.dp2px(this, 40));
        layoutParams.setMargins(DimenUtil.dp2px(this, 5), 0, 0, 0);
        view.setLayoutParams(layoutParams);
        titleRightContent.setVisibility(View.VISIBLE);
        titleRightContent.addView(view, 0);
    }

    public TextView getRightTextView() {
        return tvRightView;
    }

    /**
     * init
     */
    public abstract void init();

    /**
     * 显示进度
     */
    @Override
    public void showProgress(boolean show) {
        // The null guard covers calls made when no layout was set, such as a LiveData value when
        // renderUi returned -1. Clearing and hiding the text keeps a message from
        // showProgress(String) from lingering.
        if (progressContent == null) {
            return;
        }
        progressContent.setVisibility(show ? View.VISIBLE : View.GONE);
        progressText.setText("");
        progressText.setVisibility(View.GONE);
    }

    @Override
    public void showProgress(String message) {
        // Unlike the boolean overload there is no null guard on the views; a null message becomes
        // empty text, but the text view is still made visible.
        progressContent.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        if (message == null) {
            message = "";
        }
        progressText.setText(message);
    }


    /**
     * setTitleText
     */
    public final void setTitleText(String text) {
        baseTitleTv.setText(text);
    }

    public final void setTitleText(@StringRes int textId) {
        baseTitleTv.setText(getString(textId));
    }

    /**
     * setTitleLeft
     */
    public final void setTitleLeft(boolean visible) {
        titleLeft.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setTitleVisible(int visibility) {
        titleContent.setVisibility(visibility);
    }

    public final <T extends View> T bindView(@IdRes int id) {
        return findViewById(id);
    }

    @Override
    public final void addFragment(int containId, Fragment fragment) {
        // commitAllowingStateLoss lets these transactions run after onSaveInstanceState without
        // throwing, at the cost that the change may be lost if the state is later restored.
        getSupportFragmentManager().beginTransaction().add(containId, fragment).commitAllowingStateLoss();
    }

    @Override
    public final void replaceFragment(int containId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containId, fragment).commitAllowingStateLoss();
    }

    @Override
    public final void hideFragment(Fragment fragment) {
        // Hiding is skipped while the activity is finishing; showing is not.
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public final void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Only the top-level fragments are looped here; handleResult recurses into child
        // fragments, so fragments at every depth get the result before the presenter does.
        for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
            Fragment fragment = fragmentManager.getFragments().get(i);
            if (fragment != null) {
                //递归调用对应的Fragment
                handleResult(fragment, requestCode, resultCode, data);
            }
        }
        if (null != presenter) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onRestart() {
        // For restart, start and resume the presenter is told before super, while for pause and
        // stop it is told after super.
        if (null != presenter) {
            presenter.onRestart();
        }
        super.onRestart();
    }

    @Override
    protected void onStart() {
        if (null != presenter) {
            presenter.onStart();
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        if (null != presenter) {
            presenter.onResume();
        }
        super.onResume();
        // webSocket未连接时重新连接
        if (!WebSocketManager.getInstance().isConnect()) {
            // The reconnection flag is set before init is called.
            WebSocketManager.getInstance().activeReconnection = true;
            WebSocketManager.getInstance().init();
        }
        // 有新版本可以更新
        if (isShowUpdateInfo()) {
            int serverVersion = UpgradeManager.getInstance().getServerVersion();
            // For example, a server version of 120 against a local 118 shows the banner, while 118
            // or less hides it if it was ever inflated. The click listener keeps the serverVersion
            // read when the banner was first inflated.
            if (serverVersion > AppUtil.getLocalVersion(this)) {
                if (appUpdateTipView == null) {
                    appUpdateTipView = (MarqueeTextView) marqueeTextViewViewStub.inflate();
                    appUpdateTipView.setOnClickListener(v -> {
                        String url = UpgradeUrlUtil.buildUrl();
                        UpgradeManager.getInstance().loadPdaApk(this, url, serverVersion);
                    });
                }
                appUpdateTipView.setVisibility(View.VISIBLE);
                appUpdateTipView.setText(R.string.router_new_version_tip);
            } else {
                if (appUpdateTipView != null) {
                    appUpdateTipView.setVisibility(View.GONE);
                }
            }
        }
        //设置可移动的悬浮窗口
        if (isCanShowFloatingBall && FloatingBallCacheUtil.isOpenfloatBall()) {
            initBall();
        } else {
            hideFloatingBall();
        }
    }

    /**
     * 是否显示更新信息
     */
    protected boolean isShowUpdateInfo() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != presenter) {
            presenter.onPause();
            // The ball's position is saved only inside the presenter check and only while the ball
            // is visible, so pages without a presenter do not store it.
            if (floatBall != null && floatBall.getBall().getVisibility() == View.VISIBLE) {
                FloatingBallCacheUtil.putLayoutParams(floatBall);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != presenter) {
            presenter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before super.onDestroy. After super, any pending requests for
        // this page are cancelled and the activity is removed from ActivityManager.
        if (null != presenter) {
            presenter.detach();
            presenter.onDestroy();
        }
        super.onDestroy();
        cancelPageCall();
        ActivityManager.getAppManager().finishActivity(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (null != presenter && presenter.dispatchTouchEvent(ev)) {
            return true;
        }
        // Any exception from normal dispatch is caught and printed, and the event is then reported
        // as not consumed.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 页面Call取消请求
     */
    public final void cancelPageCall() {
        RequestManager.cancelCall(this);
    }

    /**
     * 处理Fragment跳转返回的结果
     */
    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        //重点:调用Fragment的onActivityResult
        fragment.onActivityResult(requestCode, resultCode, data);
        //查看Fragment中是否有嵌套的Fragment
        List<Fragment> fragmentList = fragment.getChildFragmentManager().getFragments();
        // An empty or null child list ends the recursion for this branch.
        if (fragmentList != null && fragmentList.size() > 0) {
            //递归查询Fragment中是否有嵌套Fragment,如果有的话,调用对应Fragment的onActivityResult
            for (Fragment fragmentChild : fragmentList) {
                if (fragmentChild != null) {
                    handleResult(fragmentChild, requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * 获得back键
     *
     * @return back的按钮
     */
    public final ImageView getBack() {
        return titleLeft;
    }

    protected final TextView getBaseTitleTv() {
        return baseTitleTv;
    }

    /**
     * 初始化滑动按钮:只需要调用这一个方法,其他的方法不用调用
     */
    protected final void initBall() {
        // The ball is built once per activity inside layoutContent as a 45 dp square; later calls
        // only make it visible. The cached position is applied in both cases, pairing with
        // putLayoutParams in onPause.
        if (null == floatBall) {
            int size = DimenUtil.dp2px(this, 45);
            floatBall = new FloatBall.Builder(this, layoutContent)
                    .setBottomMargin(300)
                    .setRightMargin(0)
                    .setHeight(size)
                    .setWidth(size)
                    .setRes(R.mipmap.common_ic_floatball)
                    .setDuration(500)
                    .setBall(new ImageView(this))
                    .setOnClickListener(v -> {
                        // The shortcut dialog opens only after a store has been selected;
                        // otherwise a failure toast is shown.
                        if (TextUtils.isEmpty(DFCacheHelper.getStore())) {
                            ToastUtil.toastFail(ContextHolder.getString(R.string.router_select_store_toast_select));
                        } else {
                            showShortcutFunctionsDialog();
                        }
                    })
                    .build();
        } else {
            floatBall.setVisibility(View.VISIBLE);
        }
        FloatingBallCacheUtil.setLayoutParams(floatBall);
    }

    /**
     * 隐藏悬浮窗
     */
    protected final void hideFloatingBall() {
        if (floatBall != null) {
            floatBall.setVisibility(View.GONE);
        }
    }

    private void showShortcutFunctionsDialog() {
        FloatingBallShowLabelDialog dialog = new FloatingBallShowLabelDialog(this);
        List<LabelItemBean> floatingBallShowLabelList = FloatingBallShowLabelUtil.getFloatingBallShowLabelList();
        dialog.setAdapter(floatingBallShowLabelList);
        dialog.show();
        dialog.setOnItemClicklistener((adapter, view, position) -> {
            dialog.cancel();
            List data = dialog.getAdapter().getData();
            if (data != null && data.size() > 0) {
                // position indexes the adapter's current data, and the dialog is cancelled before
                // routing. refreshPermission is passed to RouterUtil.go as its callback.
                LabelItemBean labelItem = (LabelItemBean) data.get(position);
                RouterUtil.go(labelItem, () -> refreshPermission(labelItem));
            }
        });
    }

    /**
     * Shows the overlay and fetches permissions for the cached user id. On code 200 it reloads the
     * full permission config and then routes to the label again, this time with noPermissionTip as
     * the callback. A non-200 code goes to onError, which hides the overlay and shows the
     * no-permission tip.
     */
    public final void refreshPermission(final LabelItemBean labelItem) {
        String userId = DFCacheHelper.getUserId();
        showProgress(true);
        PDAPermissionModel.getByUserId(userId, new DFHttpCallBack<DFResponse<Object>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<Object> result) {
                BaseActivity.this.showProgress(false);
                if (result.getCode() == 200) {
                    PDAPermissionHelper.loadAllPermissionConfig(BaseActivity.this, true, new CallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            if (labelItem != null) {
                                RouterUtil.go(labelItem, PDAPermissionHelper::noPermissionTip);
                            }
                        }

                        @Override
                        public void onFail(String error) {
                            onError(error);
                        }
                    });
                } else {
                    onError(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String error) {
                BaseActivity.this.showProgress(false);
                PDAPermissionHelper.noPermissionTip();
            }
        });
    }

}
