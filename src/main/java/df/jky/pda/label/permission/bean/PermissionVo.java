/*
 * Carries function and menu permission entries as two maps keyed by string; each map stays null
 * until its setter is called, so readers must handle null.
 */
package df.jky.pda.label.permission.bean;

import java.util.Map;

public class PermissionVo {
    private Map<String, FuncBean> funcMap;
    private Map<String, ModuleBean> menuMap;

    public Map<String, ModuleBean> getMenuMap() {
        return menuMap;
    }

    public void setMenuMap(Map<String, ModuleBean> menuMap) {
        this.menuMap = menuMap;
    }

    public Map<String, FuncBean> getFuncMap() {
        return funcMap;
    }

    public void setFuncMap(Map<String, FuncBean> funcMap) {
        this.funcMap = funcMap;
    }
}
