/*
 * Plain holder for a name, a real name and a user id, with name exposed through getName for
 * IItemName.
 */
package df.jky.pda.common.bean;

public class RoleDetailBean implements IItemName {
    private String name;
    private String realName;
    private String userId;

    public RoleDetailBean() {
    }

    /**
     * Leaves name null, so getName returns null for an object built here until setName is called.
     */
    public RoleDetailBean(String realName, String userId) {
        this.realName = realName;
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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
}
