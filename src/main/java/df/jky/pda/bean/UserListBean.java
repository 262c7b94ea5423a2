package df.jky.pda.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A remembered member (account number) with the users that logged in under it.
 */
public class UserListBean {
    private String member;
    private boolean check;
    private List<UserBean> userList = new ArrayList<>();

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public List<UserBean> getUserList() {
        return userList;
    }

    public void setUserList(List<UserBean> userList) {
        this.userList = userList;
    }

    /**
     * A remembered user name, its password when "remember password" was on, and whether it was the last one used.
     */
    public static class UserBean {
        private String userName;
        private String userPwd;
        private boolean check;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPwd() {
            return userPwd;
        }

        public void setUserPwd(String userPwd) {
            this.userPwd = userPwd;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
