/*
 * Holds a staff member's real name, user id and user name, and reports the real name as its
 * IItemName name.
 */
package com.example.distribution.bean;

import df.jky.pda.common.bean.IItemName;

public class StaffUserBean implements IItemName {
    private String realName;
    private String userId;
    private String userName;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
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

    /**
     * The item name is realName, not userName, so this is the text any IItemName consumer gets for
     * this user.
     */
    @Override
    public String getName() {
        return realName;
    }
}
