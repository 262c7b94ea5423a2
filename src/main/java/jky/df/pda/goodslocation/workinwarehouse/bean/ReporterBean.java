package jky.df.pda.goodslocation.workinwarehouse.bean;

/**
 * A user who can be chosen as reporter of an in-warehouse work record (id, real name, chosen).
 */
public class ReporterBean {
    private String realName;
    private String userId;
    private boolean checked;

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
