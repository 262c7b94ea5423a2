/*
 * Holds one scanned position as plain getters and setters, with no checks on the values set.
 */
package jky.df.pda.goodslocation.occupyposition.bean;

/**
 * A scanned position: its id, name, owner and occupy status (1 = occupied).
 */
public class PositionInfoBean {
    /**
     * Kept as an int; any value can be set, and nothing here limits it to the occupied and free
     * codes.
     */
    private int curStatus;
    /**
     * Owner of the position, kept as given.
     */
    private String ownerId;
    private String positionsId;
    private String positionsName;

    public int getCurStatus() {
        return curStatus;
    }

    public void setCurStatus(int curStatus) {
        this.curStatus = curStatus;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }
}
