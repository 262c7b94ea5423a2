/*
 * Carries one unit of a SKU and its conversion rate to the base unit. The rate is a BigDecimal, so
 * a value such as 0.1 stays exact. For example, with countRate 12, a quantity of 3 in this unit
 * stands for 36 base units.
 */
package df.jky.pda.router.bean;

import java.math.BigDecimal;

/**
 * 商品单位换算: 1 unitName = countRate 基础单位
 */
public class ErpSkuUnitInfo {

    private String unitId;
    private String unitName;
    private BigDecimal countRate;
    private String goodsId;
    /**
     * 是否基础单位
     */
    private String pBaseUnit;
    private String skuId;

    public ErpSkuUnitInfo() {
    }

    /**
     * This constructor leaves unitId null; call setUnitId when it is needed.
     */
    public ErpSkuUnitInfo(String unitName, BigDecimal countRate, String goodsId, String pBaseUnit, String skuId) {
        this.unitName = unitName;
        this.countRate = countRate;
        this.goodsId = goodsId;
        this.pBaseUnit = pBaseUnit;
        this.skuId = skuId;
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

    public BigDecimal getCountRate() {
        return countRate;
    }

    public void setCountRate(BigDecimal countRate) {
        this.countRate = countRate;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * The lower-case p in getpBaseUnit and setpBaseUnit comes from the field name pBaseUnit;
     * rename them together.
     */
    public String getpBaseUnit() {
        return pBaseUnit;
    }

    public void setpBaseUnit(String pBaseUnit) {
        this.pBaseUnit = pBaseUnit;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
