/*
 * Plain data holder for a PDA device record with six string fields, each read and written through
 * a getter and setter with no checks or conversion. memberIds, userIds, loginDevices and billNos
 * have plural names but are stored as single strings, so any list format inside them is set by
 * whoever fills the bean.
 */
package df.jky.pda.common.printManager.bean;

public class PdaDeviceBean {
    private String memberIds;
    private String userIds;
    private String loginDevices;
    private String userName;
    private String imei;
    private String billNos;

    public String getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(String memberIds) {
        this.memberIds = memberIds;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public String getLoginDevices() {
        return loginDevices;
    }

    public void setLoginDevices(String loginDevices) {
        this.loginDevices = loginDevices;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getBillNos() {
        return billNos;
    }

    public void setBillNos(String billNos) {
        this.billNos = billNos;
    }
}
