package com.example.distribution.buildwave.bean;

import java.util.Objects;

/**
 * A goods (SKU) chosen to build waves by goods. Equal when the SKU ids are, so a goods scanned
 * twice is listed once; "open" is the expanded state of its row.
 */
public class GoodsBean {
    private String skuId;
    private String skuBarcode;
    private String goodsName;
    private String skuName;
    private String unitName;
    private boolean open;

    public String getSkuId() {
        return skuId;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getUnitName() {
        return unitName;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GoodsBean)) {
            return false;
        }
        return Objects.equals(skuId, ((GoodsBean) o).skuId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(skuId);
    }
}
