/*
 * Getters only: a goods name, a double count, a Long SKU id, batch number, unit and SKU name.
 */
package df.jky.pda.common.bean;

/**
 * 物品数量相同比较接口.
 */
public interface GoodsCountCompareBean {
    public String getGoodsName();
    public double getCount();
    public Long getSkuId();
    public String getBatchNo();
    public String getUnit();
    public String getSkuName();
}
