/*
 * Receives the results of a version check. Only onNewVersion has to be implemented; every other
 * callback just logs by default.
 */
package df.jky.pda.router.upgrade;

import df.jky.pda.router.upgrade.bean.VersionBean;
import df.jky.pda.router.util.LogUtil;

/**
 * 版本更新逻辑（该类提供缺省实现）
 */
public abstract class VersionCallBack {
    public void onStart() {
    }

    public void currentIsLatest(VersionBean latestVersion) {
        LogUtil.i("version", "currentIsLatest");
    }

    /**
     * By default this falls through to currentIsLatest, so a minor version is treated as already
     * current unless this method is overridden.
     */
    public void onNewMinorVersion(VersionBean latestVersion) {
        LogUtil.i("version", "onNewMinorVersion");
        currentIsLatest(latestVersion);
    }

    public abstract void onNewVersion(VersionBean latestVersion, boolean isForceUpdate);

    public void onError(String error) {
        LogUtil.i("version", "onError: " + error);
    }

    public void onComplete() {
        LogUtil.i("version", "onComplete");
    }
}
