/*
 * Operation types exchanged with the robot. Each constant stores a string identical to its own
 * name and returns it from toString, so logging or string concatenation shows the wire value.
 */
package df.jky.pda.router.websocket.robot.config;

/**
 * 机器人 operationType
 */
public enum OperateTypeEnum {
    /**
     * 拣货
     */
    PDA_WAVE_PICKING("PDA_WAVE_PICKING"),
    /**
     * 开启盘点操作
     */
    PDA_INVENTORY("PDA_INVENTORY"),
    /**
     * 盘点子操作
     */
    PDA_INVENTORY_SUBOPERATION("PDA_INVENTORY_SUBOPERATION"),
    /**
     * 拣货下架
     */
    PDA_REPLENISHMENT_PICK_UP("PDA_REPLENISHMENT_PICK_UP"),
    /**
     * 拣货上架
     */
    PDA_REPLENISHMENT_PUT_ON_THE_SHELF("PDA_REPLENISHMENT_PUT_ON_THE_SHELF"),
    /**
     * 上架及其出库子操作
     */
    PDA_REPLENISHMENT_PUT_ON_THE_SHELF_SUBOPERATION("PDA_REPLENISHMENT_PUT_ON_THE_SHELF_SUBOPERATION"),
    ;

    private final String operateType;

    OperateTypeEnum(String operateType) {
        this.operateType = operateType;
    }

    public String getOperateType() {
        return operateType;
    }

    /**
     * RobotManager resolves incoming values with valueOf, which matches constant names, so this
     * string must stay equal to the name.
     */
    @Override
    public String toString() {
        return operateType;
    }
}
