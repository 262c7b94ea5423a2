package com.example.distribution.cache;

/**
 * One staff row of performance registration: the chosen post and the chosen staff member. The
 * rows are cached as JSON by AchievementsCatch.
 */
public class AchievementsRoleBean {
    /**
     * 岗位ID
     */
    private String roleId;
    /**
     * 岗位名称
     */
    private String roleName;
    private String userId;
    private String userName;
    /**
     * 员工姓名
     */
    private String realName;
    /**
     * The first row shows the add icon; the others show the reduce icon.
     */
    private boolean isfrist;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public boolean isIsfrist() {
        return isfrist;
    }

    public void setIsfrist(boolean isfrist) {
        this.isfrist = isfrist;
    }
}
