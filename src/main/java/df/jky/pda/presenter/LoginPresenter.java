/*
 * Drives the login screen of a handheld scanner app. It fills the member, user and password fields
 * from a locally cached account list, then runs the account login through optional device
 * authorization, user id lookup, client serial fetch, credential validation and an optional SMS or
 * email code check. On success it saves the account to the cache and opens the next screen. A
 * second path shows a QR code and polls the server every two seconds with a random token until a
 * login arrives. The fields userId and token carry state between the asynchronous steps, and
 * isLogin makes the poller do nothing once any login has succeeded.
 */
package df.jky.pda.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.TextView;

import df.jky.pda.R;
import df.jky.pda.activity.ForgotPwdActivity;
import df.jky.pda.activity.MainActivity;
import df.jky.pda.activity.PdaAuthorizeActivity;
import df.jky.pda.activity.SelectStoreActivity;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.bean.GetSmsBean;
import df.jky.pda.bean.MemSetBean;
import df.jky.pda.bean.SmsLoginBean;
import df.jky.pda.bean.UserInfoBean;
import df.jky.pda.bean.UserListBean;
import df.jky.pda.bean.UserListCache;
import df.jky.pda.bean.V5LoginBean;
import df.jky.pda.common.cache.PicHintCache;
import df.jky.pda.common.popupwindow.AddUserCachePopupWindow;
import df.jky.pda.common.uploadlog.UploadLogManager;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.dialog.CheckSmsDialog;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.model.PDAPermissionModel;
import df.jky.pda.model.LoginModel;
import df.jky.pda.pdauser.PdaImei;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.upgrade.UpgradeManager;
import df.jky.pda.router.upgrade.UpgradeUrlUtil;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.util.CountDownTimerUtils;
import df.jky.pda.util.HostUtil;
import df.jky.pda.util.UserInfoUtil;
import df.jky.pda.view.LoginView;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for LoginView that also serves as the password field's IME action listener and the
 * remember-password checkbox listener. Its network steps report back through DFHttpCallBack
 * instances that update the view when they finish.
 */
