/*
 * Holds one result record as five independent strings: address, mobile, phone, receiver name and
 * trade number. Each is read and written through its own getter and setter without checks or
 * conversion, and any field never set stays null.
 */
package df.jky.pda.common.util.decrypt.bean;

public class DecResultBean {
    private String address;
    private String mobile;
    private String phone;
    private String receiverName;
    private String tradeNo;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
