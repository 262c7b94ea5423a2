/*
 * Drives the main home screen: it sets the title, attaches the home fragment, wires the side
 * drawer (account, warehouse and member rows, a menu list, a logout button) and starts the token
 * refresh service during init. Each onResume sends the user to store selection when no store is
 * cached; otherwise it checks for an upgrade and loads the config list. It then refreshes the
 * drawer text and fires several background requests whose results go into DFCacheHelper
 * preferences or Realm. The tipDialog field is shared by checkVoice, which creates or clears it,
 * and onKeyDown, which shows it again. Logout calls the server, then uploads logs and clears
 * tokens, store and caches before exiting the app.
 */
package df.jky.pda.presenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.combinepick.bean.CombinePositionPickInfoBean;
import com.example.distribution.combinepick.util.SuspendUtil;

import df.jky.pda.R;
import df.jky.pda.activity.AboutActivity;
import df.jky.pda.activity.AssistFuncActivity;
import df.jky.pda.activity.LoginActivity;
import df.jky.pda.activity.SelectStoreActivity;
import df.jky.pda.activity.SystemSetActivity;
import df.jky.pda.adapter.MenuAdapter;
import df.jky.pda.auth.service.RefreshTokenService;
import df.jky.pda.bean.DrawerMenuBean;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.SerialExtractingSettingBean;
import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.common.cache.SPUtil;
import df.jky.pda.common.uploadlog.UploadLogManager;
import df.jky.pda.common.util.CleanCacheUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.SnUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.dialog.UpdateDialog;
import df.jky.pda.fragment.HomeFragment;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.model.MainModel;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ConfigBean;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.bean.UserConfigBean;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.upgrade.UpgradeManager;
import df.jky.pda.router.upgrade.UpgradeUrlUtil;
import df.jky.pda.router.upgrade.VersionCallBack;
import df.jky.pda.router.upgrade.bean.VersionBean;
import df.jky.pda.router.upgrade.dialog.UpgradeDialog;
import df.jky.pda.router.upgrade.model.UpgradeModel;
import df.jky.pda.router.util.ActivityManager;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.websocket.ConfigUtil;
import df.jky.pda.router.websocket.WebSocketManager;
import df.jky.pda.view.MainView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MainPresenter extends BasePresenter<MainView> implements View.OnClickListener {
    private static final String TAG = "MainPresenter";
    private LinearLayout layoutWarehouse, layoutMember, layoutUser;
    private TextView tvWarehouse, tvMember, tvName;
    private Button btnLoginOut;
    /**
     * Set by the first back press and reset by a 2000 ms delayed task, so only a second press
     * inside that window leaves for the home screen.
     */
    private boolean isExit = false;
    /**
     * Holds the toolbar title while the drawer is open, so onDrawerClosed can put it back.
     */
    private String onTitles;
    private final MainModel mainModel = new MainModel();
    /**
     * Install prompt for the offline speech package. It is non-null only while the package is
     * missing and the prompt is still pending.
     */
    private Dialog tipDialog;

    @Override
    public void init() {
        // The drawer views are bound in initView before the fragment is attached, because onResume
        // and onClick depend on those fields.
        getView().getTvTitle().setText(getString(R.string.app_name_1));
        initView();
        String tag = this.getClass().getName();
        FragmentManager fm = getView().getActivity().getSupportFragmentManager();
        // The fragment tag is this class's name, so a fragment already restored by the
        // FragmentManager (after a configuration change, for example) is reused rather than added
        // a second time.
        HomeFragment homeFragment = (HomeFragment) fm.findFragmentByTag(tag);
        if (homeFragment == null) {
            FragmentTransaction transaction = fm.beginTransaction();
            homeFragment = HomeFragment.newInstance();
            transaction.add(R.id.homeContainer, homeFragment, tag);
            transaction.commitAllowingStateLoss();
        }
        // The release notes dialog appears only once per stored flag, because showUpdateDialog
        // resets the flag to false.
        if (SPUtil.getIsShowUpdateDialog()) {
            showUpdateDialog();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads the locally stored permissions on every start. onResume then asks for the full
        // permission config only when none are present.
        PDAPermissionHelper.loadLocalPermission();
    }

    private void initView() {
        View menuView = getView().getMenuView();
        tvName = menuView.findViewById(R.id.tv_username);
        tvWarehouse = menuView.findViewById(R.id.tv_warehouse);
        tvMember = menuView.findViewById(R.id.tv_member);
        layoutMember = menuView.findViewById(R.id.layout_member);
        layoutUser = menuView.findViewById(R.id.layout_user);
        layoutWarehouse = menuView.findViewById(R.id.layout_warehouse);
        initDrawerLayout();
        btnLoginOut = menuView.findViewById(R.id.btn_login_out);
        btnLoginOut.setOnClickListener(this);
        initMenu(menuView);
        // Clears the cache on each init, before the token refresh service starts.
        CleanCacheUtil.clearAllCache(getView().getActivity());
        //开启token刷新的后台服务
        Intent intent = new Intent(getView().getActivity(), RefreshTokenService.class);
        //Android8.0以上需要这个方法开启后台服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 a background service must be started through
            // startForegroundService.
            getView().getActivity().startForegroundService(intent);
        } else {
            getView().getActivity().startService(intent);
        }
    }


    /**
     * 显示版本升级记录弹框，并清除本地标示
     */
    private void showUpdateDialog() {

        UpdateDialog dialog = new UpdateDialog(getView().getActivity());
        // The upgrade info string holds several entries separated by "===". For example, "a===b"
        // gives the two titles "a" and "b".
        List<String> titleList = Arrays.asList(getString(R.string.app_upgrade_info).split("==="));
        dialog.setTitle(titleList);
        dialog.show();
        SPUtil.setIsShowUpdateDialog(false);
    }

    @Override
    protected void onResume() {
        // With no store cached, only store selection opens, and the upgrade check and config list
        // are skipped. The calls below still run with whatever user and store values are cached.
        if (TextUtils.isEmpty(DFCacheHelper.getStore())) {
            //未选择仓库
            getView().getActivity().startActivity(new Intent(getView().getActivity(), SelectStoreActivity.class));
        } else {
            checkVersionUpgrade();//获取版本更新的信息
            getConfigList();
        }
        getSerialExtractingSetting();
        String realName = DFCacheHelper.getRealName();
        getView().getTvUser().setText(realName);
        // Fetches the full permission config only when the local permission set is empty.
        if (PDAPermissionHelper.isAllNoPermission()) {
            PDAPermissionHelper.loadAllPermissionConfig(getView().getActivity());
        }
        //左侧菜单栏信息展示 helper中拿到仓库名称，账户名称，会员名称等
        tvWarehouse.setText(String.format(getString(R.string.common_ware_house), DFCacheHelper.getStoreName()));
        // Builds the text as the user label, then the login name, then the real name in brackets.
        // For example, "admin ( Tom )".
        tvName.setText(getString(R.string.app_main_user) + DFCacheHelper.getLoginName() + " ( " + realName + " )");
        tvMember.setText(getString(R.string.app_main_member) + DFCacheHelper.getMemberName());
        //tts离线语音是否集成
        checkVoice();
        //WebSocket重连次数在回到首页时重置
        WebSocketManager.connectNum = 0;
        // The logistics company list is fetched only while the cached JSON is empty. Since an
        // empty result is never stored, it is requested again on the next resume.
        if (TextUtils.isEmpty(DFCacheHelper.getString("LOGISTICS_COMPANY_LIST", ""))) {
            getLogisticList();
        }
        //获取仓库详情
        getWarehouseDetail();
        //获取批量配置中心配置
        getConfigCenter();
        super.onResume();
    }

    /**
     * Each menu entry carries a string tag, and the click handler switches on that tag rather than
     * on the position, so reordering the list does not change where each entry leads.
     */
    private void initMenu(View headView) {
        RecyclerView recyclerView = headView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
        List<DrawerMenuBean> list = new ArrayList<>();
        list.add(new DrawerMenuBean(getString(R.string.app_main_menu_system_setting), R.mipmap.app_ic_business_set, "settings"));
        list.add(new DrawerMenuBean(getString(R.string.app_main_menu_assist_func), R.mipmap.app_ic_drawer_assist, "TAG_ASSIST"));
        list.add(new DrawerMenuBean(getString(R.string.app_main_menu_about_us), R.mipmap.app_ic_about_us, "about"));
        MenuAdapter adapter = new MenuAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Closes the drawer before starting the chosen activity, so the drawer is shut when
            // the user comes back.
            getView().getDrawerLayout().closeDrawers();
            switch (list.get(position).getTag()) {
                case "settings"://系统设置
                    getView().getActivity().startActivity(new Intent(getView().getActivity(), SystemSetActivity.class));
                    break;
                case "about"://关于我们
                    getView().getActivity().startActivity(new Intent(getView().getActivity(), AboutActivity.class));
                    break;
                case "TAG_ASSIST":
                    getView().getActivity().startActivity(new Intent(getView().getActivity(), AssistFuncActivity.class));
                    break;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A non-null suspend info means there is hung-up combined-pick data. Switching account or
        // warehouse, or logging out, discards it, so each action first asks for confirmation and
        // clears that data before going on.
        CombinePositionPickInfoBean info = SuspendUtil.getSuspendInfo();
        if (v == layoutMember || v == layoutUser) {
            if (info != null) {
                // Both the member row and the user row lead to LoginActivity. They differ only in
                // the confirmation text.
                DialogUtil.confirm(getView().getActivity(), getString(R.string.app_switch_account_lost_hungup_data_confirm), view -> {
                    SuspendUtil.clearSuspendInfo();
                    getView().getDrawerLayout().closeDrawers();
                    getView().getActivity().startActivity(new Intent(getView().getActivity(), LoginActivity.class));
                });
            } else {
                getView().getDrawerLayout().closeDrawers();
                getView().getActivity().startActivity(new Intent(getView().getActivity(), LoginActivity.class));
            }
        } else if (v == layoutWarehouse) {
            if (info != null) {
                DialogUtil.confirm(getView().getActivity(), getString(R.string.app_switch_warehouse_lost_hungup_data_confirm), view -> {
                    SuspendUtil.clearSuspendInfo();
                    getView().getDrawerLayout().closeDrawers();
                    // Warehouse selection opens through the ARouter path "/app/selectStore" rather
                    // than an explicit Intent.
                    ARouter.getInstance().build("/app/selectStore").navigation();
                });
            } else {
                getView().getDrawerLayout().closeDrawers();
                ARouter.getInstance().build("/app/selectStore").navigation();
            }
        } else if (v == btnLoginOut) {
            if (info != null) {
                DialogUtil.confirm(getView().getActivity(), getString(R.string.app_logout_lost_hungup_data_confirm), view -> {
                    SuspendUtil.clearSuspendInfo();
                    loginOut();
                });
            } else {
                loginOut();
            }
        }
    }

    /**
     * The three drawer rows share this presenter as their click listener, and onClick tells them
     * apart by reference.
     */
    private void initDrawerLayout() {
        layoutMember.setOnClickListener(this);
        layoutUser.setOnClickListener(this);
        layoutWarehouse.setOnClickListener(this);
        //实例化ActionBarDrawerToggle
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getView().getActivity(),
                getView().getDrawerLayout(),
                getView().getToolbar(),
                R.string.app_main_navigation_drawer_open,  /* "open drawer" description */
                R.string.app_main_navigation_drawer_close  /* "close drawer" description */
        );
        //添加DrawerToggle作为DrawerLayout的监听器,可以处理按钮点击打开
        getView().getDrawerLayout().addDrawerListener(drawerToggle);
        //从收缩状态同步DrawerToggle
        drawerToggle.syncState();
        //不显示默认的hamburger图标
        drawerToggle.setDrawerIndicatorEnabled(false);
        //设置抽屉显示图标
        drawerToggle.setHomeAsUpIndicator(R.mipmap.common_ic_set_blank);
        //modify actionbar图标 监听器
        drawerToggle.setToolbarNavigationClickListener(v -> {
            // The drawer indicator is turned off above, so a custom navigation listener opens and
            // closes the start drawer by hand.
            if (getView().getDrawerLayout().isDrawerOpen(Gravity.START)) {
                getView().getDrawerLayout().closeDrawer(Gravity.START);
            } else {
                getView().getDrawerLayout().openDrawer(Gravity.START);
            }
        });
        //抽屉开关时切换标题
        getView().getDrawerLayout().addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                //抽屉滑动
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                //抽屉打开
                onTitles = getView().getTvTitle().getText().toString();
                // While the drawer is open, the toolbar shows the settings title. The previous
                // title is saved first so it can be restored on close.
                getView().getTvTitle().setText(R.string.app_set);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                //抽屉关闭
                getView().getTvTitle().setText(onTitles);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                //抽屉状态变更
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first event of a back press. Key repeats from holding the button pass
        // on to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // Shows the pending speech install prompt on every back press, because that prompt
            // cannot be cancelled.
            if (tipDialog != null) tipDialog.show();
            if (isExit) {
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addCategory(Intent.CATEGORY_HOME);
                try {
                    // Leaves the task running and goes to the launcher. If that start throws, the
                    // exception is logged and the activity finishes instead.
                    getView().getActivity().startActivity(i);
                } catch (Exception e) {
                    LogUtil.uploadLog(e);
                    getView().getActivity().finish();
                }
            } else {
                isExit = true;
                PrintUtil.toastMakeText(getString(R.string.app_exit_the_app));
                new Handler().postDelayed(() -> isExit = false, 2000);
            }
            // Returns true so the activity does not also finish through the default back handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 版本更新
     * 获取版本的详细信息，有新版本时展示更新弹框
     */
    private void checkVersionUpgrade() {
        UpgradeModel.getVersion(getView().getActivity(), new VersionCallBack() {
            @Override
            public void onNewVersion(VersionBean versionBean, boolean isGray) {
                // Records whether the new version is a gray (staged) release before the upgrade
                // dialog is shown.
                UpgradeManager.setIsGray(isGray);
                //默认更新
                updateApp(versionBean);
            }
        });
    }

    private void updateApp(final VersionBean versionBean) {
        final BaseActivity activity = getView().getActivity();
        // The version callback is asynchronous, so the activity may be gone by the time it
        // arrives. In that case no dialog is built.
        if (activity == null || activity.isFinishing()) {
            LogUtil.e(TAG, "updateApp:activity finished ");
            return;
        }
        // The download URL is built before the dialog opens and captured by the positive button
        // listener.
        String url = UpgradeUrlUtil.buildUrl();

        final UpgradeDialog dialog = new UpgradeDialog(activity);
        dialog.setContent(getString(R.string.app_find_version) + getString(R.string.app_update_hints));
        dialog.setPositiveListener(v -> {
            dialog.dismiss();
            UpgradeManager.getInstance().loadPdaApk(activity, url, versionBean.getVersion());
        });
        // A forced update cannot be cancelled or dismissed by touching outside, and it has no
        // negative button, so the download is the only way forward.
        if (versionBean.isForce()) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        } else {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setNegativeListener(v -> dialog.dismiss());
        }
        dialog.show();
    }

    /**
     * 获取配置表
     */
    private void getConfigList() {
        ConfigUtil.getConfigList(new DFHttpCallBack<DFResponse<List<ConfigBean>>>(getView().getActivity().getApplication()) {
            @Override
            public void onSuccess(DFResponse<List<ConfigBean>> response) {
                // Only a 200 response is turned into a UserConfigBean and written to Realm under
                // "cfg_set". Any other code shows the server error as a toast.
                if (response.getCode() == 200) {
                    //处理转换成想要结构
                    UserConfigBean userConfigBean = ConfigUtil.processConfigs(response.getResult().getData());
                    //存realm
                    try {
                        // Realm is opened and closed around the single write. An exception there
                        // is only printed and does not reach the user.
                        RealmUtil.open();
                        RealmUtil.insetString("cfg_set", GsonUtil.toJson(userConfigBean));
                        RealmUtil.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    /**
     * 提前获取流水提取配置
     */
    private void getSerialExtractingSetting() {
        // The false argument is passed on to DFHttpCallBack here and in the warehouse and config
        // centre calls, while the logistics and logout calls use the constructor without it.
        mainModel.getSerialExtractingSetting(new DFHttpCallBack<DFResponse<SerialExtractingSettingBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<SerialExtractingSettingBean> response) {
                if (response.getCode() == 200) {
                    // Saves the serial extracting setting ahead of time so later scanning screens
                    // can read it from SnUtil.
                    SnUtil.saveSerialExtracting(response.getResult().getData());
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    private void loginOut() {
        mainModel.loginOut(new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                response.getCode();
            }

            @Override
            public void onError(String msg) {
            }

            // The local cleanup runs in onComplete, so it happens whether the server logout
            // succeeds or fails.
            @Override
            public void onComplete() {
                loginOutClear();
            }
        });
    }

    /**
     * 退出登录之后,清空缓存数据
     */
    private void loginOutClear() {
        // Tries to upload pending logs first. Tokens, store, warehouse ids, user cache, logs and
        // the last packer and picker are cleared only once that attempt completes, and then every
        // activity is closed.
        UploadLogManager.tryUploadLog(new CallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
                LogUtil.d("tryUploadLog 成功");
            }

            @Override
            public void onComplete() {
                DFCacheHelper.setToken(null);
                DFCacheHelper.setRefreshToken(null);
                DFCacheHelper.setStore(null);
                DFCacheHelper.setStoreName(null);
                DFCacheHelper.setWarehouseCategoryType(null);
                DFCacheHelper.setLogicalWarehouseIds(null);
                //缓存清空
                UserCache.clean();
                UploadLogManager.clearLogs();
                StringCache.put("STOCK_OUT_LAST_PACKER", null);
                StringCache.put("STOCK_OUT_LAST_PICKER", null);
                ActivityManager.getAppManager().appExit();
            }
        });
    }

    /**
     * Does nothing when speech is turned off in the TTS settings.
     */
    private void checkVoice() {
        if (!TtsSetCache.getOpenSpeech()) return;
        // An x86 CPU ABI, or an installed speech package, counts as having speech available.
        if ("x86".equals(android.os.Build.CPU_ABI) || DeviceUtil.checkAppInstalled(getView().getActivity(), "com.iflytek.speechcloud")) {
            //已安装讯飞软件包
            if (tipDialog != null) {
                DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
                tipDialog.dismiss();
                tipDialog = null;
            }
        } else {
            // Creates the prompt only once. Its button starts the TTS package download, and the
            // prompt is made non-cancelable so it cannot be dismissed while the package is
            // missing.
            if (tipDialog == null) {
                tipDialog = DialogUtil.tip(getView().getActivity(), Util.getString(R.string.common_voice_installation_hint), Util.getString(R.string.common_Install_now), dialog -> UpgradeManager.getInstance().loadTtsApk(getView().getActivity()));
                if (tipDialog != null) tipDialog.setCancelable(false);
            }
        }
    }

    private void getLogisticList() {
        CommonModel.getLogisticList(new DFHttpCallBack<DFResponse<List<LogisticDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<LogisticDetailBean>> response) {
                if (response.getCode() == 200) {
                    List<LogisticDetailBean> list = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(list)) {
                        DFCacheHelper.setPrefString("LOGISTICS_COMPANY_LIST", GsonUtil.gsonString(list));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
            }
        });

    }

    /**
     * 仓库接口
     */
    private void getWarehouseDetail() {
        // Loads details for the cached store and saves its category type, position stock flag and
        // logical warehouse names and ids. If the result or data is missing, the cached values
        // stay as they were.
        mainModel.getWarehouseInfo(DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<WareHouseBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<WareHouseBean> response) {
                if (response.isSuccess()) {
                    WareHouseBean warehouseBean = response.getResult().getData();
                    if (warehouseBean != null) {
                        DFCacheHelper.setWarehouseCategoryType(warehouseBean.getWarehouseCategoryType());
                        DFCacheHelper.setStoreType(warehouseBean.getIsPositonStock());
                        DFCacheHelper.setLogicalWarehouseNames(warehouseBean.getLogicWarehouseNames());
                        DFCacheHelper.setLogicalWarehouseIds(warehouseBean.getLogicWarehouseIds());
                    }
                }
            }
        });
    }

    /**
     * Requests two config centre codes in one batch call, sending the code list as JSON.
     */
    private void getConfigCenter() {
        List<String> configCodeList = new ArrayList<>();
        configCodeList.add("traceSourceCodeApi");
        configCodeList.add("stockPositionSnWhite");
        CommonModel.getConfigCenterBatch(GsonUtil.gsonString(configCodeList), new DFHttpCallBack<DFResponse<Map<String, String>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<Map<String, String>> response) {
                if (response.getCode() == 200) {
                    // When data is null, both preferences are set to empty strings. With a non-200
                    // code, the previous values are kept.
                    if (response.getResult().getData() != null) {
                        DFCacheHelper.setPrefString("STOCK_POSITION_SN_WHITE", response.getResult().getData().get("stockPositionSnWhite"));
                        DFCacheHelper.setPrefString("TRACE_SOURCE_CODE", response.getResult().getData().get("traceSourceCodeApi"));
                    } else {
                        DFCacheHelper.setPrefString("STOCK_POSITION_SN_WHITE", "");
                        DFCacheHelper.setPrefString("TRACE_SOURCE_CODE", "");
                    }
                }
            }
        });
    }
}
