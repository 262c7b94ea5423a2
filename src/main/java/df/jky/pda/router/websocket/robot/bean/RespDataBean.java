/*
 * Holds only operationType and has no data field, so the type can be read before the payload is
 * handled.
 */
package df.jky.pda.router.websocket.robot.bean;

/**
 * 机器人中间件推来的报文, 只先读出 operationType 用于分发
 */
public class RespDataBean {

    private String operationType;

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }
}
