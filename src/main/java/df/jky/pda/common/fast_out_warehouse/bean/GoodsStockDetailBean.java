/*
 * Groups the stock data of one position: the PositionBean that describes it and the list of goods
 * stored there, each a GoodsStockListBean.
 */
package df.jky.pda.common.fast_out_warehouse.bean;

import java.util.List;

/**
 * 库位库存原始数据
 */
public class GoodsStockDetailBean {
    // 该库位上的商品列表
    private List<GoodsStockListBean> skuPositionStockList;
    // 商品所在库位信息
    private PositionBean position;

    /**
     * Stores the given list reference; the field stays null until this is called.
     */
    public void setSkuPositionStockList(List<GoodsStockListBean> skuPositionStockList) {
        this.skuPositionStockList = skuPositionStockList;
    }

    public List<GoodsStockListBean> getSkuPositionStockList() {
        return skuPositionStockList;
    }

    public void setPosition(PositionBean position) {
        this.position = position;
    }

    public PositionBean getPosition() {
        return position;
    }
}
