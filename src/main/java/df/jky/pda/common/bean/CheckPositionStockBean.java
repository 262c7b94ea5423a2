package df.jky.pda.common.bean;

public class CheckPositionStockBean {
    private double amount;
    private String positionsId;
    private String skuId;

    public CheckPositionStockBean() {
    }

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
}
