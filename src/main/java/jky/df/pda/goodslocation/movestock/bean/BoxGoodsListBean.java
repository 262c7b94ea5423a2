/*
 * Holds a box's goods list together with its owner and position, as plain mutable fields with
 * getters and setters. It has the same owner and tradeGoodsAfterList fields as GoodsListBean, plus
 * posiType, positionsId and positionsName.
 */
package jky.df.pda.goodslocation.movestock.bean;

import java.util.List;

/**
 * The goods of a scanned box at its position, for moving the whole box.
 */
public class BoxGoodsListBean {
    private String ownerId;
    private String ownerName;
    /**
     * An int that reads 0 until set; no values are defined here.
     */
    private int posiType;
    private String positionsId;
    private String positionsName;
    /**
     * Returned by reference and null until set, so callers must check it before iterating.
     */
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

    public int getPosiType() {
        return posiType;
    }

    public void setPosiType(int posiType) {
        this.posiType = posiType;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

    public List<GoodsBean> getTradeGoodsAfterList() {
        return tradeGoodsAfterList;
    }

    public void setTradeGoodsAfterList(List<GoodsBean> tradeGoodsAfterList) {
        this.tradeGoodsAfterList = tradeGoodsAfterList;
    }
}
