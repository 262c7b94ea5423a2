/*
 * Describes one SKU with its count, goods identifiers, unit, barcode and an isFit flag. The single
 * constructor takes every field at once, after which any setter can replace one value.
 */
package df.jky.pda.common.bean;

public class CheckPmStockBean {
    private String skuId;
    /**
     * skuCount is a boxed Double and may be null; unboxing a null count into a double throws
     * NullPointerException, so check it first.
     */
    private Double skuCount;
    private String skuName;
    private String goodsNo;
    private String goodsName;
    private String unit;
    private String skuBarcode;
    private String goodsId;
    /**
     * isFit is boxed too, so it may be null and should be compared with equals rather than ==.
     */
    private Integer isFit;

    /**
     * There is no no-argument constructor, so each instance needs all nine values in this order;
     * six String parameters run side by side, so swapping, say, goodsNo and goodsName still
     * compiles and silently stores them in the wrong fields.
     */
    public CheckPmStockBean(String skuId, Double skuCount, String skuName, String goodsNo, String goodsName, String unit, String skuBarcode, String goodsId, Integer isFit) {
        this.skuId = skuId;
        this.skuCount = skuCount;
        this.skuName = skuName;
        this.goodsNo = goodsNo;
        this.goodsName = goodsName;
        this.unit = unit;
        this.skuBarcode = skuBarcode;
        this.goodsId = goodsId;
        this.isFit = isFit;
    }
    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public Double getSkuCount() {
        return skuCount;
    }

    public void setSkuCount(Double skuCount) {
        this.skuCount = skuCount;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getIsFit() {
        return isFit;
    }

    public void setIsFit(Integer isFit) {
        this.isFit = isFit;
    }
}
