/*
 * Wraps the permission endpoints. Each method builds a string parameter map and sends a GET
 * through DFHttp to a URL taken from a string resource. It passes the caller's callback through
 * unchanged, so parsing and error handling happen there.
 */
package df.jky.pda.label.permission.model;

import df.jky.pda.label.permission.bean.DataFieldBean;
import df.jky.pda.label.permission.bean.FuncBean;
import df.jky.pda.label.permission.bean.ModuleBean;
import df.jky.pda.label.permission.util.FuncPathCodeUtil;
import df.jky.pda.router.R;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PDA权限配置
 */
public class PDAPermissionModel {

    /**
     * 加载所有菜单权限配置
     *
     * @param callback JSON回调
     */
    public static void loadAllMenuPermissionConfig(DFHttpCallBack<DFResponse<List<ModuleBean>>> callback) {
        Map<String, String> params = new HashMap<>(16);
        // Both permission-config requests send the same type value.
        params.put("type", "2");
        DFHttp.get(R.string.router_get_role_module_menu, params, callback);
    }

    /**
     * 加载所有功能权限配置
     *
     * @param callback JSON回调
     */
    public static void loadAllFuncPermissionConfig(DFHttpCallBack<DFResponse<List<FuncBean>>> callback) {
        Map<String, String> params = new HashMap<>(16);
        // Limits the function request to the five menu codes joined by FuncPathCodeUtil, so
        // functions under other menus are not fetched.
        params.put("moduleCode", FuncPathCodeUtil.getFuncModules());
        params.put("type", "2");
        DFHttp.get(R.string.router_get_menu_func_permission, params, callback);
    }

    /**
     * Takes an untyped Object result, leaving its interpretation to the caller.
     */
    public static void getByUserId(String userId, DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("userId", userId);
        DFHttp.get(R.string.router_get_by_user_id, params, callBack);
    }

    public static void listDataFieldByUserId(DFHttpCallBack<DFResponse<DataFieldBean>> callBack) {
        HashMap<String, String> params = new HashMap<>(16);
        DFHttp.get(R.string.router_get_data_field_permission, params, callBack);
    }
}
