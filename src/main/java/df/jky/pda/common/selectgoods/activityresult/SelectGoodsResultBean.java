/*
 * Holds the three string extras that SelectGoodsContract reads from the picker's result; every
 * field stays null when the pick was cancelled.
 */
package df.jky.pda.common.selectgoods.activityresult;

/**
 * 选择商品result
 */
public class SelectGoodsResultBean {
    private String barcode; // 主条码
    /**
     * May hold several comma-separated skuIds when the picker ran in multi select.
     */
    private String skuid;   // 商品ID
    private String uniqueKey; // 商品关键属性

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }
}
