/*
 * Carries one wave record as plain fields with getters and setters and no logic. The fields cover
 * identifiers, counts, status and printing codes, owner, shop, warehouse and logistics names, and
 * region text. Nothing is validated or derived: each setter stores its argument unchanged and each
 * getter returns it. Numeric fields use the Integer and Double wrappers, so any field never set is
 * null rather than 0.
 */
package com.example.distribution.buildwave.bean;

public class GenWaveBean {
	/**
	 * The identifiers are Strings, so comparisons between them must use equals, not ==.
	 */
	private String waveId;
	private String refId;
	private String waveNo;
	/**
	 * Unboxing a null Integer such as waveStatus into an int, or comparing it with == against an
	 * int literal, throws NullPointerException. Callers need a null check first.
	 */
	private Integer waveStatus;
	/**
	 * ownerId, shopId and warehouseId have matching name fields further down, and the class never
	 * fills a name from its id. Callers keep each pair in step.
	 */
	private String ownerId;
	private String warehouseId;
	private String shopId;
	/**
	 * tradeTotal is a whole-number count, while goodsTotal is a Double so goods quantities can
	 * carry fractions. goodsKinds is a separate Integer count, and nothing checks the three
	 * against each other.
	 */
	private Integer tradeTotal;
	private Double goodsTotal;
	private Integer goodsKinds;
	/**
	 * flagIds is one String. Splitting it into separate ids, if that is needed, is left to
	 * callers.
	 */
	private String flagIds;
	/**
	 * picker and pickerId are independent fields, and setting one does not update the other.
	 */
	private String picker;
	private String pickerId;
	private String pickCart;
	private Integer waveType;
	/**
	 * isSameGoods, bindStatus, isPrinted, doPrintTimes and waveKinds hold codes or counts that
	 * this class does not interpret.
	 */
	private Integer isSameGoods;
	private Integer bindStatus;
	private Integer isPrinted;
	private Integer doPrintTimes;
	private Integer waveKinds;
	private String orderId;
	private String ownerName;
	private String shopName;
	private String fxShopName;
	private String warehouseName;
	private String logisticName;
	private String channelNames;
	private String province;
	private String city;
	private String waveRuleName;
	private String waveschemaId;
	/**
	 * Besides the 0 and 1 noted, hasMemo is null when never set, and readers must handle that
	 * third state.
	 */
	private Integer hasMemo;// 0-无，1-有备注
	/**
	 * Despite its name, recommendMaterialGoodsList is a single String, not a collection. Any
	 * parsing is up to the reader.
	 */
	private String recommendMaterialGoodsList;
	private Integer isPositionStock;//是否位置件 1/0
	private String platCode;//平台编码
	
	public Integer getIsPositionStock() {
		return isPositionStock;
	}

	public void setIsPositionStock(Integer isPositionStock) {
		this.isPositionStock = isPositionStock;
	}

	/**
	 * The explicit no-argument constructor only calls Object's constructor. It keeps a default
	 * constructor available for code that creates an empty bean and fills it with setters.
	 */
	public GenWaveBean() {
		super();
	}

	public String getWaveId() {
		return waveId;
	}

	public void setWaveId(String waveId) {
		this.waveId = waveId;
	}

	public String getRefId() {
		return refId;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	public String getWaveNo() {
		return waveNo;
	}

	public void setWaveNo(String waveNo) {
		this.waveNo = waveNo;
	}

	public Integer getWaveStatus() {
		return waveStatus;
	}

	public void setWaveStatus(Integer waveStatus) {
		this.waveStatus = waveStatus;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getWarehouseId() {
		return warehouseId;
	}

	public void setWarehouseId(String warehouseId) {
		this.warehouseId = warehouseId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public Integer getTradeTotal() {
		return tradeTotal;
	}

	public void setTradeTotal(Integer tradeTotal) {
		this.tradeTotal = tradeTotal;
	}

	public Double getGoodsTotal() {
		return goodsTotal;
	}

	public void setGoodsTotal(Double goodsTotal) {
		this.goodsTotal = goodsTotal;
	}

	public Integer getGoodsKinds() {
		return goodsKinds;
	}

	public void setGoodsKinds(Integer goodsKinds) {
		this.goodsKinds = goodsKinds;
	}

	public String getFlagIds() {
		return flagIds;
	}

	public void setFlagIds(String flagIds) {
		this.flagIds = flagIds;
	}

	public String getPicker() {
		return picker;
	}

	public void setPicker(String picker) {
		this.picker = picker;
	}

	public String getPickerId() {
		return pickerId;
	}

	public void setPickerId(String pickerId) {
		this.pickerId = pickerId;
	}

	public String getPickCart() {
		return pickCart;
	}

	public void setPickCart(String pickCart) {
		this.pickCart = pickCart;
	}

	public Integer getWaveType() {
		return waveType;
	}

	public void setWaveType(Integer waveType) {
		this.waveType = waveType;
	}

	public Integer getIsSameGoods() {
		return isSameGoods;
	}

	public void setIsSameGoods(Integer isSameGoods) {
		this.isSameGoods = isSameGoods;
	}

	public Integer getBindStatus() {
		return bindStatus;
	}

	public void setBindStatus(Integer bindStatus) {
		this.bindStatus = bindStatus;
	}

	public Integer getIsPrinted() {
		return isPrinted;
	}

	public void setIsPrinted(Integer isPrinted) {
		this.isPrinted = isPrinted;
	}

	public Integer getDoPrintTimes() {
		return doPrintTimes;
	}

	public void setDoPrintTimes(Integer doPrintTimes) {
		this.doPrintTimes = doPrintTimes;
	}

	public Integer getWaveKinds() {
		return waveKinds;
	}

	public void setWaveKinds(Integer waveKinds) {
		this.waveKinds = waveKinds;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getFxShopName() {
		return fxShopName;
	}

	public void setFxShopName(String fxShopName) {
		this.fxShopName = fxShopName;
	}

	public String getWarehouseName() {
		return warehouseName;
	}

	public void setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
	}

	public String getLogisticName() {
		return logisticName;
	}

	public void setLogisticName(String logisticName) {
		this.logisticName = logisticName;
	}

	public String getChannelNames() {
		return channelNames;
	}

	public void setChannelNames(String channelNames) {
		this.channelNames = channelNames;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getWaveRuleName() {
		return waveRuleName;
	}

	public void setWaveRuleName(String waveRuleName) {
		this.waveRuleName = waveRuleName;
	}

	public String getWaveschemaId() {
		return waveschemaId;
	}

	public void setWaveschemaId(String waveschemaId) {
		this.waveschemaId = waveschemaId;
	}

	public Integer getHasMemo() {
		return hasMemo;
	}

	public void setHasMemo(Integer hasMemo) {
		this.hasMemo = hasMemo;
	}

	public String getRecommendMaterialGoodsList() {
		return recommendMaterialGoodsList;
	}

	public void setRecommendMaterialGoodsList(String recommendMaterialGoodsList) {
		this.recommendMaterialGoodsList = recommendMaterialGoodsList;
	}

	public String getPlatCode() {
		return platCode;
	}

	public void setPlatCode(String platCode) {
		this.platCode = platCode;
	}
}
