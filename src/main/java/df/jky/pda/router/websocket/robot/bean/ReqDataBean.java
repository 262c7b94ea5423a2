/*
 * Generic envelope that pairs an operation type string with a payload. newInstance fills both from
 * an OperateTypeEnum constant and the data, and the setters allow building or reading the bean
 * field by field.
 */
package df.jky.pda.router.websocket.robot.bean;

import df.jky.pda.router.websocket.robot.config.OperateTypeEnum;

/**
 * 与机器人中间件往来的报文: {"operationType": "...", "data": {...}}
 */
public class ReqDataBean<T> {

    private String operationType;
    private T data;

    public static <T> ReqDataBean<T> newInstance(OperateTypeEnum operateType, T data) {
        ReqDataBean<T> bean = new ReqDataBean<>();
        // Stores the enum's string value rather than the enum, so the field holds plain text.
        bean.operationType = operateType.getOperateType();
        bean.data = data;
        return bean;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