public class LoginPresenter extends BasePresenter<LoginView> implements TextView.OnEditorActionListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Instance model used for code requests, the code login and QR polling; the other network
     * steps call static LoginModel methods.
     */
    private final LoginModel model = new LoginModel();

    /**
     * Dropdown for cached member names, built over memberList, whose last row is the add-member
     * entry after every initMemberList call.
     */
    private AddUserCachePopupWindow memberPopupWindow;
    /**
     * Dropdown for the selected member's cached users, built over userList, whose last row is the
     * add-user entry after every initUserList call.
     */
    private AddUserCachePopupWindow userPopupWindow;

    /**
     * userId is set by getUserId and reused by validateLogin, getSmsCode, smsLogin and
     * getUserDetail; token is generated by initWeChat and sent by each getIsLogin poll.
     */
    private String userId, token;
    /**
     * Rows are maps with keys name and check (yes or no), plus pwd for users; initMemberList and
     * initUserList clear and refill these same list objects instead of replacing them.
     */
    private List<Map<String, String>> memberList, userList;
    /**
     * Snapshot of UserListCache reloaded by initMemberList and saveUserCache; initUserList reads
     * only this snapshot, so it must be loaded before users are listed.
     */
    private List<UserListBean> cacheUserList;
    private CheckSmsDialog checkSmsDialog;
    /**
     * Filled by validateLogin: index 0 is the masked phone entry and index 1 the masked email
     * entry, offered by the dialog's type switch.
     */
    private List<String> smsTypeList;
    /**
     * Countdown on the dialog's get-code button, created for each successful code request and
     * released in onDestroy.
     */
    private CountDownTimerUtils smsText;
    /**
     * Set true by loginSuccess so getIsLogin stops querying; reset to false whenever the QR
     * checkbox is switched on.
     */
    private boolean isLogin = false;//用户是否已登录

    /**
     * Member names longer than this, meaning six characters or more, need device authorization
     * unless the device is already authorized or is listed as a developer device.
     */
    private static final int MEMBER_LENGTH = 5;
    /**
     * Request code for authorization started from the account login; an OK result repeats the
     * login button click.
     */
    private static final int MEMBER_SET = 17;
    /**
     * An OK result for this request code starts the QR display through initWeChat.
     */
    private static final int MEMBER_SET_WX = 18; // 微信登录 管家设置请求码

    /**
     * Stored value of the remember-password flag when the box is checked; an unchecked box stores
     * "0".
     */
    private static final String RECORD_PWD = "1";
    /**
     * Response subcode for which validateLogin offers the system date settings instead of a
     * failure toast.
     */
    private static final String SUBCODE_CALIBRATION = "0010990009";

    /**
     * Adds a toolbar button that opens the authorization screen for the current member without
     * waiting for a result, unlike the login paths, which use startActivityForResult.
     */
    private void authorization() {
        getView().addRightButton(R.mipmap.common_ic_set_blank, v -> {
            getView().getActivity().startActivity(authorIntent());
        });
    }

    /**
     * The MEMBER extra carries whatever is typed in the member field at call time, so the
     * authorization screen sees the latest input.
     */
    private Intent authorIntent() {
        Intent intent = new Intent(getView().getActivity(), PdaAuthorizeActivity.class);
        intent.putExtra("MEMBER", getView().getUserMember());
        return intent;
    }

    /**
     * Order matters here. The lists must exist before the popups are built over them, and
     * initMemberList must load cacheUserList before initUserList reads it. The text watchers are
     * installed before the fields are filled, so fields must be written member first, then user,
     * then password, because each watcher clears the fields after it.
     */
    @Override
    public void init() {
        // 初始化列表
        memberList = new ArrayList<>();
        userList = new ArrayList<>();
        cacheUserList = new ArrayList<>();
        smsTypeList = new ArrayList<>();
        memberPopupWindow = new AddUserCachePopupWindow(memberList);
        userPopupWindow = new AddUserCachePopupWindow(userList);
        memberPopupWindow.initPope();
        userPopupWindow.initPope();
        initMemberList();
        memberPopupWindow.setNewData(memberList);
        initCheckDialog();//初始化短信验证框
        initPopup();//初始化输入框下拉框
        setTextChangedListener();//设置文本改变监听事件
        authorization();
        //初始化数据：用缓存中选中的会员和用户填充输入框，没有会员名单时记住密码为false
        if (memberList.size() > 0) {
            for (UserListBean userListbean : cacheUserList) {
                if (userListbean.isCheck()) {
                    initUserList(userListbean.getMember());
                    // Setting the member clears user and password through its watcher, which is
                    // why user and password are written only after this line.
                    getView().getEtUserMember().setText(userListbean.getMember());
                    for (UserListBean.UserBean userbean : userListbean.getUserList()) {
                        if (userbean.isCheck()) {
                            getView().getUserEdit().setText(userbean.getUserName());
                            // The password is restored only when the flag stored by
                            // onCheckedChanged is "1"; the checkbox is synced to that same flag.
                            if (RECORD_PWD.equals(DFCacheHelper.getRecordPwd())) {
                                getView().getPwdEdit().setText(userbean.getUserPwd());
                                getView().getCheckRememberPwd().setChecked(true);
                            } else {
                                getView().getCheckRememberPwd().setChecked(false);
                            }
                        }
                    }
                }
            }
        } else {
            getView().getCheckRememberPwd().setChecked(false);
        }
        //加载用户名为空
        if (CollectionUtil.isEmpty(userList)) {
            // No checked cached member filled userList, so users are loaded for the empty member
            // name, which still leaves the add-user row.
            initUserList("");
        }
        //加载默认用户列表
        userPopupWindow.setNewData(userList);
        // The listener is attached only after the checkbox was set above, so restoring its state
        // does not write the flag back to the cache.
        getView().getCheckRememberPwd().setOnCheckedChangeListener(this); // 记住密码
        // Switching the QR option on resets isLogin so polling can work, then shows the QR code.
        // It reverts the checkbox instead when the agreement is unticked or the device needs
        // authorization; in the latter case an OK result for MEMBER_SET_WX calls initWeChat
        // directly.
        getView().getcbWeChat().setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                isLogin = false;
                if (!needAuth()) {
                    if (getView().getProtocolCb().isChecked()) {
                        initWeChat();
                    } else {
                        buttonView.setChecked(false);
                        Util.playFail();
                        PrintUtil.toastMakeText(R.string.app_valid_user_and_privacy_agreement);
                    }
                } else {
                    buttonView.setChecked(false);
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.app_authorize_pda);
                    getView().getActivity().startActivityForResult(authorIntent(), MEMBER_SET_WX);
                }
            } else {
                getView().getLayoutAccountNum().setVisibility(View.VISIBLE);
                getView().getLayoutQrCode().setVisibility(View.GONE);
                // Removing the pending runnable also ends its self-rescheduling chain, so polling
                // stops when the QR option is switched off.
                handler.removeCallbacks(runnable);
            }
        });
        // Fetches and caches a client serial in the background if none is cached, so a later login
        // normally skips that request.
        checkClientSn();
        // Tapping the icon asks for confirmation, then downloads the latest package from the URL
        // built by UpgradeUrlUtil.
        getView().getIcIcon().setOnClickListener(v -> {
            DialogUtil.confirm(getView().getActivity(), getString(R.string.app_confirm_download_latest_apk), v1 -> {
                String url = UpgradeUrlUtil.buildUrl();
                UpgradeManager.getInstance().loadPdaApk(getView().getActivity(), url, 0);
            });
        });
    }

    /**
     * 设备是否先获取sn
     */
    private void checkClientSn() {
        // Requests only when the cache is empty; a failure just toasts, and getUserId fetches
        // again at login time if the serial is still missing.
        if (TextUtils.isEmpty(DFCacheHelper.getClientSn())) {
            getClientSn(new CallBack<String>() {
                @Override
                public void onSuccess(String clientSn) {
                    DFCacheHelper.setClientSn(clientSn);
                }
            });
        }
    }

    /**
     * 获取客户端标识
     *
     * @param call 回调方法
     */
    private void getClientSn(final CallBack<String> call) {
        // Progress is shown here and hidden in both outcomes. The callback runs only on code 200,
        // so a failed fetch ends the calling flow after the toast.
        getView().showProgress(true);
        // The request sends the device serial and the absolute path of the app's private files
        // directory.
        LoginModel.createClientSn(DeviceUtil.getSerialNo(), getView().getActivity().getFilesDir().getAbsolutePath(), new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> res) {
                getView().showProgress(false);
                if (res.getCode() == 200) {
                    call.onSuccess(res.getResult().getData());
                } else {
                    // Non-200 responses are routed into onError, so one fail sound and toast cover
                    // both network and server errors.
                    onError(ResponseUtil.error(res));
                }
            }

            @Override
            public void onError(String errorMsg) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(errorMsg);
            }
        });
    }

    /**
     * 初始化短信验证弹框
     */
    private void initCheckDialog() {
        // The dialog receives smsLogin as the handler for the entered code.
        checkSmsDialog = new CheckSmsDialog(getView().getActivity(), this::smsLogin);
        checkSmsDialog.setTvTitle(getString(R.string.app_get_sms));
        checkSmsDialog.setHint(getString(R.string.app_please_enter_sms));
        // Requests a code for the type held in the dialog's title hint tag; getSmsCode treats "1"
        // as phone and any other value as email.
        checkSmsDialog.setOnGetSmsClickListener(v -> {
            getSmsCode(checkSmsDialog.getTvTitleHintTag());
        });
        // The type switch lists smsTypeList, which stays empty until validateLogin has filled it.
        checkSmsDialog.setOnChangeTypeClickListener(v -> {
            checkSmsDialog.setHeadPopupWindow(smsTypeList);
        });
    }

    /**
     * 复写返回键关闭应用
     *
     * @param keyCode 点击的键值
     * @param event   点击时间
     * @return 是否拦截事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sends the app to the home screen instead of finishing this
        // activity; any other key returns false for default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return false;
    }

    private void onBack() {
        // A MAIN intent with the HOME category opens the launcher; the try keeps a failed start
        // from crashing the login screen.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        try {
            getView().getActivity().startActivity(home);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置输入框文本改变事件
     * 回复密码输入框输入完毕点击登陆事件
     */
    private void setTextChangedListener() {
        // Editing the member invalidates the user and password, so both are cleared; programmatic
        // setText calls trigger this too.
        getView().getEtUserMember().addTextChangedListener(new TextWatcherImpl() {

            public void afterTextChanged(Editable s) {
                getView().getUserEdit().setText("");
                getView().getPwdEdit().setText("");
            }
        });
        getView().getUserEdit().addTextChangedListener(new TextWatcherImpl() {
            // Editing the user name invalidates the password, so it is cleared, including after
            // programmatic setText.
            public void afterTextChanged(Editable s) {
                getView().getPwdEdit().setText("");
            }
        });
        // Lets the IME GO action on the password field start login through onEditorAction.
        getView().getPwdEdit().setOnEditorActionListener(this);
        getView().getPwdEdit().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                // The login button is enabled only when member, user and password are all
                // non-empty, and this check runs only from the password watcher.
                getView().getLoginBt().setEnabled(!TextUtils.isEmpty(getView().getUserName())
                        && !TextUtils.isEmpty(getView().getUserMember())
                        && !TextUtils.isEmpty(getView().getPassWord()));
            }
        });
    }

    @Override
    public void onRestart() {
        super.onRestart();
        //重启后重新设置会员名，并设置输入焦点
        if (TextUtils.isEmpty(getView().getEtUserMember().getText().toString())) {
            getView().getEtUserMember().setText(DFCacheHelper.getMemberName());
        }
        getView().getUserEdit().requestFocus();
        if (!TextUtils.isEmpty(getView().getUserEdit().getText().toString())) {
            getView().getPwdEdit().requestFocus();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the GO action starts login, and only with the agreement checkbox ticked; returning
        // false leaves the IME to its default handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (getView().getProtocolCb().isChecked()) {
                checkAuthorization();
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.app_valid_user_and_privacy_agreement);
            }
        }
        return false;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_show_member) {
            memberPopupWindow.show(getView().getLayoutMember());//点击显示会员列表
        } else if (id == R.id.btn_show_user) {
            // The user dropdown is shown only when userList has rows.
            if (!CollectionUtil.isEmpty(userList)) {
                userPopupWindow.show(getView().getLayoutUser());//点击显示用户列表
            }
        } else if (id == R.id.bt_login) {
            // Login needs the agreement checkbox ticked; otherwise a fail sound and a prompt are
            // given and nothing is sent.
            if (getView().getProtocolCb().isChecked()) {
                checkAuthorization();
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.app_valid_user_and_privacy_agreement);
            }
        } else if (id == R.id.tv_forget_pwd) {//忘记密码点击事件跳转到忘记密码界面
            // The forgot-password screen receives the typed member and user name as MEMBER_CODE
            // and USER_MOBILE.
            Intent intent = new Intent(getView().getActivity(), ForgotPwdActivity.class);
            intent.putExtra("MEMBER_CODE", getView().getUserMember());
            intent.putExtra("USER_MOBILE", getView().getUserName());
            getView().getActivity().startActivity(intent);
        }
    }

    /**
     * Hides the keyboard and swaps the account form for the QR layout. It encodes a fresh
     * 32-character token, the cached member name and one of two platform codes, chosen by
     * PdaTypeUtil.isJyk, into the QR image URL; getIsLogin later polls with the same token.
     */
    private void initWeChat() {
        InputMethodUtil.hideInput(getView().getUserEdit());
        getView().getLayoutAccountNum().setVisibility(View.GONE);
        getView().getLayoutQrCode().setVisibility(View.VISIBLE);
        token = getRandomString();
        String url = HostUtil.wxQrCodeLoginUrl();
        String memberName = DFCacheHelper.getMemberName();
        String accountType = !PdaTypeUtil.isJyk() ? "WDGJ_J" : "JACKYUN";
        ImageUtil.setImage(getView().getIvLoginQrCode(), url + "?token=" + token + "&type=login&memberName=" + memberName + "&platCode=" + accountType);
        // Clearing the last poll message lets the first server message of this QR session be
        // toasted again.
        latestWxLoginMsg = "";
        // The first poll runs after 2000 ms; the runnable then reposts itself every 2000 ms.
        handler.postDelayed(runnable, 2000);
    }

    /**
     * 初始化列表popup
     */
    private void initPopup() {
        // Index size-1 is the add-member row, which clears the fields for typing a new member. Any
        // other index becomes the only checked row and fills the member, which clears user and
        // password through the watcher, then refills both from the first cached user. size() > 1
        // means at least one real user besides the add row: users [u1, add] give size 2, so u1 and
        // its stored password are filled.
        memberPopupWindow.setOnItemClicklistener(position -> {
            LogUtil.d("login", "position:" + position);
            if (position == memberList.size() - 1) {
                cleanMember(); //清除会员名
                initUserList(memberList.get(position).get("name"));
            } else if (position >= 0 && position < memberList.size()) {
                Map<String, String> userMemberMap = memberList.get(position);
                for (int i = 0; i < memberList.size(); i++) {
                    memberList.get(i).put("check", "no");
                }
                userMemberMap.put("check", "yes");
                getView().getEtUserMember().setText(userMemberMap.get("name"));
                userPopupWindow.setNewData(initUserList(userMemberMap.get("name")));
                if (userList.size() > 1) {
                    getView().getUserEdit().setText(userList.get(0).get("name"));
                    getView().getPwdEdit().setText(userList.get(0).get("pwd"));
                }
            }
        });
        userPopupWindow.setOnItemClicklistener(position -> {
            // The last row is the add-user row and clears the fields. Any other row becomes the
            // only checked one and fills the name and stored password, which is empty when the
            // account was saved without remember-password.
            if (position == userList.size() - 1) {
                cleanUser();
            } else {
                for (int i = 0; i < userList.size(); i++) {
                    userList.get(i).put("check", "no");
                }
                userList.get(position).put("check", "yes");
                getView().getUserEdit().setText(userList.get(position).get("name"));
                getView().getPwdEdit().setText(userList.get(position).get("pwd"));
            }

        });
        // The delete icon first removes the member from the persistent cache, then from the
        // in-memory list. It clears the fields and rebuilds memberList from the cache so the
        // add-member row ends up last again.
        memberPopupWindow.setOnItemChildClicklistener((position) -> {
            deleteMember(memberList.get(position).get("name"));
            memberList.remove(position);
            cleanMember();
            initMemberList();
        });
        userPopupWindow.setOnItemChildClicklistener((position) -> {
            // deleteUser rebuilds userList from cacheUserList, so the bounds check keeps remove
            // from reaching past the end of the rebuilt list.
            deleteUser(getView().getUserMember(), userList.get(position).get("name"));
            if (userList.size() - 1 < position) {
                return;
            }
            userList.remove(position);
            cleanUser();
        });

    }


    /**
     * 删除会员名及相关联的所有清空
     *
     * @param member 会员名
     */
    private void deleteMember(String member) {
        // Removes the first cache entry whose member matches and saves the list; the break right
        // after remove stops the for-each before it iterates a modified list. An empty member
        // skips the cache change but still rebuilds both popups, the user popup for the empty
        // member name.
        List<UserListBean> userBeanList = UserListCache.getUserList();
        if (!TextUtils.isEmpty(member)) {
            for (UserListBean userListBean : userBeanList) {
                if (userListBean.getMember().equals(member)) {
                    userBeanList.remove(userListBean);
                    UserListCache.putUserList(userBeanList);
                    break;
                }
            }
        }
        memberPopupWindow.setNewData(initMemberList());
        userPopupWindow.setNewData(initUserList(""));
    }

    /**
     * 删除
     *
     * @param member   会员名称
     * @param userName 用户名
     */
    private void deleteUser(String member, String userName) {
        // Removes the user with a matching name under the matching member and saves the list; the
        // inner break ends that loop right after the removal. The user popup is then rebuilt for
        // the same member.
        List<UserListBean> userBeanList = UserListCache.getUserList();
        if (!TextUtils.isEmpty(member)) {
            for (UserListBean userListBean : userBeanList) {
                if (userListBean.getMember().equals(member)) {
                    for (UserListBean.UserBean userBean : userListBean.getUserList()) {
                        if (userBean.getUserName().equals(userName)) {
                            userListBean.getUserList().remove(userBean);
                            UserListCache.putUserList(userBeanList);
                            break;
                        }
                    }
                }
            }
        }
        userPopupWindow.setNewData(initUserList(member));
    }

    private void cleanMember() {
        // Focuses and empties the member field; the member watcher already clears user and
        // password, and the next two lines repeat that.
        getView().getEtUserMember().requestFocus();
        getView().getEtUserMember().setText("");
        getView().getUserEdit().setText("");
        getView().getPwdEdit().setText("");
    }

    private void cleanUser() {
        // Focuses and empties the user and password fields, then rebuilds memberList from storage
        // so it matches the cache after any deletion.
        getView().getUserEdit().requestFocus();
        getView().getUserEdit().setText("");
        getView().getPwdEdit().setText("");
        initMemberList(); //列表没有更新所有删除会员和用户都调用
    }

    /**
     * 初始化会员列表
     */
    private List<Map<String, String>> initMemberList() {
        // Reloads cacheUserList from storage and maps each member to its name and check flag. The
        // add-member row is appended last so the popup handlers find it at index size-1: cache [A,
        // B] gives [A, B, add], size 3, with the add row at index 2.
        memberList.clear();
        cacheUserList = UserListCache.getUserList();
        for (UserListBean userListbean : cacheUserList) {
            Map<String, String> map = new HashMap<>(16);
            map.put("name", userListbean.getMember());
            map.put("check", userListbean.isCheck() ? "yes" : "no");
            memberList.add(map);
        }
        Map<String, String> map = new HashMap<>(16);
        map.put("name", getString(R.string.app_add_member));
        map.put("check", "no");
        //末尾添加一行为新建会员
        memberList.add(map);
        return memberList;
    }

    /**
     * 初始化用户列表
     */
    private List<Map<String, String>> initUserList(String member) {
        // Members are matched with equals, so member must be non-null. Users keep cache order, in
        // which saveUserCache puts the most recently used user first. The add-user row is appended
        // last.
        userList.clear();
        for (UserListBean userListBean : cacheUserList) {
            if (member.equals(userListBean.getMember())) {
                for (UserListBean.UserBean userBean : userListBean.getUserList()) {
                    Map<String, String> userMap = new HashMap<>(16);
                    userMap.put("name", userBean.getUserName());
                    userMap.put("pwd", userBean.getUserPwd());
                    userMap.put("check", userBean.isCheck() ? "yes" : "no");
                    userList.add(userMap);
                }
            }
        }
        Map<String, String> lastMap = new HashMap<>(16);// 末尾添加一行为新建用户
        lastMap.put("name", getString(R.string.app_add_user));
        lastMap.put("check", "no");
        userList.add(lastMap);
        return userList;
    }

    //登录成功获取用户和对应的角色
    private void getByUserid(String userId) {
        // Sends the request with the application context, so it is not tied to the login activity
        // that getUserDetail finishes; the result is only logged.
        PDAPermissionModel.getByUserId(userId, new DFHttpCallBack<DFResponse<Object>>(ContextHolder.getContext(), false) {
            @Override

            public void onSuccess(DFResponse<Object> res) {
                if (res.getCode() == 200) {
                    LogUtil.d("getByUserid success");
                } else {
                    onError(ResponseUtil.error(res));
                }
            }
            @Override
            public void onError(String errorMsg) {
                LogUtil.d("getByUserid fail ==>" + errorMsg);
            }
        });
    }

    /**
     * Runs after the user info is saved. It starts the role lookup and clears cached permissions,
     * then opens store selection when no store is cached, or the main screen otherwise. The login
     * activity is finished in both cases.
     */
    private void getUserDetail() {
        getByUserid(userId);
        PDAPermissionHelper.clearAllPermission();// 取消所有权限
        if (TextUtils.isEmpty(DFCacheHelper.getStore())) {
            goSelectStore();
        } else {
            Intent intent = new Intent(getView().getActivity(), MainActivity.class);
            getView().getActivity().startActivity(intent);
        }
        getView().getActivity().finish();
    }

    /**
     * Makes member the only checked member and userName its checked user, updating and moving that
     * user to index 0 or inserting a new one there. Cache A:{u1, u2} with login A/u2: u1 is
     * unchecked on the way, u2 is updated, removed and re-added first, giving A:{u2, u1}. The loop
     * breaks right after that remove and add, so iteration never continues over the changed list.
     * An unknown member is appended as a new checked entry with one user.
     */
    private void saveUserCache(String member, String userName, String userPwd) {
        boolean isMemberCacheExist = false;
        cacheUserList = UserListCache.getUserList();
        for (UserListBean userListBean : cacheUserList) {
            if (member.equals(userListBean.getMember())) {
                userListBean.setCheck(true);
                boolean isUserCacheExist = false;
                for (UserListBean.UserBean userBean : userListBean.getUserList()) {
                    if (userName.equals(userBean.getUserName())) {
                        isUserCacheExist = true;
                        userBean.setUserName(userName);
                        userBean.setUserPwd(userPwd);
                        userBean.setCheck(true);
                        userListBean.getUserList().remove(userBean);
                        userListBean.getUserList().add(0, userBean);
                        break;
                    } else {
                        userBean.setCheck(false);
                    }
                }
                if (!isUserCacheExist) {
                    UserListBean.UserBean userBean = new UserListBean.UserBean();
                    userBean.setUserName(userName);
                    userBean.setUserPwd(userPwd);
                    userBean.setCheck(true);
                    userListBean.getUserList().add(0, userBean);
                }
                isMemberCacheExist = true;
            } else {
                userListBean.setCheck(false);
            }
        }
        if (!isMemberCacheExist) {
            UserListBean userListBean = new UserListBean();
            UserListBean.UserBean userBean = new UserListBean.UserBean();
            userBean.setUserName(getView().getUserName());
            userBean.setUserPwd(userPwd);
            userBean.setCheck(true);
            userListBean.setMember(getView().getUserMember());
            userListBean.setCheck(true);
            userListBean.getUserList().add(0, userBean);
            cacheUserList.add(userListBean);
        }
        // Persists the whole list, including the check flags that init uses to preselect member
        // and user on the next start.
        UserListCache.putUserList(cacheUserList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results act: MEMBER_SET repeats the login click once the device is authorized,
        // and MEMBER_SET_WX starts the QR display.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == MEMBER_SET) {
                getView().getLoginBt().performClick();
            } else if (requestCode == MEMBER_SET_WX) {
                initWeChat();
            }
        }
    }

    /**
     * Returns early, moving focus, when the user name or the member is empty; for an empty member,
     * focus goes to the password field. The password is checked later in validateLogin. Devices
     * that need authorization go through author(), which calls getUserId on success.
     */
    private void checkAuthorization() {
        if (TextUtils.isEmpty(getView().getUserName())) {
            getView().getUserEdit().requestFocus();
            return;
        }

        if (TextUtils.isEmpty(getView().getUserMember())) {
            getView().getPwdEdit().requestFocus();
            return;
        }

        if (needAuth()) {
            author();
        } else {
            getUserId();
        }

    }

    /**
     * 是否需要验证
     */
    private boolean needAuth() {
        // Worked case: member "abcde" (5 characters) never needs authorization; "abcdef" (6) does
        // when the cached authorization flag is false and the device serial is not in PdaImei's
        // list.
        return !DFCacheHelper.getIsAuthorization()
                && getView().getUserMember().length() > MEMBER_LENGTH
                && !isDeveloperDevice();
    }

    /**
     * 判断设备是否开发设备
     *
     * @return true: 开发设备
     */
    private boolean isDeveloperDevice() {
        // Linear scan comparing this device's serial with each entry of PdaImei's list; an empty
        // list gives false.
        boolean flag = false;
        String deviceImei = DeviceUtil.getSerialNo();
        List<String> developerImei = PdaImei.getImeiList();
        for (String imei : developerImei) {
            if (deviceImei.equals(imei)) {
                flag = true;
                break;
            }
        }
        return flag;
    }


    /**
     * 登录步骤1：获取用户id
     */
    private void getUserId() {
        // Step 1 of the account login resolves the user id for member and user name and stores it
        // in userId. It then continues to validateLogin with the cached client serial, fetching
        // and caching one first if none is cached. Progress is hidden in onComplete for every
        // outcome.
        getView().showProgress(true);
        LoginModel.getUserId(getView().getUserMember().trim(), getView().getUserName(), new DFHttpCallBack<DFResponse<String>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.getCode() == 200) {
                    userId = response.getResult().getData();
                    String clientSn = DFCacheHelper.getClientSn();
                    if (!TextUtils.isEmpty(clientSn)) {
                        validateLogin(clientSn);
                    } else {
                        getClientSn(new CallBack<String>() {
                            @Override
                            public void onSuccess(String newClientSn) {
                                DFCacheHelper.setClientSn(newClientSn);
                                validateLogin(newClientSn);
                            }
                        });
                    }
                } else {
                    // For one app type, a specific member-not-found message switches the cached
                    // host to a fixed login host and reapplies it through HostUtil, so the next
                    // attempt uses that host; other errors just toast.
                    if (!PdaTypeUtil.isJyk()) {
                        if (response.getMsg().contains("管家号不存在，请重新输入")) {
                            DFCacheHelper.setCurHost("https://login.erp-host.example");
                            HostUtil.setHostUrl();
                            ToastUtil.toastFail(getString(R.string.app_login_failed_check_member_exist));
                        } else {
                            Util.playFail();
                            PrintUtil.toastMakeText(ResponseUtil.error(response));
                        }
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.error(response));
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                Util.playFail();
                PrintUtil.toastMakeText(errorMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * 登录步骤2：验证账号信息，获取手机接验证码
     *
     * @param clientSn 客户端标识
     */
    private void validateLogin(final String clientSn) {
        // An empty password or member ends the flow here with focus moved, and no request is sent.
        if (TextUtils.isEmpty(getView().getPassWord())) {
            getView().getPwdEdit().requestFocus();
            return;
        }
        if (TextUtils.isEmpty(getView().getUserMember())) {
            getView().getEtUserMember().requestFocus();
            return;
        }
        getView().showProgress(true);
        LoginModel.validateLogin(getView().getUserMember().trim(), userId, getView().getPassWord().trim(), clientSn, new DFHttpCallBack<DFResponse<V5LoginBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<V5LoginBean> response) {
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    V5LoginBean bean = response.getResult().getData();
                    // A null bean or environment is treated as not needing a second factor; the
                    // masked phone and email entries are then built from empty input.
                    V5LoginBean.EnvironmentBean envBean = bean == null ? null : bean.getEnvironment();
                    smsTypeList.clear();
                    String phoneType = getString(R.string.app_mobile_phone_number) + Util.getStarMobile(envBean == null ? "" : envBean.getCodeNotifyMobile());
                    String emailType = getString(R.string.app_email) + Util.getEmail(envBean != null ? envBean.getCodeNotifyEmail() : "");
                    smsTypeList.add(phoneType);
                    smsTypeList.add(emailType);
                    // Type "1" or a missing environment skips the code check and goes straight to
                    // loginSuccess; any other type opens the code dialog titled with the phone
                    // entry.
                    if (envBean == null || "1".equals(envBean.getType())) {
                        loginSuccess(UserInfoUtil.toUserInfo(bean), true);
                    } else {
                        checkSmsDialog.setTvTitleHint(phoneType);
                        checkSmsDialog.show();
                    }
                } else if (SUBCODE_CALIBRATION.equals(response.getSubCode())) {
                    // 0010990009 跳转系统设置进行时间校准
                    Util.playFail();
                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.app_time_calibration), v -> {
                        getView().getActivity().startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                    });
                } else {
                    // Other failures toast the server message together with the response's context
                    // id.
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The view may already be detached when the response arrives, so progress is
                // hidden only while it still exists.
                if (getView() != null) {
                    getView().showProgress(false);
                }
            }
        });
    }

    /**
     * 登录成功时异步操作
     *
     * @param userId 登录用户
     */
    private void loginSuccess(UserInfoBean userId, boolean loginSuccess) {
        // Shared end of all login paths; the second argument is false for QR logins, which skip
        // the account cache. If the cached member name differs from the new one, store, store
        // name, warehouse category and logical warehouse ids are cleared, so getUserDetail sends
        // the user to store selection.
        isLogin = true; // 停止微信登录轮询
        if (!TextUtils.isEmpty(DFCacheHelper.getMemberName()) && !DFCacheHelper.getMemberName().equals(userId.getMember_name())) {
            DFCacheHelper.setStore(null);
            DFCacheHelper.setStoreName(null);
            DFCacheHelper.setWarehouseCategoryType(null);
            DFCacheHelper.setLogicalWarehouseIds(null);
        }
        if (loginSuccess) {
            // 微信登录 loginSuccess为false
            if (getView().getCheckRememberPwd().isChecked()) {
                //用户名密码都需要做缓存
                saveUserCache(getView().getUserMember(), getView().getUserName(), getView().getPassWord());
            } else {
                //只有会员名和用户名做缓存
                saveUserCache(getView().getUserMember(), getView().getUserName(), "");
            }
        }
        if (!DFCacheHelper.getLoginName().equals(userId.getUser_name())) {
            // 与上次登录账号不同，清除提示缓存
            PicHintCache.clean();
        }
        // Stores the password field's current text; for QR logins this is whatever the hidden
        // account form still holds.
        DFCacheHelper.setLoginPwd(getView().getPassWord());
        UserInfoUtil.saveUserInfo(userId);
        // getUserDetail finishes the activity, but this method keeps running, so the account type
        // and version flags below are still saved.
        getUserDetail();
        PdaTypeUtil.setAccountType(userId.getPlatCode());
        DFCacheHelper.setAccountType(userId.getPlatCode());
        // Only a softVersion of "flagship" sets the pro flag, in PdaTypeUtil and in the cache.
        boolean isWdgj = "flagship".equals(userId.getSoftVersion());
        PdaTypeUtil.setIsWdgjPro(isWdgj);
        DFCacheHelper.setGjType(isWdgj);
        UploadLogManager.tryUploadLog();
    }

    //获取短信验证码
    private void getSmsCode(final String type) {
        // Uses userId from step 1. On success it starts a countdown on the get-code button and
        // retitles the dialog with the masked destination: type "1" reads the mobile and any other
        // type the email. Non-200 responses show no message here.
        model.getValidateCode(userId, type, new DFHttpCallBack<DFResponse<GetSmsBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<GetSmsBean> res) {
                if (res.getCode() == 200) {// 获取验证码成功
                    Util.playSuccess();
                    // Each successful request replaces the timer reference, and onDestroy releases
                    // only the latest one.
                    smsText = new CountDownTimerUtils(checkSmsDialog.getGetSms());
                    smsText.start();
                    GetSmsBean bean = res.getResult().getData();
                    if ("1".equals(type)) {
                        String mobile = bean != null ? bean.getMobile() : "";
                        checkSmsDialog.setTvTitleHint(getString(R.string.app_send_prompt) + Util.getStarMobile(mobile));
                    } else {
                        String email = bean != null ? bean.getEmail() : "";
                        checkSmsDialog.setTvTitleHint(getString(R.string.app_send_prompt) + Util.getEmail(email));
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                Util.playFail();
                PrintUtil.toastMakeText(errorMsg);
            }

        });
    }

    /**
     * 短信验证码登录
     *
     * @param code 短信验证码
     */
    private void smsLogin(String code) {
        // Sends member, userId, password and the entered code. On 200 it closes the dialog and
        // finishes through loginSuccess with caching enabled; non-200 results leave the dialog
        // open without a message.
        model.v3Login(getView().getUserMember().trim(), userId, getView().getPassWord().trim(), code, new DFHttpCallBack<DFResponse<V5LoginBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<V5LoginBean> res) {
                if (res.getCode() == 200) {// 登录成功
                    Util.playSuccess();
                    checkSmsDialog.dismiss();
                    UserInfoBean userInfoBean = UserInfoUtil.toUserInfo(res.getResult().getData());
                    loginSuccess(userInfoBean, true);
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                Util.playFail();
                PrintUtil.toastMakeText(errorMsg);
            }
        });
    }

    private void author() {
        // Posts the member name, device serial and a Unix timestamp in seconds, unsigned, to the
        // device authorization URL; 12,345,678 ms gives timestamp 12345. Success needs code 200
        // and a true result, caches the member name and continues to getUserId. Otherwise the
        // authorization screen opens for MEMBER_SET.
        Map<String, String> params = new HashMap<>(16);
        long timestamp = System.currentTimeMillis() / 1000;
        params.put("membername", getView().getUserMember());
        params.put("pdacode", DeviceUtil.getSerialNo());
        params.put("timestamp", timestamp + "");
        getView().showProgress(true);
        DFHttp.postWithoutSign(HostUtil.authDeviceUrl(), params, new DFHttpCallBack<MemSetBean>(getView().getActivity(), false) {
            @Override
            public void onSuccess(MemSetBean res) {
                if (res.getCode() == 200 && res.isResult()) {
                    Util.playSuccess();
                    DFCacheHelper.setMemberName(getView().getUserMember());
                    getUserId();
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.app_authorize_pda);
                    getView().getActivity().startActivityForResult(authorIntent(), MEMBER_SET);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() != null) {
                    getView().showProgress(false);
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                Util.playFail();
                PrintUtil.toastMakeText(errorMsg);
            }
        });
    }

    private void goSelectStore() {
        // Opens store selection; the caller finishes the login activity right after.
        Activity activity = getView().getActivity();
        Intent intent = new Intent(activity, SelectStoreActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 记住密码改变，将选择结果存入缓存
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Persists only the flag; whether the password is stored is decided at the next successful
        // account login in loginSuccess.
        DFCacheHelper.setRecordPwd(isChecked ? RECORD_PWD : "0");
    }

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the presenter.
     */
    private final Handler handler = new Handler();
    /**
     * Polls, then reposts itself every 2000 ms whether or not a login has happened; getIsLogin
     * does nothing once isLogin is true. Only removeCallbacks in the QR checkbox listener or
     * onDestroy ends the chain.
     */
    private final Runnable runnable = new Runnable() {
        public void run() {
            getIsLogin();
            handler.postDelayed(this, 2000);
        }
    };
    /**
     * Last non-success poll message, kept so that a message repeated on every poll is toasted only
     * once.
     */
    private String latestWxLoginMsg;

    /**
     * On 200, the data string is parsed into SmsLoginBean, and a non-null user finishes through
     * loginSuccess without caching credentials. Other codes toast only when the message differs
     * from the previous one: the same message returned every 2 s appears once.
     */
    private void getIsLogin() {
        if (isLogin) {
            return;
        }
        model.getIsLogin(token, new DFHttpCallBack<DFResponse<String>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<String> res) {
                if (res.getCode() == 200) {
                    SmsLoginBean user = GsonUtil.gsonToBean(res.getResult().getData(), SmsLoginBean.class);
                    if (user != null) {
                        Util.playSuccess();
                        loginSuccess(UserInfoUtil.toUserInfo(user), false);
                    }
                } else {
                    String msg = res.getMsg();
                    if (!ObjectUtil.equals(latestWxLoginMsg, msg)) {
                        latestWxLoginMsg = msg;
                        DFToast.toast(msg);
                    }
                }
            }
        }.skipCodeErrLog());
    }

    /**
     * Builds a 32-character token by drawing indexes 0 to 61 from SecureRandom over the
     * 62-character alphabet of lower case letters, upper case letters and digits.
     */
    private static String getRandomString() {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            int n = random.nextInt(62);
            sb.append(str.charAt(n));
        }
        return sb.toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every callback and message, which ends the poll chain before the
        // activity goes away.
        handler.removeCallbacksAndMessages(null);
        if (smsText != null) {
            smsText.release();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down it hides the keyboard when OnClickUtils.isShouldHideKeyboard returns
        // true for the focused view and the event; the event is then always passed on to the
        // superclass.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getView().getActivity().getCurrentFocus();
            if (OnClickUtils.isShouldHideKeyboard(v, ev)) {
                InputMethodUtil.hideInput(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
