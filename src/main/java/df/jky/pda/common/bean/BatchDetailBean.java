/*
 * Plain holder of six text fields: batch number, production and expiration dates, shelf life with
 * shelfLiftUnit, and a memo. Each is read and written through a getter and setter pair with no
 * checks.
 */
package df.jky.pda.common.bean;

public class BatchDetailBean {
    private String batchNumber;
    /**
     * Dates and shelf life are kept as Strings, so this class enforces no format and does no date
     * arithmetic; a value that is not a valid date is stored exactly as given.
     */
    private String expirationDate;
    private String memo;
    private String productionDate;
    private String shelfLife;
    private String shelfLiftUnit;

    public String getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getProductionDate() {
        return productionDate;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    public String getShelfLife() {
        return shelfLife;
    }

    public void setShelfLife(String shelfLife) {
        this.shelfLife = shelfLife;
    }

    public String getShelfLiftUnit() {
        return shelfLiftUnit;
    }

    public void setShelfLiftUnit(String shelfLiftUnit) {
        this.shelfLiftUnit = shelfLiftUnit;
    }
}
