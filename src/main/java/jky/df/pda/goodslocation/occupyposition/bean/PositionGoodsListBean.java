/*
 * Response wrapper carrying a position's goods as OccupyGoodsBean items; the getter returns the
 * list as stored, which may be null.
 */
package jky.df.pda.goodslocation.occupyposition.bean;

import java.util.List;

/**
 * 这个bean包含库位商品信息
 */
public class PositionGoodsListBean {
    private List<OccupyGoodsBean> stockPdGoodsInFoDTOs;

    public List<OccupyGoodsBean> getStockPdGoodsInFoDTOs() {
        return stockPdGoodsInFoDTOs;
    }

    public void setStockPdGoodsInFoDTOs(List<OccupyGoodsBean> stockPdGoodsInFoDTOs) {
        this.stockPdGoodsInFoDTOs = stockPdGoodsInFoDTOs;
    }
}
