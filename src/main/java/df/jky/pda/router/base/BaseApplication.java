/*
 * Base application that runs its setup only in the main process, meaning the process whose name
 * equals the package name. In that process it initialises the upgrade manager, the subclass HTTP
 * setup from initHttp, ARouter, a global activity lifecycle callback, logging and crash reporting,
 * in that order. isAppMainProcess reads the process name from /proc and treats the current process
 * as main if the name cannot be read.
 */
package df.jky.pda.router.base;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import df.jky.pda.base.BaseApp;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.label.func.FuncActivityLifecycleCallbacks;
import df.jky.pda.router.log.JkyLog;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.upgrade.UpgradeManager;
import df.jky.pda.router.util.CloseUtil;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.LogUtil;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * application 基类
 */
public abstract class BaseApplication extends BaseApp {
    @Override
    public void onCreate() {
        super.onCreate();
        // Secondary processes of the app also run onCreate, and they skip all of this setup.
        if (BaseApplication.isAppMainProcess(this)) {
            UpgradeManager.getInstance().init(this);
            initHttp();
            initRouter();
            // 注册全局Activity的生命周期回调
            registerActivityLifecycleCallbacks(new FuncActivityLifecycleCallbacks());
            // Logging is routed into the crash-report log buffer before crash reporting itself is
            // initialised.
            LogUtil.setJkyLog(new JkyBuglyLog(), PdaTypeUtil.getPdaTypeStr());
            initBugly();
        }
    }

    public static boolean isAppMainProcess(Context context) {
        String packageName = context.getPackageName();
        // Defaults to true, so a null name or an exception still lets the setup run.
        boolean result = true;
        try {
            String processName = getProcessName(android.os.Process.myPid());
            if (processName != null) {
                result = processName.equals(packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String getProcessName(int pid) {
        String processName;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            // cmdline holds the process arguments separated by NUL bytes. trim strips leading and
            // trailing characters up to U+0020, NUL included, so a name such as "p\0" becomes "p".
            fileReader = new FileReader("/proc/" + pid + "/cmdline");
            bufferedReader = new BufferedReader(fileReader);
            processName = bufferedReader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Any read failure yields null.
            return null;
        } finally {
            CloseUtil.close(bufferedReader);
            CloseUtil.close(fileReader);
        }
        return processName;
    }

    private void initBugly() {
        String member = DFCacheHelper.getMemberName();
        String user = DFCacheHelper.getLoginName();
        String store = DFCacheHelper.getStoreName();
        // Member, login and store names and the device serial are attached as user data to every
        // crash report.
        CrashReport.putUserData(this, "isDebug", "false");
        CrashReport.putUserData(this, "member", member);
        CrashReport.putUserData(this, "user", user);
        CrashReport.putUserData(this, "store", store);
        CrashReport.putUserData(this, "pdaSn", DeviceUtil.getSerialNo());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setAppChannel(PdaTypeUtil.getPdaTypeStr() + "PDA");//设置渠道
        // The log cache is set to 1024 * 30 = 30720.
        BuglyLog.setCache(1024 * 30);
        // The false third argument turns off debug mode, matching the isDebug user data set above.
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    private void initRouter(){
        ARouter.init(this);
    }

    public abstract void initHttp();

    /**
     * Forwards d, w and e to BuglyLog; i and v do nothing, and uploadLog reports the throwable as
     * a caught exception.
     */
    private static class JkyBuglyLog implements JkyLog {
        @Override
        public void d(String tag, String msg) {
            BuglyLog.d(tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
        }

        @Override
        public void w(String tag, String msg) {
            BuglyLog.w(tag, msg);
        }

        @Override
        public void v(String tag, String msg) {
        }

        @Override
        public void e(String tag, String msg) {
            BuglyLog.e(tag, msg);
        }

        @Override
        public void uploadLog(String tag, Throwable throwable) {
            CrashReport.postCatchedException(throwable);
        }

    }
}
