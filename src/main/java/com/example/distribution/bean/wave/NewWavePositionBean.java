/*
 * Summarises one position within a wave for display: wave and position ids, needed against picked
 * totals, a shortage amount, channel, a status code with its display text, and a flag recording
 * whether stock has been loaded. All members are stored values with plain accessors.
 */
package com.example.distribution.bean.wave;

public class NewWavePositionBean {

    private String isMultiGoods;

    public String getIsMultiGoods() {
        return isMultiGoods;
    }

    public void setIsMultiGoods(String isMultiGoods) {
        this.isMultiGoods = isMultiGoods;
    }

    /**
     * loadStock defaults to false, so a newly created bean reads as not yet loaded until
     * setLoadStock(true) is called.
     */
    public boolean isLoadStock() {
        return loadStock;
    }

    public void setLoadStock(boolean loadStock) {
        this.loadStock = loadStock;
    }

    /* 是否加载过库存*/
    private boolean loadStock;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    private String channelId;
    private String channel;
    /**
     * Shortage amount for the whole position, a double that defaults to 0 and is not computed from
     * needPick minus pickCount.
     */
    private double positionOutStockQuantity;

    private int position;
/**
     * 0未领取，1待拣货，2拣货中，3配货完成  6异常
     */
    private int waveStatus;
    /**
     * The text is stored separately from waveStatus; setWaveStatus does not update it, so both
     * must be set together to stay consistent.
     */
    private String waveStatusString;

    public double getPositionOutStockQuantity() {
        return positionOutStockQuantity;
    }

    public void setPositionOutStockQuantity(double positionOutStockQuantity) {
        this.positionOutStockQuantity = positionOutStockQuantity;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getWaveStatus() {
        return waveStatus;
    }

    public void setWaveStatus(int waveStatus) {
        this.waveStatus = waveStatus;
    }

    public String getWaveStatusString() {
        return waveStatusString;
    }

    public void setWaveStatusString(String waveStatusString) {
        this.waveStatusString = waveStatusString;
    }

    /**
     * 波次ID
     */
    private String waveId;

    /**
     * 货位id
     */
    private String positionsId;
    /**
     * 货位名称
     */
    private String positionsName;
    /**货位数量*/
    private  double needPick;
    /**
     * 已配货数量
     */
    private double pickCount;
    /**
     * 旧数据
     */
    private double oldPickCount;

    public String getWaveId() {
        return waveId;
    }

    public void setWaveId(String waveId) {
        this.waveId = waveId;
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

    /**
     * needPick and pickCount are independent doubles; nothing keeps pickCount within needPick or
     * ties either one to waveStatus or positionOutStockQuantity.
     */
    public double getNeedPick() {
        return needPick;
    }

    public void setNeedPick(double needPick) {
        this.needPick = needPick;
    }

    public double getPickCount() {
        return pickCount;
    }

    public void setPickCount(double pickCount) {
        this.pickCount = pickCount;
    }


}
