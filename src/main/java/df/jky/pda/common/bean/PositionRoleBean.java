/*
 * Mutable pair of a position id and position name, both null until set; nothing ties the two
 * strings together.
 */
package df.jky.pda.common.bean;

public class PositionRoleBean {
    private String positionId;
    private String positionName;

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }
}
