package df.jky.pda.common.fast_out_warehouse.bean;

/**
 * 快速销售出库需要的商品接口
 */
public interface IFastOutGoods {
    /**
     * 获取商品sku id
     *
     * @return sku id
     */
    String getSkuId();

    /**
     * 获取商品规格
     *
     * @return 商品规格
     */
    String getGoodsSpec();

    /**
     * 获取商品名称
     *
     * @return 商品名称
     */
    String getGoodsName();
}
