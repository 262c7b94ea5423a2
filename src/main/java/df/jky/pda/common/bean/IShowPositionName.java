/*
 * Exposes a position name plus two independent boolean states, selected and ok.
 */
package df.jky.pda.common.bean;

public interface IShowPositionName {
    public String getPositionName();

    public boolean isSelected();

    public boolean isOk();

}
