/*
 * Plain holder for the result of a receive: receipt number and ID, the operation step, and a list
 * of stock-in classification entries. No field has a default and no accessor checks or changes
 * values, so each getter returns null until its setter runs.
 */
package df.jky.pda.common.receivegoodssetting.bean;

import df.jky.pda.common.bean.ClassificationBean;

import java.util.List;

public class ReceiveResultBean {
    private String receiveNo;
    private String receiveId;
    private String operateStep;
    /**
     * The list is stored and returned as given, so changes made through the returned list show up
     * in this bean.
     */
    private List<ClassificationBean> stockInMsg;

    public String getReceiveNo() {
        return receiveNo;
    }

    public void setReceiveNo(String receiveNo) {
        this.receiveNo = receiveNo;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public String getOperateStep() {
        return operateStep;
    }

    public void setOperateStep(String operateStep) {
        this.operateStep = operateStep;
    }

    public List<ClassificationBean> getStockInMsg() {
        return stockInMsg;
    }

    public void setStockInMsg(List<ClassificationBean> stockInMsg) {
        this.stockInMsg = stockInMsg;
    }
}
