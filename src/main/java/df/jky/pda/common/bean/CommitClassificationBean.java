/*
 * Holds one commit line: the bill and stock-in it belongs to, the SKU, owner, batch and serial,
 * the target position or positions, warehouse details and quantities. Every field is set through
 * its own setter and returned unchanged, with no checks or derived values, so the object is only
 * as complete as the caller makes it.
 */
package df.jky.pda.common.bean;

import java.util.List;

public class CommitClassificationBean {

	private String billId;
	private String billType;// 单据类型
	private String stockinId;
	private String skuId;
	private String ownerId;
	/**
	 * quantity, startUsableStock and warehouseQuantity are doubles, so fractional amounts such as
	 * 2.5 are kept, and any that is never set reads 0.0, which cannot be told apart from an
	 * explicit zero.
	 */
	private double quantity;
	private double startUsableStock;// 上架前可用数量
	private String batchNo;
	/**
	 * isCertified is an int flag rather than a boolean and reads 0 when unset; nothing restricts
	 * it to particular values.
	 */
	private int isCertified;
	private String inouttype;
	/**
	 * positionsId holds a single position while positionsIdList holds several; the two are stored
	 * independently and neither setter updates the other.
	 */
	private String positionsId;
	private String serialNo;
	private String originDetailId;
	private List<String> positionsIdList;
	private String goodsName;
	private String skuName;
	private String warehouseId;
	private String warehouseName;
	private String unitName;
	private double warehouseQuantity;
	/**
	 * isStockPick is stored as a String, so an unset value is null, not false.
	 */
	private String isStockPick;//是否是拣货位

	public String getIsStockPick() {
		return isStockPick;
	}

	public void setIsStockPick(String isStockPick) {
		this.isStockPick = isStockPick;
	}

	public double getWarehouseQuantity() {
		return warehouseQuantity;
	}

	public void setWarehouseQuantity(double warehouseQuantity) {
		this.warehouseQuantity = warehouseQuantity;
	}

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	public String getStockinId() {
		return stockinId;
	}

	public void setStockinId(String stockinId) {
		this.stockinId = stockinId;
	}

	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getWarehouseId() {
		return warehouseId;
	}

	public void setWarehouseId(String warehouseId) {
		this.warehouseId = warehouseId;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public String getBatchNo() {
		return batchNo;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public int getIsCertified() {
		return isCertified;
	}

	public void setIsCertified(int isCertified) {
		this.isCertified = isCertified;
	}

	public String getInouttype() {
		return inouttype;
	}

	public void setInouttype(String inouttype) {
		this.inouttype = inouttype;
	}

	public String getPositionsId() {
		return positionsId;
	}

	public void setPositionsId(String positionsId) {
		this.positionsId = positionsId;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getOriginDetailId() {
		return originDetailId;
	}

	public void setOriginDetailId(String originDetailId) {
		this.originDetailId = originDetailId;
	}

	public List<String> getPositionsIdList() {
		return positionsIdList;
	}

	/**
	 * Stores the caller's list reference itself, not a copy, and getPositionsIdList returns that
	 * same list, so later changes made through either reference are visible in this bean.
	 */
	public void setPositionsIdList(List<String> positionsIdList) {
		this.positionsIdList = positionsIdList;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getSkuName() {
		return skuName;
	}

	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}

	public String getWarehouseName() {
		return warehouseName;
	}

	public void setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
	}

	public double getStartUsableStock() {
		return startUsableStock;
	}

	public void setStartUsableStock(double startUsableStock) {
		this.startUsableStock = startUsableStock;
	}

}
