/*
 * Wraps a single sku barcode string behind a getter and setter.
 */
package df.jky.pda.common.bean;

public class SnGoodsInfoBean {
    private String skuBarcode;

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }
}
