/*
 * Contract for grouping options: each item has a name and a check state, and is shown unless it
 * overrides isShow.
 */
package df.jky.pda.common.groupingcondition;

public interface IGroupData {
    default boolean isShow() {
        return true;
    }

    String getName();

    boolean isCheck();

    void setCheck(boolean value);
}
