/*
 * Holds one menu module code and serves as the value type of the menu map in PermissionVo.
 */
package df.jky.pda.label.permission.bean;

public class ModuleBean {
    private String moduleCode;

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }
}
