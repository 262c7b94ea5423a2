/*
 * Describes one registration: an int type, the role and the user each as an id and a name, and a
 * register number as a string.
 */
package com.example.distribution.bean.performanceregistration;

public class RegisterBean {
    /**
     * registerType is a primitive int, so an unset value reads as 0 rather than null.
     */
    private int registerType;
    /**
     * The role id and role name are set separately, as are userId and realName, so nothing keeps
     * each pair consistent.
     */
    private String roleId;
    private String roleName;
    private String userId;
    private String realName;
    private String registerNo;

    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRegisterNo() {
        return registerNo;
    }

    public void setRegisterNo(String registerNo) {
        this.registerNo = registerNo;
    }

}
