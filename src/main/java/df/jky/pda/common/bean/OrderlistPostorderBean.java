/*
 * Holds one pushed logistics order: its push order number, order and logistics IDs, creation time
 * and logistics name, plus the outcome fields isSuccess, errorCode and message and a logistic
 * number. It is a plain bean with no logic.
 */
package df.jky.pda.common.bean;

public class OrderlistPostorderBean {
    private String postOrderNo;//推送物流订单号
    private String orderId;//订单ID
    private String logisticId;//物流ID
    /**
     * The creation time is kept as text; nothing here parses or formats it.
     */
    private String gmtCreateOrderInfo;//创建时间
    private String logisticName;//物流名称

    /**
     * Starts false, so an instance whose outcome was never set reads as not successful.
     */
    private boolean isSuccess;
    private String errorCode;
    private String message;

    private String logisticNo;

    public String getLogisticName() {
        return logisticName;
    }

    public void setLogisticName(String logisticName) {
        this.logisticName = logisticName;
    }

    public String getGmtCreateOrderInfo() {
        return gmtCreateOrderInfo;
    }

    public void setGmtCreateOrderInfo(String gmtCreateOrderInfo) {
        this.gmtCreateOrderInfo = gmtCreateOrderInfo;
    }

    public String getLogisticId() {
        return logisticId;
    }

    public void setLogisticId(String logisticId) {
        this.logisticId = logisticId;
    }

    /**
     * The getter is named isIsSuccess, keeping the field's is prefix after the getter's own, and
     * the setter is setIsSuccess; renaming either changes the property name that bean-style tools
     * derive from them.
     */
    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLogisticNo() {
        return logisticNo;
    }

    public void setLogisticNo(String logisticNo) {
        this.logisticNo = logisticNo;
    }


    public String getPostOrderNo() {
        return postOrderNo;
    }

    public void setPostOrderNo(String postOrderNo) {
        this.postOrderNo = postOrderNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

}
