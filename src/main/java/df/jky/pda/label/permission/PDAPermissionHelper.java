/*
 * Wraps ErpPermissionManager as a static facade for loading, querying and clearing menu and
 * function permissions, and adds a development fallback on top of its answers. The two
 * has-permission checks ask the manager first. Only when it denies and the current cached host
 * counts as a development environment do they show a tip toast and report the permission as
 * granted. The canNoListInventory and canReplenishmentRegistration shortcuts turn enum constants
 * into codes and go through those same checks, so they inherit the fallback.
 */
package df.jky.pda.label.permission;

import df.jky.pda.common.util.EnvironmentTypeUtil;
import df.jky.pda.label.permission.config.PdaFunc;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.label.permission.erp.ErpPermissionManager;
import df.jky.pda.router.R;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.SoundUtil;

public class PDAPermissionHelper {
    /**
     * 获取权限配置（包括menu和func）
     *
     * @param activity 调用权限功能的Activity
     */
    public static void loadAllPermissionConfig(final BaseActivity activity) {
        ErpPermissionManager.loadAllPermissionConfig(activity);
    }

    /**
     * 获取权限配置（包括menu和func）
     */
    public static void loadAllPermissionConfig(final BaseActivity activity, final boolean showProgress, final CallBack<Boolean> callBack) {
        ErpPermissionManager.loadAllPermissionConfig(activity, showProgress, callBack);
    }

    /**
     * 从本地缓存中取权限配置
     */
    public static void loadLocalPermission() {
        ErpPermissionManager.loadLocalPermission();
    }

    /**
     * 是否有menu权限
     */
    public static boolean hasMenuPermission(String menuCode) {
        boolean hasMenuPermission = ErpPermissionManager.hasMenuPermission(menuCode);
        // On a dev host a denial becomes a grant after the tip toast, so a denied code still
        // passes there; on any other host the manager's answer is returned unchanged.
        if (!hasMenuPermission && EnvironmentTypeUtil.isDevEnv(DFCacheHelper.getCurHost())) {
            DFToast.toast(R.string.router_no_func_permission_tip);
            hasMenuPermission = true;
        }

        return hasMenuPermission;
    }

    /**
     * 是否有func权限
     */
    public static boolean hasFuncPermission(String funcCode) {
        boolean hasFuncPermission = ErpPermissionManager.hasFuncPermission(funcCode);
        // Same dev-host fallback as for menus, showing the same tip string resource.
        if (!hasFuncPermission && EnvironmentTypeUtil.isDevEnv(DFCacheHelper.getCurHost())) {
            DFToast.toast(R.string.router_no_func_permission_tip);
            hasFuncPermission = true;
        }

        return hasFuncPermission;
    }

    // 是否有无清单盘点权限
    public static boolean canNoListInventory() {
        // Uses the function code, so on a dev host this returns true even when the manager denies
        // pda_dis_nolist_inventory.
        return hasFuncPermission(PdaFunc.PDA_DIS_NOLIST_INVENTORY.getFuncCode());
    }

    // 是否有补货登记菜单权限
    public static boolean canReplenishmentRegistration() {
        return hasMenuPermission(PdaMenu.PDA_REPLENISHMENT_REGISTRATION.getMenuCode());
    }

    /**
     * Signals a denial three ways: a fail sound, spoken text and a toast, with the speech and the
     * toast using the same string resource.
     */
    public static void noPermissionTip() {
        SoundUtil.playFail();
        DFSpeeckUtil.speeck(ContextHolder.getString(R.string.common_oprate_permission_denied));
        DFToast.toast(ContextHolder.getString(R.string.common_oprate_permission_denied));
    }

    public static void clearAllPermission() {
        ErpPermissionManager.clearAllPermission();
    }

    public static boolean isAllNoPermission() {
        return ErpPermissionManager.isAllNoPermission();
    }
}
