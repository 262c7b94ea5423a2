/*
 * Has the same six fields as RegisterBean plus a barcode, a weight and an amount. It is a separate
 * class with no inheritance, so a field change in one is not picked up by the other.
 */
package com.example.distribution.bean.performanceregistration;

public class SubmitRegisterBean {
    /**
     * Primitive int, so an unset registration type reads as 0.
     */
    private int registerType;
    private String roleId;
    private String roleName;
    private String userId;
    private String realName;
    private String registerBarcode;
    /**
     * registerWeight is a String while registerAmount is a double, so their unset values differ:
     * null for the weight and 0.0 for the amount.
     */
    private String registerWeight;
    private String registerNo;
    private double registerAmount;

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

    public String getRegisterBarcode() {
        return registerBarcode;
    }

    public void setRegisterBarcode(String registerBarcode) {
        this.registerBarcode = registerBarcode;
    }

    public String getRegisterWeight() {
        return registerWeight;
    }

    public void setRegisterWeight(String registerWeight) {
        this.registerWeight = registerWeight;
    }

    public String getRegisterNo() {
        return registerNo;
    }

    public void setRegisterNo(String registerNo) {
        this.registerNo = registerNo;
    }

    public double getRegisterAmount() {
        return registerAmount;
    }

    public void setRegisterAmount(double registerAmount) {
        this.registerAmount = registerAmount;
    }

}
