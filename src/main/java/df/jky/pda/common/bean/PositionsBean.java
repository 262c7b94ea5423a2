/*
 * Position entry implementing IShowPositionName, holding a position name, an int position, count
 * and needCount as doubles, and ok and selected flags.
 */
package df.jky.pda.common.bean;

public class PositionsBean implements IShowPositionName {
    /**
     * count and needCount are independent doubles reading 0.0 when unset; ok is a stored flag, not
     * derived from comparing them, so it changes only through setOk.
     */
    private double count;
    private double needCount;
    private boolean ok;
    /**
     * An int reading 0 when unset, kept separate from positionName.
     */
    private int position;
    private String positionName;
    private boolean selected;

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public double getNeedCount() {
        return needCount;
    }

    public void setNeedCount(double needCount) {
        this.needCount = needCount;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
