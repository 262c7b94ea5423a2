/*
 * Names one stock position by id and display name; the two are set separately and nothing here
 * keeps them in step.
 */
package df.jky.pda.common.fast_out_warehouse.bean;

public class PositionBean {
    // 详情列表中的positions_id
    private String positionsId;
    // 详情列表中的positions_name
    private String positionsName;

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getPositionsId() {
        return positionsId;
    }
}
