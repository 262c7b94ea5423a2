/*
 * Keeps the current user's menu and function permissions in two static maps and answers permission
 * checks from them. A full load clears both maps and fetches menu permissions first. Only after
 * that request succeeds does it fetch function permissions, so a failure at either step ends the
 * chain with a toast and callBack.onFail. The gathered maps are saved through PermissionCache, so
 * loadLocalPermission can refill them without network calls, and clearAllPermission empties both
 * the maps and the cache.
 */
package df.jky.pda.label.permission.erp;

import android.text.TextUtils;

import df.jky.pda.label.permission.bean.FuncBean;
import df.jky.pda.label.permission.bean.ModuleBean;
import df.jky.pda.label.permission.bean.PermissionVo;
import df.jky.pda.label.permission.model.PDAPermissionModel;
import df.jky.pda.label.permission.util.FuncPathCodeUtil;
import df.jky.pda.router.R;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.ResponseUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ERP权限管理
 */
public class ErpPermissionManager {

    /**
     * 菜单权限
     */
    private static final Map<String, ModuleBean> MENU_MAP = new HashMap<>();
    /**
     * 功能权限
     */
    private static final Map<String, FuncBean> FUNC_MAP = new HashMap<>();

    /**
     * 加载当前用户对应的权限
     */
    public static void loadAllPermissionConfig(BaseActivity activity) {
        // Loads with no progress dialog and no result callback, so any error is only shown as a
        // toast.
        loadAllPermissionConfig(activity, false, null);
    }

    public static void loadAllPermissionConfig(BaseActivity activity, boolean showProgress, final CallBack<Boolean> callBack) {
        // Clearing first means every check returns false and isAllNoPermission returns true until
        // new data arrives. It also means entries revoked on the server do not survive a reload.
        MENU_MAP.clear();
        FUNC_MAP.clear();
        loadModuleConfig(activity, showProgress, callBack);
    }

    /**
     * 加载功能模块
     */
    private static void loadModuleConfig(final BaseActivity activity, final boolean showProgress, final CallBack<Boolean> callBack) {
        if (showProgress) {
            activity.showProgress(activity.getString(R.string.common_load_menu_permission));
        }
        PDAPermissionModel.loadAllMenuPermissionConfig(new DFHttpCallBack<DFResponse<List<ModuleBean>>>(activity, false) {
            @Override
            public void onSuccess(DFResponse<List<ModuleBean>> response) {
                activity.showProgress(false);
                if (response.getCode() == 200) {
                    List<ModuleBean> list = response.getResult().getData();
                    if (list != null && list.size() > 0) {
                        List<String> menuCodeList = FuncPathCodeUtil.getMenuCodeList();
                        for (ModuleBean moduleBean : list) {
                            String moduleCode = moduleBean.getModuleCode();
                            // A module is kept only if its code is non-null, starts with "pda_"
                            // and is one of the PdaMenu codes. For example, a "pda_x" code that no
                            // PdaMenu constant returns is dropped, as is any code without the
                            // prefix.
                            if (moduleCode != null && moduleCode.startsWith("pda_") && menuCodeList.contains(moduleCode)) {
                                MENU_MAP.put(moduleCode, moduleBean);
                            }
                        }
                    }
                    // An empty or null list still moves on to the function request, leaving the
                    // menu map empty.
                    PermissionVo permissionVo = new PermissionVo();
                    // The static map itself is handed over, so the saved object holds whatever the
                    // map contains when it is serialized.
                    permissionVo.setMenuMap(MENU_MAP);
                    loadFuncConfig(activity, permissionVo, showProgress, callBack);
                } else {
                    // A non-200 code goes through the same error path, so the function request is
                    // never sent and the maps stay cleared.
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String errorMsg) {
                activity.showProgress(false);
                DFToast.toast(errorMsg);
                if (callBack != null) {
                    callBack.onFail(errorMsg);
                }
            }
        });
    }

    /**
     * 加载功能权限配置
     */
    private static void loadFuncConfig(final BaseActivity activity, final PermissionVo permissionVo, final boolean showProgress, final CallBack<Boolean> callBack) {
        if (showProgress) {
            activity.showProgress(activity.getString(R.string.common_load_func_permission));
        }
        PDAPermissionModel.loadAllFuncPermissionConfig(new DFHttpCallBack<DFResponse<List<FuncBean>>>(activity, false) {
            @Override
            public void onSuccess(DFResponse<List<FuncBean>> response) {
                activity.showProgress(false);
                if (response.getCode() == 200) {
                    List<FuncBean> list = response.getResult().getData();
                    if (list != null && list.size() > 0) {
                        for (FuncBean funcBean : list) {
                            // Duplicate function codes keep the last entry. Empty codes can never
                            // match, because hasFuncPermission rejects them.
                            FUNC_MAP.put(funcBean.getFunCode(), funcBean);
                        }
                    }
                    permissionVo.setFuncMap(FUNC_MAP);
                    if (callBack != null) {
                        // Success is reported only after both requests have filled their maps.
                        callBack.onSuccess(true);
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String errorMsg) {
                activity.showProgress(false);
                DFToast.toast(errorMsg);
                if (callBack != null) {
                    callBack.onFail(errorMsg);
                }
            }

            @Override
            public void onComplete() {
                // Persists both maps for loadLocalPermission. Only the function request overrides
                // onComplete, so a failed menu request saves nothing.
                PermissionCache.savePermission(permissionVo);
            }
        });
    }

    /**
     * 加载本地权限
     */
    public static void loadLocalPermission() {
        PermissionVo permissionVo = PermissionCache.getPermission();
        if (permissionVo != null) {
            Map<String, ModuleBean> menuMap = permissionVo.getMenuMap();
            // Each map is replaced only when the cached object carries one; a missing map leaves
            // the in-memory map as it was.
            if (menuMap != null) {
                MENU_MAP.clear();
                MENU_MAP.putAll(menuMap);
            }
            Map<String, FuncBean> funcMap = permissionVo.getFuncMap();
            if (funcMap != null) {
                FUNC_MAP.clear();
                FUNC_MAP.putAll(funcMap);
            }
        }
    }

    /**
     * 是否有菜单权限
     */
    public static boolean hasMenuPermission(String menuCode) {
        if (TextUtils.isEmpty(menuCode)) {
            return false;
        }
        // Permission means an entry exists for the code; the bean's contents are not inspected.
        return MENU_MAP.get(menuCode) != null;
    }

    /**
     * 是否有功能权限
     */
    public static boolean hasFuncPermission(String funcCode) {
        if (TextUtils.isEmpty(funcCode)) {
            return false;
        }
        return FUNC_MAP.get(funcCode) != null;
    }

    /**
     * 清除所有权限
     */
    public static void clearAllPermission() {
        MENU_MAP.clear();
        FUNC_MAP.clear();
        PermissionCache.clearPermission();
    }

    /**
     * 菜单权限和功能权限均无配置，即无权限
     */
    public static boolean isAllNoPermission() {
        // True right after clearAllPermission or the initial clear of a reload, and also when the
        // server returned no usable entries.
        return MENU_MAP.size() == 0 && FUNC_MAP.size() == 0;
    }
}
