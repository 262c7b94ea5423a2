/*
 * Four string getters. A class that implements both this and IItemName serves both with one
 * getName method.
 */
package df.jky.pda.common.bean;

public interface IGoodsInfo {
    /**
     * 获取商品名称
     */
    public String getName();

    /**
     * 获取编号
     */
    public String getGoodsNo();

    /**
     * 获取商品规格
     */
    public String getGoodsSpec();

    /**
     * 获取商品条码
     */
    public String getGoodsBarcode();
}
