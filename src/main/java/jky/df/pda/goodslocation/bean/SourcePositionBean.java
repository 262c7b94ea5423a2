/*
 * Describes one storage position: its IDs and name, owner, several int type and status flags, and
 * the PositionGoodsBean items held there. Only the goods list does more than store a value: it is
 * created on first read, so callers can add items to it directly.
 */
package jky.df.pda.goodslocation.bean;

import java.util.ArrayList;
import java.util.List;

public class SourcePositionBean{
    private String  positionsId;        // 库位ID
    private String  positionsName;      // 库位名称
    private String  warehouseId;        // 仓库ID
    /**
     * posiType, containerType, curStatus, isMultiGoods and isBatchMix are int codes kept as
     * received; no method here reads them.
     */
    private int     posiType;
    private int     containerType;
    private int     curStatus;
    private int     isMultiGoods;
    private int     isBatchMix;
    private String  wareaId;
    private String  ownerId;            // 货主ID
    /**
     * Starts null, but getGoodsList never returns null.
     */
    private List<PositionGoodsBean> goodsList; // 库位下的商品列表
    private int     isSn;               // 是否是SN库位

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

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public int getPosiType() {
        return posiType;
    }

    public void setPosiType(int posiType) {
        this.posiType = posiType;
    }

    public int getContainerType() {
        return containerType;
    }

    public void setContainerType(int containerType) {
        this.containerType = containerType;
    }

    public int getCurStatus() {
        return curStatus;
    }

    public void setCurStatus(int curStatus) {
        this.curStatus = curStatus;
    }

    public int getIsMultiGoods() {
        return isMultiGoods;
    }

    public void setIsMultiGoods(int isMultiGoods) {
        this.isMultiGoods = isMultiGoods;
    }

    public int getIsBatchMix() {
        return isBatchMix;
    }

    public void setIsBatchMix(int isBatchMix) {
        this.isBatchMix = isBatchMix;
    }

    /**
     * Creates and stores an empty ArrayList on the first call, so items added to the returned list
     * stay on this position and later calls see them.
     */
    public List<PositionGoodsBean> getGoodsList() {
        if (goodsList == null) {
            goodsList = new ArrayList<>();
        }
        return goodsList;
    }

    /**
     * Null is accepted here; the next getGoodsList call replaces it with a new empty list.
     */
    public void setGoodsList(List<PositionGoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    public String getWareaId() {
        return wareaId;
    }

    public void setWareaId(String wareaId) {
        this.wareaId = wareaId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getIsSn() {
        return isSn;
    }

    public void setIsSn(int isSn) {
        this.isSn = isSn;
    }
}
