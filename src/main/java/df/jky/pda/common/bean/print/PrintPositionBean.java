/*
 * Pairs a position id with its stock, both held as strings exactly as passed, so any number
 * formatting is done by the caller.
 */
package df.jky.pda.common.bean.print;

public class PrintPositionBean {

    private String positionId;
    private String stock;

    public PrintPositionBean(String positionId, String stock) {
        this.positionId = positionId;
        this.stock = stock;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
