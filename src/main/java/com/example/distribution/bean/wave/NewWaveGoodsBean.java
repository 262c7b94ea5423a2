/*
 * Models the goods to pick at one position within a wave: the outer object carries the wave,
 * position, channel and totals, and goodsList holds one GoodsListBean per SKU line with
 * quantities, batches, serial numbers, unit choices and UI state. GoodsListBean joins shared unit
 * handling by extending AssistUnitBean and implementing the assist-barcode and quantity-conversion
 * interfaces, and exposes its base unit, chosen unit and unit list through overridden getters.
 * BatchInfoListBean, nested one level further, splits a line's quantity across batches. Every
 * member is a stored value; no method computes, validates or synchronises one field from another.
 */
package com.example.distribution.bean.wave;

import com.example.distribution.bean.IQuantityConversion;

import df.jky.pda.common.bean.IAssistBarcodeAndUnitCountRate;
import df.jky.pda.common.bean.IBatch;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.router.bean.AssistUnitBean;

import java.util.ArrayList;
import java.util.List;

public class NewWaveGoodsBean {

	/**
	 * 资源类型（1仅6代表集货位，其他代表存储货位，无存储货位只有集货位，支持3/5级数据， 3级数据：仅货位，5级数据：集货位/货位）
	 */
	private String isMultiGoods;
	// 集货位
	private String gatherPosition;
	public String getGatherPosition() {
		return gatherPosition;
	}

	public void setGatherPosition(String gatherPosition) {
		this.gatherPosition = gatherPosition;
	}

	public String getIsMultiGoods() {
		return isMultiGoods;
	}

	/**
	 * This outer value is separate from GoodsListBean's field of the same name; setting one does
	 * not update the other, so whoever fills the object must set both.
	 */
	public void setIsMultiGoods(String isMultiGoods) {
		this.isMultiGoods = isMultiGoods;
	}

	private String channelId;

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

	private String channel;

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
	/**
	 * 货位数量
	 */
	private double needPick;
	/**
	 * 已配货数量
	 */
	private double pickCount;
	/**
	 * Sku信息
	 */
	private List<GoodsListBean> goodsList;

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
	 * needPick and pickCount here are position-level totals stored directly; they are not summed
	 * from goodsList, so they can disagree with the lines if only one side is updated.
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

