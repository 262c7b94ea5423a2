/*
 * Fetches version info over HTTP and classifies the result for a VersionCallBack. getVersion picks
 * the pdaType query value from the device type, calls onStart, and on a 200 response with data
 * passes the bean to processVersion; missing data or any other code goes to onError, and
 * onComplete is forwarded. processVersion first works out gray-release membership from the cached
 * member name or group id and stores it in UpgradeManager. It then compares the server and local
 * versions and calls exactly one of currentIsLatest, onNewVersion or onNewMinorVersion.
 */
package df.jky.pda.router.upgrade.model;

import android.content.Context;
import android.text.TextUtils;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.router.R;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.upgrade.UpgradeManager;
import df.jky.pda.router.upgrade.VersionCallBack;
import df.jky.pda.router.upgrade.bean.VersionBean;
import df.jky.pda.router.util.AppUtil;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe:升级模块网络请求处理、保存更新信息
 */
public class UpgradeModel {

    /**
     * 请求版本信息
     */
    public static void getVersion(Context context, final VersionCallBack callBack) {
        LogUtil.i("version", "getVersion ==> @" + context);
        callBack.onStart();
        Map<String, String> parameters = new HashMap<>(16);
        if (PdaTypeUtil.isJyk()) {
            parameters.put("pdaType", "pda");
        } else {
            parameters.put("pdaType", "wdgj_j_pda");
        }

        DFHttp.get(R.string.router_version_get, parameters, new DFHttpCallBack<DFResponse<VersionBean>>(context) {
            @Override
            public void onSuccess(DFResponse<VersionBean> response) {
                // Both failure branches call the onError override below, so every failure reaches
                // callBack.onError.
                if (response != null && response.getCode() == 200) {
                    VersionBean versionBean = response.getResult().getData();
                    if (versionBean != null) {
                        processVersion(versionBean, callBack);
                    } else {
                        onError(ResponseUtil.error(R.string.net_no_data_available, response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String error) {
                callBack.onError(error);
            }

            @Override
            public void onComplete() {
                callBack.onComplete();
            }
        });
    }

    /**
     * 根据请求结果，进行版本信息处理
     */
    public static void processVersion(final VersionBean versionBean, final VersionCallBack callBack) {
        // Stays false when gray release is off, and in that case UpgradeManager's gray flag is
        // left as it was.
        boolean isGrayMatch = false;
        if (versionBean.isGrayReleaseEnable()) {
            String[] members = StringUtil.split(versionBean.getGrayReleaseMembers());
            String userName = DFCacheHelper.getMemberName();
            for (String member : members) {
                if (!TextUtils.isEmpty(member) && member.equals(userName)) {
                    isGrayMatch = true;
                    break;
                }
            }
            // Group ids are checked only when no member name matched; a match on either one is
            // enough.
            if (!isGrayMatch) {
                String[] groups = StringUtil.split(versionBean.getGroupNo());
                String groupNo = DFCacheHelper.getGroupId();
                for (String group : groups) {
                    if (!TextUtils.isEmpty(group) && group.equals(groupNo)) {
                        isGrayMatch = true;
                        break;
                    }
                }
            }
            UpgradeManager.setIsGray(isGrayMatch);
        }

        long localVersion = AppUtil.getLocalVersion(ContextHolder.getContext());
        int serverVersion = versionBean.getVersion();
        LogUtil.i("version", "serverVersion: " + serverVersion + ", localVersion: " + localVersion);

        // Example: local 25 and server 25, or local 26 and server 25, both give currentIsLatest.
        if (localVersion >= serverVersion) {
            LogUtil.i("version", "currentIsLatest");
            callBack.currentIsLatest(versionBean);
        } else {
            LogUtil.i("version", "GrayReleaseEnable: " + versionBean.isGrayReleaseEnable() + ", isGrayMatch: " + isGrayMatch);
            // With gray release on, only matched users are offered the newer version; everyone
            // else is told they are current even when the server version is higher.
            if (versionBean.isGrayReleaseEnable()) {
                if (isGrayMatch) {
                    // 版本不一致且成员包含在当前进行灰度发布
                    callBack.onNewVersion(versionBean, true);
                } else {
                    // 版本不一致且成员不包含在当前进行灰度发布
                    callBack.currentIsLatest(versionBean);
                }
            } else {
                // Example without gray release and local 23: server 31 gives 3 > 2, so
                // onNewVersion; server 27 gives 2 == 2, so onNewMinorVersion. Integer division
                // drops the last digit. A server version below 10, such as 5 against local 3,
                // always counts as a full new version.
                if (serverVersion < 10) {
                    LogUtil.i("version", "onNewVersion");
                    callBack.onNewVersion(versionBean, false);
                } else if (serverVersion / 10 > localVersion / 10) {
                    // 如果最高位不一致（大版本升级）
                    LogUtil.i("version", "onNewVersion");
                    callBack.onNewVersion(versionBean, false);
                } else {
                    // 最后一位不一致（小版本升级）
                    LogUtil.i("version", "onNewMinorVersion");
                    callBack.onNewMinorVersion(versionBean);
                }
            }
        }
    }

}
