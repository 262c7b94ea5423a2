/*
 * Mutable holder for eight text values: a barcode plus goods, sku and unit ids and names. They are
 * set either all at once through the eight-argument constructor or one by one through setters.
 * Every getter returns the stored field, and no method checks or changes a value.
 */
package df.jky.pda.common.bean;

public class AssistCodeBean {
    private String barcode;
    private String goodsId;
    private String goodsName;
    private String goodsNo;
    private String skuId;
    private String skuName;
    private String unitId;
    private String unitName;

    /**
     * Leaves all eight fields null until setters are called.
     */
    public AssistCodeBean() {
    }

    /**
     * Takes barcode last although the field is declared first. With eight String parameters in a
     * row the compiler cannot catch swapped arguments, so callers must keep the order goodsId,
     * goodsName, goodsNo, skuId, skuName, unitId, unitName, barcode.
     */
    public AssistCodeBean(String goodsId, String goodsName, String goodsNo, String skuId, String skuName, String unitId, String unitName, String barcode) {
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.goodsNo = goodsNo;
        this.skuId = skuId;
        this.skuName = skuName;
        this.unitId = unitId;
        this.unitName = unitName;
        this.barcode = barcode;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
