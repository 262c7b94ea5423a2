/*
 * Carries one wave's row data for the wave list: identifiers, owner and shop, counts, logistics,
 * rule, pick settings, status codes and several display strings. It is a plain holder in which
 * every member is a getter or setter over one field, with no checks or derived values, so its
 * contents are exactly what the caller or deserializer puts in. Numeric fields default to 0 and
 * object fields to null until set. Several values, such as goods lists and flag ids, are kept as
 * single strings rather than parsed collections.
 */
package com.example.distribution.bean.wave.wavelist;

public class WaveBean {
    private String ownerId;     // 商家id
    private String ownerName;   //单据所属商家
    private String waveId;
    private String waveNo;
    /**
     * Trade count and goods kinds are whole numbers, while goodsTotal below is a double, so a
     * goods quantity can be fractional, e.g. 2.5.
     */
    private int tradeTotal;
    private int goodsKinds;
    private double goodsTotal;
    private String logisticId;
    private String logisticName;
    /**
     * Kept as text, and no date parsing or formatting happens here.
     */
    private String gmtCreate;   //创建时间
    /**
     * Status, kinds and type are bare int codes, and this class defines no names or ranges for
     * them.
     */
    private int waveStatus;
    private int waveKinds;

    private String picker;      //拣货人
    private String pickCart;    //拣货车
    /**
     * An int, not a boolean, so any value other than 0 and 1 is stored unchanged.
     */
    private int isSameGoods;
    private String waveRuleName;
    /**
     * Stored as one raw string, and nothing here splits or parses it.
     */
    private String recommendMaterialGoodsList;
    private String shopName;
    /**
     * bindStatus and bindStatusName are set separately, so nothing keeps the code and its label in
     * step.
     */
    private int bindStatus;
    private String bindStatusName;
    private int cancelCount;
    /**
     * Spelled with a lower-case s in schema, and the getter and setter follow that spelling as
     * getWaveschemaId.
     */
    private String waveschemaId;
    /**
     * pickStyle and wavePickStytle are two independent fields, so setting one leaves the other
     * unchanged.
     */
    private String pickStyle;
    private String pickSubmit;
    private String wavePickStytle;
    private String goodsList;
    private String flagIds;
    /**
     * paneNum and rulePri are ints with no range checks, so negative values are kept as given.
     */
    private int paneNum;
    private int rulePri;
    private int waveType;
    private String channelNames;
    private String areaName;

    /**
     * The boolean is exposed as isShowSerial() and setShowSerial, so the is prefix is dropped only
     * on the setter.
     */
    private boolean isShowSerial;
    private String queryType;
    /**
     * Primitive boolean, so it reads false until setPickCountAddByScan(true).
     */
    private boolean pickCountAddByScan;

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public boolean isPickCountAddByScan() {
        return pickCountAddByScan;
    }

    public void setPickCountAddByScan(boolean pickCountAddByScan) {
        this.pickCountAddByScan = pickCountAddByScan;
    }

    public String getFlagIds() {
        return flagIds;
    }

    public void setFlagIds(String flagIds) {
        this.flagIds = flagIds;
    }

    public String getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(String goodsList) {
        this.goodsList = goodsList;
    }

    public boolean isShowSerial() {
        return isShowSerial;
    }

    public void setShowSerial(boolean showSerial) {
        isShowSerial = showSerial;
    }

    /**
     * The getters and setters for pickStyle and pickSubmit are interleaved with the ownerName
     * accessors below, but each still touches only its own field.
     */
    public String getPickStyle() {
        return pickStyle;
    }

    public String getPickSubmit() {
        return pickSubmit;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setPickSubmit(String pickSubmit) {
        this.pickSubmit = pickSubmit;
    }

    public void setPickStyle(String pickStyle) {
        this.pickStyle = pickStyle;
    }

    public String getWavePickStytle() {
        return wavePickStytle;
    }

    public void setWavePickStytle(String wavePickStytle) {
        this.wavePickStytle = wavePickStytle;
    }

    public int getPaneNum() {
        return paneNum;
    }

    public void setPaneNum(int paneNum) {
        this.paneNum = paneNum;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getWaveId() {
        return waveId;
    }

    public void setWaveId(String waveId) {
        this.waveId = waveId;
    }

    public String getWaveNo() {
        return waveNo;
    }

    public void setWaveNo(String waveNo) {
        this.waveNo = waveNo;
    }

    public int getTradeTotal() {
        return tradeTotal;
    }

    public void setTradeTotal(int tradeTotal) {
        this.tradeTotal = tradeTotal;
    }

    public int getGoodsKinds() {
        return goodsKinds;
    }

    public void setGoodsKinds(int goodsKinds) {
        this.goodsKinds = goodsKinds;
    }

    /**
     * Returns the stored double as is, with no rounding applied.
     */
    public double getGoodsTotal() {
        return goodsTotal;
    }

    public void setGoodsTotal(double goodsTotal) {
        this.goodsTotal = goodsTotal;
    }

    public String getLogisticId() {
        return logisticId;
    }

    public void setLogisticId(String logisticId) {
        this.logisticId = logisticId;
    }

    public String getLogisticName() {
        return logisticName;
    }

    public void setLogisticName(String logisticName) {
        this.logisticName = logisticName;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public int getWaveType() {
        return waveType;
    }

    public void setWaveType(int waveType) {
        this.waveType = waveType;
    }

    public int getWaveStatus() {
        return waveStatus;
    }

    public void setWaveStatus(int waveStatus) {
        this.waveStatus = waveStatus;
    }

    public int getWaveKinds() {
        return waveKinds;
    }

    public void setWaveKinds(int waveKinds) {
        this.waveKinds = waveKinds;
    }

    public String getPicker() {
        return picker;
    }

    public void setPicker(String picker) {
        this.picker = picker;
    }

    public String getPickCart() {
        return pickCart;
    }

    public void setPickCart(String pickCart) {
        this.pickCart = pickCart;
    }

    public int getIsSameGoods() {
        return isSameGoods;
    }

    public void setIsSameGoods(int isSameGoods) {
        this.isSameGoods = isSameGoods;
    }


    public String getWaveRuleName() {
        return waveRuleName;
    }

    public void setWaveRuleName(String waveRuleName) {
        this.waveRuleName = waveRuleName;
    }

    public int getRulePri() {
        return rulePri;
    }

    public void setRulePri(int rulePri) {
        this.rulePri = rulePri;
    }

    public String getRecommendMaterialGoodsList() {
        return recommendMaterialGoodsList;
    }

    public void setRecommendMaterialGoodsList(String recommendMaterialGoodsList) {
        this.recommendMaterialGoodsList = recommendMaterialGoodsList;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public String getBindStatusName() {
        return bindStatusName;
    }

    public void setBindStatusName(String bindStatusName) {
        this.bindStatusName = bindStatusName;
    }

    public int getCancelCount() {
        return cancelCount;
    }

    public void setCancelCount(int cancelCount) {
        this.cancelCount = cancelCount;
    }

    public String getWaveschemaId() {
        return waveschemaId;
    }

    public void setWaveschemaId(String waveschemaId) {
        this.waveschemaId = waveschemaId;
    }

    /**
     * channelNames is one string even though the name is plural, and no list is built from it.
     */
    public String getChannelNames() {
        return channelNames;
    }

    public void setChannelNames(String channelNames) {
        this.channelNames = channelNames;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
