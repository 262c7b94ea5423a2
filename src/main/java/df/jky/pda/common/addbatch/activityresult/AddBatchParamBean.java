/*
 * Carries the arguments for opening the add-batch screen: sku, the period-management flag, shelf
 * life and its unit, and owner. AddBatchContract.createIntent copies them one by one into intent
 * extras.
 */
package df.jky.pda.common.addbatch.activityresult;

public class AddBatchParamBean {

    private String skuId;
    /**
     * This is an int, not a boolean, and stays 0 if never set; it goes into the intent as an int
     * extra.
     */
    private int isPeriodManage;
    private String shelfLife;
    /**
     * The spelling shelfLiftUnit is kept here, in the getter and in the intent key used by
     * AddBatchContract.
     */
    private String shelfLiftUnit;
    private String ownerId;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public int getIsPeriodManage() {
        return isPeriodManage;
    }

    public void setIsPeriodManage(int isPeriodManage) {
        this.isPeriodManage = isPeriodManage;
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

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
