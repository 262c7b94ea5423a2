/*
 * Adds a checked flag, false until set, to named items. getName is left abstract.
 */
package df.jky.pda.common.bean;

public abstract class ICheckableHeadPopup implements IItemName {
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
