package df.jky.pda.bean;

/**
 * Result of checking a password-reset code: the account whose password may now be set.
 */
public class CheckSmsBean {
    private String userId;
    private String memberName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }
}
