/*
 * Mutable inventory line with an id, a pdAmount number, an isNew int and a stock value held as
 * text rather than a number.
 */
package df.jky.pda.common.bean;

public class InventoryBean {
    private String id;
    /**
     * An int rather than a boolean; it reads 0 when unset, and any int value is accepted.
     */
    private int isNew;
    private double pdAmount;
    private String stock;

    public InventoryBean() {
    }

    /**
     * Parameter order pdAmount, isNew, id, stock differs from field order; id and stock are both
     * Strings, so swapping them compiles silently.
     */
    public InventoryBean(double pdAmount, int isNew, String id, String stock) {
        this.pdAmount = pdAmount;
        this.isNew = isNew;
        this.id = id;
        this.stock = stock;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public double getPdAmount() {
        return pdAmount;
    }

    public void setPdAmount(double pdAmount) {
        this.pdAmount = pdAmount;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
