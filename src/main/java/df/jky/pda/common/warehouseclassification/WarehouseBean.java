/*
 * Pairs a warehouse id with a channel priority number kept as a double. Before the setters run,
 * the id is null and the priority is 0.0.
 */
package df.jky.pda.common.warehouseclassification;

public class WarehouseBean {
    private double channelPriorityNo;
    private String warehouseId;

    public double getChannelPriorityNo() {
        return channelPriorityNo;
    }

    public void setChannelPriorityNo(double channelPriorityNo) {
        this.channelPriorityNo = channelPriorityNo;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }
}
