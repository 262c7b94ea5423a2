/*
 * Holds one owner's goods at one position: the owner id and name, a position id, a position type
 * and the list of goods. It is a plain holder with getters and setters and no logic. Values are
 * stored and returned exactly as set, and the goods list is kept by reference.
 */
package jky.df.pda.goodslocation.movestock.bean;

import java.util.List;

public class OwnerGoodsListBean {

    /**
     * Boxed, so the owner id stays null until it is set, while posiType defaults to 0.
     */
    private Long ownerId;
    private int posiType;
    private String positionsId;
    private String ownerName;
    private List<GoodsBean> tradeGoodsAfterList;

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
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

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public int getPosiType() {
        return posiType;
    }

    public void setPosiType(int posiType) {
        this.posiType = posiType;
    }
}
