/*
 * Holds one sku's identity, names, barcodes, image, unit name and unit list, plus its size, weight
 * and volume. The size, weight and volume fields use boxed Double, so an absent value stays null
 * instead of 0.0. Every field is stored and returned as is, so no value such as volume is computed
 * from the dimensions.
 */
package df.jky.pda.common.bean;

import df.jky.pda.common.bean.ReceiveGoods.UnitInfo;
import java.util.List;

public class ErpGoodsBean {
    private String goodsId;
    private String goodsName;
    private String goodsNo;
    /**
     * imgUrl is an ImageBean object, passed through unchanged by its accessors.
     */
    private ImageBean imgUrl;
    /**
     * mainBarcode and skuBarcode are two independent strings; neither is filled from the other.
     */
    private String mainBarcode;
    private String skuBarcode;
    /**
     * skuHeight, skuLength, skuWidth, skuWeight and volume are Double objects. Assigning one to a
     * double while it is null throws NullPointerException on unboxing, so readers must check for
     * null first.
     */
    private Double skuHeight;
    private String skuId;
    private Double skuLength;
    /**
     * skuLengthUnit is text stored with the dimensions; no conversion between units happens here.
     */
    private String skuLengthUnit;
    private String skuName;
    private Double skuWeight;
    private Double skuWidth;
    /**
     * List of UnitInfo entries stored by reference: setUnitList keeps the caller's list and
     * getUnitList returns that same list, which is null until set.
     */
    private List<UnitInfo> unitList;
    private String unitName;
    private Double volume;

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

    public ImageBean getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ImageBean imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMainBarcode() {
        return mainBarcode;
    }

    public void setMainBarcode(String mainBarcode) {
        this.mainBarcode = mainBarcode;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public Double getSkuHeight() {
        return skuHeight;
    }

    public void setSkuHeight(Double skuHeight) {
        this.skuHeight = skuHeight;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public Double getSkuLength() {
        return skuLength;
    }

    public void setSkuLength(Double skuLength) {
        this.skuLength = skuLength;
    }

    public String getSkuLengthUnit() {
        return skuLengthUnit;
    }

    public void setSkuLengthUnit(String skuLengthUnit) {
        this.skuLengthUnit = skuLengthUnit;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public Double getSkuWeight() {
        return skuWeight;
    }

    public void setSkuWeight(Double skuWeight) {
        this.skuWeight = skuWeight;
    }

    public Double getSkuWidth() {
        return skuWidth;
    }

    public void setSkuWidth(Double skuWidth) {
        this.skuWidth = skuWidth;
    }

    public List<UnitInfo> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<UnitInfo> unitList) {
        this.unitList = unitList;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public Double getVolume() {
        return volume;
    }

    public void setVolume(Double volume) {
        this.volume = volume;
    }
}
