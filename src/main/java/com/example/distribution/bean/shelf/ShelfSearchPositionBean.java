/*
 * Describes one storage position returned by a position search: ids, type and status codes,
 * dimensions, capacity limits, mixing and blocking flags, an ordering value, a channel and
 * timestamps. The class only stores and returns these values. Every flag is an int rather than a
 * boolean, and no number is checked against or derived from another.
 */
package com.example.distribution.bean.shelf;

/**
 * 货位搜索查询实体
 */
public class ShelfSearchPositionBean {

    /**
     * Has the same name and String type as positionsId in ShelfOrderBean and
     * ShelfByOrderGoodsBean, so a search result's value can be assigned to those fields directly.
     */
    private String positionsId;
    private String positionsName;
    private String warehouseId;
    private int posiType;
    private int containerType;
    private int curStatus;
    private String wareaId;
    /**
     * nvol is stored on its own and is not computed from nlength, nwidth and nheight, so changing
     * a dimension leaves it as it was.
     */
    private double nlength;
    private double nwidth;
    private double nheight;
    private double nvol;
    /**
     * These flags are ints, so code testing them must compare against numeric codes rather than
     * treat them as booleans. An unset flag reads 0, which cannot be told apart from an explicit
     * 0.
     */
    private int isMultiGoods;
    private int isBatchMix;
    private int isAutoRelease;
    private int isBlockup;
    /**
     * A plain int with no range check. The class sorts nothing by it.
     */
    private int orderPos;
    private String channelId;
    /**
     * Typed as Object, so any value can be stored here and callers must cast or inspect it before
     * use. channelId is kept separately and is not derived from it.
     */
    private Object channel;
    /**
     * Held as long values that default to 0 until set, whereas ShelfOrderBean keeps gmtCreate as a
     * String.
     */
    private long gmtCreate;
    private long gmtModified;
    /**
     * Capacity limits are plain doubles, and nothing here checks them against current contents. An
     * unset limit reads 0.0.
     */
    private double maxWeight;
    private double maxAmount;
    /**
     * An int flag like the others, so an unset value reads 0 and nothing here filters deleted
     * positions out.
     */
    private int isDeleted;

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

    public String getWareaId() {
        return wareaId;
    }

    public void setWareaId(String wareaId) {
        this.wareaId = wareaId;
    }

    public double getNlength() {
        return nlength;
    }

    public void setNlength(double nlength) {
        this.nlength = nlength;
    }

    public double getNwidth() {
        return nwidth;
    }

    public void setNwidth(double nwidth) {
        this.nwidth = nwidth;
    }

    public double getNheight() {
        return nheight;
    }

    public void setNheight(double nheight) {
        this.nheight = nheight;
    }

    public double getNvol() {
        return nvol;
    }

    public void setNvol(double nvol) {
        this.nvol = nvol;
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

    public int getIsAutoRelease() {
        return isAutoRelease;
    }

    public void setIsAutoRelease(int isAutoRelease) {
        this.isAutoRelease = isAutoRelease;
    }

    public int getIsBlockup() {
        return isBlockup;
    }

    public void setIsBlockup(int isBlockup) {
        this.isBlockup = isBlockup;
    }

    public int getOrderPos() {
        return orderPos;
    }

    public void setOrderPos(int orderPos) {
        this.orderPos = orderPos;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public Object getChannel() {
        return channel;
    }

    public void setChannel(Object channel) {
        this.channel = channel;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public double getMaxWeight() {
        return maxWeight;
    }

    public void setMaxWeight(double maxWeight) {
        this.maxWeight = maxWeight;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }
}
