/*
 * A plain holder for an order id, order number and operation step, with getters and setters that
 * add no checks.
 */
package df.jky.pda.common.bean;

public class TakePicOrderBean {
    private String tradeId;//订单ID
    /**
     * The number is separate from tradeId above, and each one is set independently.
     */
    private String tradeNO;
    private String operateStep;

    public String getTradeNO() {
        return tradeNO;
    }

    public void setTradeNO(String tradeNO) {
        this.tradeNO = tradeNO;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getOperateStep() {
        return operateStep;
    }

    public void setOperateStep(String operateStep) {
        this.operateStep = operateStep;
    }
}
