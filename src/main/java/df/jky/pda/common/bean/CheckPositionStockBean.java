/*
 * Holds an amount for one sku and two position ids, filled by constructor or setters with no
 * checks.
 */
package df.jky.pda.common.bean;

public class CheckPositionStockBean {
    /**
     * amount is a primitive double and reads 0.0 when only the no-argument constructor is used.
     */
    private double amount;
    private String positionsId;
    private String skuId;
    /** The position the goods go to, beside positionsId where they are now. */
    private String positionId;

    public CheckPositionStockBean() {
    }

    /**
     * Sets only skuId, amount and positionsId, in that parameter order. positionId stays null
     * until setPositionId is called, so code that needs it must set it separately.
     */
    public CheckPositionStockBean(String skuId, double amount, String positionsId) {
        this.skuId = skuId;
        this.amount = amount;
        this.positionsId = positionsId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }
}
