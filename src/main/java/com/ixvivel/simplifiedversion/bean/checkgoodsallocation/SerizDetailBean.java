/*
 * Wraps a single SKU barcode string in a mutable holder, null until set.
 */
package com.ixvivel.simplifiedversion.bean.checkgoodsallocation;

public class SerizDetailBean {

    private String skuBarcode;

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }
}
