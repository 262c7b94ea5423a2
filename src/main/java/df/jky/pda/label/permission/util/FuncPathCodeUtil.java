/*
 * Builds two tables once, when the class loads: a lookup from router path to function code out of
 * PdaFunc, and a list of every PdaMenu code. The interceptor maps paths through the first, and the
 * permission manager filters server menus with the second.
 */
package df.jky.pda.label.permission.util;

import df.jky.pda.label.permission.config.PdaFunc;
import df.jky.pda.label.permission.config.PdaMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能路径和权限配置关系
 */
public class FuncPathCodeUtil {

    private static final Map<String, String> FUNC_CODE_MAP = new HashMap<>();
    private static final List<String> MENU_CODE_LIST;

    static {
        PdaFunc[] pdaFuncs = PdaFunc.values();
        for (PdaFunc pdaFunc : pdaFuncs) {
            // If two PdaFunc constants share a router path, the later one in declaration order
            // wins.
            FUNC_CODE_MAP.put(pdaFunc.getRouter(), pdaFunc.getFuncCode());
        }
        MENU_CODE_LIST = new ArrayList<>();
        PdaMenu[] menus = PdaMenu.values();
        for (PdaMenu pdaMenu : menus) {
            MENU_CODE_LIST.add(pdaMenu.getMenuCode());
        }
    }

    public static List<String> getMenuCodeList() {
        return MENU_CODE_LIST;
    }

    public static String getFuncModules() {
        // Joins exactly five menu codes with commas and no trailing comma; for example, codes a to
        // e give "a,b,c,d,e".
        return PdaMenu.PDA_RECEIPT.getMenuCode() + ","
                + PdaMenu.PDA_SHELF.getMenuCode() + ","
                + PdaMenu.PDA_INVENTORY.getMenuCode() + ","
                + PdaMenu.PDA_REPLENISHMENT_REGISTRATION.getMenuCode() + ","
                + PdaMenu.PDA_WAVE_DISTRIBUTION.getMenuCode();
    }

    /**
     * 获取指定功能权限编号
     */
    public static String getFuncCodeByPath(String path) {
        // Returns null both for a null path and for a path with no PdaFunc entry.
        if (path == null) {
            return null;
        }
        return FUNC_CODE_MAP.get(path);
    }
}
