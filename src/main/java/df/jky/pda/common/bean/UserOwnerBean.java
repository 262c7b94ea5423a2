/*
 * Holds an owner id and name, and backs the checkable-popup state with its unReceived flag:
 * isCheck reads that flag and setCheck writes it. It also acts as its own comparator, ordering
 * owners by the numeric value of their ids.
 */
package df.jky.pda.common.bean;

import df.jky.pda.router.util.NumberUtil;

import java.util.Comparator;

public class UserOwnerBean extends ICheckableHeadPopup implements Comparator<UserOwnerBean> {

    private String id;
    private String name;
    private boolean unReceived;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isUnReceived() {
        return unReceived;
    }

    public void setUnReceived(boolean unReceived) {
        this.unReceived = unReceived;
    }

    @Override
    public boolean isCheck() {
        return isUnReceived();
    }

    @Override
    public void setCheck(boolean check) {
        setUnReceived(check);
    }

    @Override
    public int compare(UserOwnerBean ownerBean, UserOwnerBean ownerBean2) {

        if (NumberUtil.parseLong(ownerBean.getId()) > NumberUtil.parseLong(ownerBean2.getId())) {
            return 1;
        } else if (NumberUtil.parseLong(ownerBean.getId()) == NumberUtil.parseLong(ownerBean2.getId())) {
            return 0;
        } else {
            return -1;
        }

    }
}
