/*
 * Holds member, user and picker names and ids for a handover, and implements IHeadPopup so it can
 * be handed to code expecting that interface.
 */
package com.example.distribution.bean.repairgoods;

import df.jky.pda.common.bean.IHeadPopup;

public class HandoverBean implements IHeadPopup {
    private String memberName;
    private String userId;
    private String realName;
    private String picker;
    private String pickerId;

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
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

    public String getPicker() {
        return picker;
    }

    public void setPicker(String picker) {
        this.picker = picker;
    }

    public String getPickerId() {
        return pickerId;
    }

    public void setPickerId(String pickerId) {
        this.pickerId = pickerId;
    }

    /**
     * Returns realName rather than memberName or picker, so realName is the name any IHeadPopup
     * consumer sees; it is null until setRealName is called.
     */
    @Override
    public String getName() {
        return realName;
    }
}
