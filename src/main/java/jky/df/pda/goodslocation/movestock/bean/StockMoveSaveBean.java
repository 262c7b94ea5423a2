/*
 * Groups a stock-move header with its piece lines and its box lines for a single save. Each part
 * is stored by reference through its setter. Nothing here checks whether the lines agree with the
 * header or with each other.
 */
package jky.df.pda.goodslocation.movestock.bean;

import java.util.List;

public class StockMoveSaveBean {
    /**
     * Detail lines for goods moved as individual quantities, kept apart from the box lines.
     */
    private List<StockMoveDetailBean> moveDetailList;
    private List<BoxMoveDetailBean> boxDetailList;
    private StockMoveBean stockMove;

    public List<StockMoveDetailBean> getMoveDetailList() {
        return moveDetailList;
    }

    public void setMoveDetailList(List<StockMoveDetailBean> moveDetailList) {
        this.moveDetailList = moveDetailList;
    }

    public StockMoveBean getStockMove() {
        return stockMove;
    }

    public void setStockMove(StockMoveBean stockMove) {
        this.stockMove = stockMove;
    }

    public List<BoxMoveDetailBean> getBoxDetailList() {
        return boxDetailList;
    }

    public void setBoxDetailList(List<BoxMoveDetailBean> boxDetailList) {
        this.boxDetailList = boxDetailList;
    }
}
