/*
 * Holds an owner id and name together with a tradeGoodsAfterList of GoodsBean, as plain fields
 * with getters and setters; the list is stored and returned by reference and is null until set.
 */
package jky.df.pda.goodslocation.movestock.bean;

import java.util.List;

/**
 * The goods of one sku at a position, with their owner.
 */
public class GoodsListBean {
    private String ownerId;
    private String ownerName;
    private List<GoodsBean> tradeGoodsAfterList;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public List<GoodsBean> getTradeGoodsAfterList() {
        return tradeGoodsAfterList;
    }

    public void setTradeGoodsAfterList(List<GoodsBean> tradeGoodsAfterList) {
        this.tradeGoodsAfterList = tradeGoodsAfterList;
    }
}