	/**
	 * Null until set, because nothing here initialises the list.
	 */
	public List<GoodsListBean> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<GoodsListBean> goodsList) {
		this.goodsList = goodsList;
	}


	/**
	 * Per-SKU line inside a position. Several properties have two accessor names over one field
	 * (barcode and skuBarcode, positionName over positionsName, specNo over skuName), so writing
	 * through either name changes what both read.
	 */
	public static class GoodsListBean extends AssistUnitBean implements IAssistBarcodeAndUnitCountRate , IQuantityConversion{
		public List<SerialAndSerial2Bean> getSnList() {
			return snList;
		}

		public void setSnList(List<SerialAndSerial2Bean> snList) {
			this.snList = snList;
		}

		/**
		 * The field is isOnClick but its accessors are isOnClick and setOnClick, so by JavaBeans
		 * rules the property is onClick; isSelected, isConfirmPosition and isNeedCountSpeeked
		 * follow the same pattern.
		 */
		private boolean isOnClick;

		public boolean isOnClick() {
			return isOnClick;
		}

		public void setOnClick(boolean onClick) {
			isOnClick = onClick;
		}

		public String getIsMultiGoods() {
			return isMultiGoods;
		}

		public boolean isConfirmPosition() {
			return isConfirmPosition;
		}

		public void setConfirmPosition(boolean confirmPosition) {
			isConfirmPosition = confirmPosition;
		}

		/**
		 * 资源类型（1仅6代表集货位，其他代表存储货位，无存储货位只有集货位，支持3/5级数据，
		 * 3级数据：仅货位，5级数据：集货位/货位）
		 */
		private String isMultiGoods;

		public void setIsMultiGoods(String isMultiGoods) {
			this.isMultiGoods = isMultiGoods;
		}

		/**
		 * 货位名称
		 */
		private String positionsName;

		/**
		 * Reads and writes the positionsName field under the singular name; this class has no
		 * getPositionsName.
		 */
		public String getPositionName() {
			return positionsName;
		}

		public void setPositionName(String positionName) {
			this.positionsName = positionName;
		}

		/**
		 * outOfStockQuantity, outOfStock and confirmGoods are independent: setting a shortage
		 * amount does not change the outOfStock flag.
		 */
		private double outOfStockQuantity;
		private boolean outOfStock;
		private boolean confirmGoods;// 是否确认该商品
		/**
		 * 货位实际库存量
		 */
		private double stock;
		/**
		 * 货品编码
		 */
		private String goodsNo;

		public double getOutOfStockQuantity() {
			return outOfStockQuantity;
		}

		public void setOutOfStockQuantity(double outOfStockQuantity) {
			this.outOfStockQuantity = outOfStockQuantity;
		}

		public boolean isOutOfStock() {
			return outOfStock;
		}

		public void setOutOfStock(boolean outOfStock) {
			this.outOfStock = outOfStock;
		}

		public boolean isConfirmGoods() {
			return confirmGoods;
		}

		public void setConfirmGoods(boolean confirmGoods) {
			this.confirmGoods = confirmGoods;
		}

		public double getStock() {
			return stock;
		}

		public void setStock(double stock) {
			this.stock = stock;
		}

		public String getGoodsNo() {
			return goodsNo;
		}

		public void setGoodsNo(String goodsNo) {
			this.goodsNo = goodsNo;
		}

		/**
		 * Holds a second pick count beside pickCount; no method copies between them, so callers
		 * who need a before-and-after comparison must set it themselves.
		 */
		private double oldPickCount;
		private String positionsId;
		/**
		 * sku ID
		 */
		private String skuId;
		/**
		 * 是否启用批次管理（0：否，1：是）
		 */
		private String isBatch;
		private String isSn;

		public double getOldPickCount() {
			return oldPickCount;
		}

		public void setOldPickCount(double oldPickCount) {
			this.oldPickCount = oldPickCount;
		}

		public String getPositionsId() {
			return positionsId;
		}

		public void setPositionsId(String positionsId) {
			this.positionsId = positionsId;
		}

		public String getSkuId() {
			return skuId;
		}

		public void setSkuId(String skuId) {
			this.skuId = skuId;
		}

		public String getIsBatch() {
			return isBatch;
		}

		public void setIsBatch(String isBatch) {
			this.isBatch = isBatch;
		}

		public String getIsSn() {
			return isSn;
		}

		public void setIsSn(String isSn) {
			this.isSn = isSn;
		}

		/**
		 * 商品条形码
		 */
		private String skuBarcode;

		/**
		 * 商品名称
		 */
		private String goodsName;

		/**
		 * Same field as getSkuBarcode and setSkuBarcode; either setter overwrites the value both
		 * getters return.
		 */
		public String getBarcode() {
			return skuBarcode;
		}

		public void setBarcode(String barcode) {
			this.skuBarcode = barcode;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		// 规格编码与 skuName 共用同一属性
		public String getSpecNo() {
			return skuName;
		}

		public void setSpecNo(String specNo) {
			this.skuName = specNo;
		}

		/**
		 * sku名称（属性）
		 */
		private String skuName;
		private ImageBean imgUrl;
		/**
		 * 基本单位
		 */
		private String unit;
		/**
		 * 需拣数量
		 */
		private double needPick;
		/**
		 * 已拣数量
		 */
		private double pickCount;
		/**
		 * 商品属性
		 */
		private String goodsAttr;
		/**
		 * 批次号
		 */
		private List<BatchInfoListBean> batchInfoList;
		/**
		 * 波次详情
		 */
		private List<WaveDetailListBean> waveDetailList;
		/**
		 * 波浪详情
		 */
		private List<WaveGoodDetailBean>waveGoodDetailDTOList;
		/**
		 * 配货顺序
		 */
		private String goodsSeq;


		private boolean isSelected;//默认不选中
		/**
		 * An int index stored for the caller, separate from positionsId and positionsName.
		 */
		private int position;
		/**
		 * 主条形码
		 */
		private String mainBarcode;
		private boolean isConfirmPosition;

		/**
		 * Starts as an empty list, so getSnList is non-null unless setSnList is passed null; the
		 * other lists in this class start null.
		 */
		private List<SerialAndSerial2Bean>snList =new ArrayList<>();

		public List<WaveGoodDetailBean> getWaveGoodDetailDTOList() {
			return waveGoodDetailDTOList;
		}

		public void setWaveGoodDetailDTOList(List<WaveGoodDetailBean> waveGoodDetailDTOList) {
			this.waveGoodDetailDTOList = waveGoodDetailDTOList;
		}

		public List<WaveDetailListBean> getWaveDetailList() {
			return waveDetailList;
		}

		public void setWaveDetailList(List<WaveDetailListBean> waveDetailList) {
			this.waveDetailList = waveDetailList;
		}

		public String getSkuBarcode() {
			return skuBarcode;
		}

		public void setSkuBarcode(String skuBarcode) {
			this.skuBarcode = skuBarcode;
		}

		public String getSkuName() {
			return skuName;
		}

		public void setSkuName(String skuName) {
			this.skuName = skuName;
		}

		public ImageBean getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(ImageBean imgUrl) {
			this.imgUrl = imgUrl;
		}

		/**
		 * Returns the base unit; through this override the implemented interfaces get the base
		 * unit, while getTargetUnit gives them the unit the user selected.
		 */
		@Override
		public String getUnit() {
			return unit;
		}

		/**
		 * Returns selectUnit, the same value as getSelectUnit; it is null until setSelectUnit
		 * runs, so no target unit exists before a unit is chosen.
		 */
		@Override
		public String getTargetUnit() {
			return selectUnit;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}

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

		public String getGoodsAttr() {
			return goodsAttr;
		}

		public void setGoodsAttr(String goodsAttr) {
			this.goodsAttr = goodsAttr;
		}

		public List<BatchInfoListBean> getBatchInfoList() {
			return batchInfoList;
		}

		public void setBatchInfoList(List<BatchInfoListBean> batchInfoList) {
			this.batchInfoList = batchInfoList;
		}

		public String getGoodsSeq() {
			return goodsSeq;
		}

		public void setGoodsSeq(String goodsSeq) {
			this.goodsSeq = goodsSeq;
		}

		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean selected) {
			isSelected = selected;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public String getMainBarcode() {
			return mainBarcode;
		}

		public void setMainBarcode(String mainBarcode) {
			this.mainBarcode = mainBarcode;
		}

		/**
		 * 是否隐藏
		 */
		private boolean hideShow;

		public boolean isHideShow() {
			return hideShow;
		}

		public void setHideShow(boolean hideShow) {
			this.hideShow = hideShow;
		}


		/**
		 * One batch's share of a line. batchAmount and batchPick are stored as given, with no
		 * check that batchPick stays within batchAmount or that batch picks add up to the line's
		 * pickCount. getBatchNo overrides the IBatch parent, so shared batch code reads batchNo
		 * through it.
		 */
		public static class BatchInfoListBean extends IBatch{
			private String batchId;
			private String batchNo;
			private double batchAmount;
			private double batchPick;
			/**
			 * A plain flag; nothing in this class stops batchPick from changing while it is true.
			 */
			private boolean isLocking;//是否被锁定

			public double getOldBatchPick() {
				return oldBatchPick;
			}

			public void setOldBatchPick(double oldBatchPick) {
				this.oldBatchPick = oldBatchPick;
			}
//旧数据
			private double oldBatchPick;
			public boolean isLocking() {
				return isLocking;
			}

			public void setLocking(boolean locking) {
				isLocking = locking;
			}

			public String getBatchId() {
				return batchId;
			}

			public void setBatchId(String batchId) {
				this.batchId = batchId;
			}

			@Override
			public String getBatchNo() {
				return batchNo;
			}

			public void setBatchNo(String batchNo) {
				this.batchNo = batchNo;
			}

			public double getBatchAmount() {
				return batchAmount;
			}

			public void setBatchAmount(double batchAmount) {
				this.batchAmount = batchAmount;
			}

			public double getBatchPick() {
				return batchPick;
			}

			public void setBatchPick(double batchPick) {
				this.batchPick = batchPick;
			}
		}

		/**
		 * 默认存储单位
		 */
		public String getStorageUnit() {
			return storageUnit;
		}

		public void setStorageUnit(String storageUnit) {
			this.storageUnit = storageUnit;
		}

		private String storageUnit;
		/**
		 * Overrides the interface getter, so shared unit code reads the available units from this
		 * list; it is null until setUnitList runs.
		 */
		private List<ReceiveGoods.UnitInfo> unitList;

		@Override
		public List<ReceiveGoods.UnitInfo> getUnitList() {
			return unitList;
		}

		public void setUnitList(List<ReceiveGoods.UnitInfo> unitList) {
			this.unitList = unitList;
		}

		/**
		 * 选择的单位
		 */
		public String getSelectUnit() {
			return selectUnit;
		}

		public void setSelectUnit(String selectUnit) {
			this.selectUnit = selectUnit;
		}

		/**
		 * 是否播报
		 */
		public boolean isNeedCountSpeeked() {
			return isNeedCountSpeeked;
		}

		public void setNeedCountSpeeked(boolean needCountSpeeked) {
			isNeedCountSpeeked = needCountSpeeked;
		}

		private String selectUnit;
		private boolean isNeedCountSpeeked;//是否已经播报过需要数量了，true为已经播报。false为还没有播报。



	}
}
