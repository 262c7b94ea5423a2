package df.jky.pda.bean;

/**
 * Where a login or password-reset code was sent: the mobile number or the e-mail address.
 */
public class GetSmsBean {
    private String mobile;
    private String email;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
