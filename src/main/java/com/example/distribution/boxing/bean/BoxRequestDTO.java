/*
 * Carries a boxing request: owner, warehouse and position, how many boxes there are and how they
 * are numbered, mixing flags, task numbers, box dimensions and weight, and a list of per-SKU
 * details. Each BoxDetailReqDTO holds one SKU's identity, quantity, weight, price and task
 * numbers, along with its batch, serial and task-relation lists. Every field has a wrapper or
 * object type, so any field a caller never sets stays null rather than zero. Nothing is validated
 * or derived here, and each value is stored exactly as given.
 */
package com.example.distribution.boxing.bean;

import df.jky.pda.common.bean.SerialAndSerial2Bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Nothing checks that boxCount matches the size of boxDetailList or that the dimensions agree with
 * boxVolume, so keeping those consistent is up to the code that fills the request.
 */
public class BoxRequestDTO {

    /**
     * 货主ID
     */
    private Long ownerId;

    /**
     * 货主名称
     */
    private String ownerName;

    /**
     * 仓库ID
     */
    private Long warehouseId;

    /**
     * 仓库名称
     */
    private String warehouseName;

    /**
     * 货位ID
     */
    private String positionsId;

    /**
     * 箱数
     */
    private Integer boxCount;

    /**
     * 箱详情列表
     */
    private List<BoxDetailReqDTO> boxDetailList;

    /**
     * 是否自动
     */
    private Integer isAuto;

    /**
     * 箱号
     */
    private String boxNo;

    /**
     * 操作来源
     */
    private String operateFrom;

    /**
     * 是否混装商品
     */
    private Integer isGoodMix;

    /**
     * 是否混装批次
     */
    private Integer isBatchMix;

    /**
     * 箱类型
     */
    private Integer boxType;

    /**
     * 任务单号
     */
    private String relNos;

    /**
     * 长度
     */
    private BigDecimal boxLength;
    /**
     * 宽度
     */
    private BigDecimal boxWidth;
    /**
     * 高度
     */
    private BigDecimal boxHeight;
    /**
     * 体积
     */
    private BigDecimal boxVolume;
    /**
     * 重量
     */
    private BigDecimal boxWeight;

    /**
     * Being a static nested class, a detail entry can be created without an outer BoxRequestDTO
     * and is linked to one only through setBoxDetailList. Its boxCount is a BigDecimal quantity
     * for this SKU, separate from the outer Integer boxCount that counts boxes.
     */
    public static class BoxDetailReqDTO {

        /**
         * 商品编号
         */
        private String goodsNo;

        /**
         * 商品名称
         */
        private String goodsName;

        /**
         * 商品ID
         */
        private Long skuId;

        /**
         * SKU名称
         */
        private String skuName;

        /**
         * 单位
         */
        private String unit;

        /**
         * 条码
         */
        private String skuBarcode;

        /**
         * 数量
         */
        private BigDecimal boxCount;

        /**
         * 重量
         */
        private BigDecimal skuWeight;

        /**
         * 价格
         */
        private BigDecimal price;

        /**
         * 商品属性取值
         */
        private Integer goodsAttr;

        /**
         * 任务单号
         */
        private String relNos;

        /**
         * 批次列表
         */
        private List<BoxRequestBatchDTO> batchList;

        /**
         * 序列号列表
         */
        private List<SerialAndSerial2Bean> snList;

        /**
         * Set and read only through setBoxRelList and getBoxRelList, and left out of toString, so
         * logged requests do not show it.
         */
        private List<BoxDetailTaskBean> boxRelList;

        public String getGoodsNo() {
            return goodsNo;
        }

        public void setGoodsNo(String goodsNo) {
            this.goodsNo = goodsNo;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        /**
         * skuId is a Long here, while GoodsListBean and PickTaskGoodsBean hold it as a String, so
         * copying from them needs parsing, which throws NumberFormatException on non-numeric text.
         */
        public Long getSkuId() {
            return skuId;
        }

        public void setSkuId(Long skuId) {
            this.skuId = skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getSkuBarcode() {
            return skuBarcode;
        }

        public void setSkuBarcode(String skuBarcode) {
            this.skuBarcode = skuBarcode;
        }

        /**
         * BigDecimal keeps decimal quantities exact when values come from strings or
         * BigDecimal.valueOf; for example, 0.1 plus 0.2 gives exactly 0.3, which the double counts
         * in this package's goods beans cannot guarantee.
         */
        public BigDecimal getBoxCount() {
            return boxCount;
        }

        public void setBoxCount(BigDecimal boxCount) {
            this.boxCount = boxCount;
        }

        public BigDecimal getSkuWeight() {
            return skuWeight;
        }

        public void setSkuWeight(BigDecimal skuWeight) {
            this.skuWeight = skuWeight;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public void setPrice(BigDecimal price) {
            this.price = price;
        }

        public Integer getGoodsAttr() {
            return goodsAttr;
        }

        public void setGoodsAttr(Integer goodsAttr) {
            this.goodsAttr = goodsAttr;
        }

        public List<BoxRequestBatchDTO> getBatchList() {
            return batchList;
        }

        public void setBatchList(List<BoxRequestBatchDTO> batchList) {
            this.batchList = batchList;
        }

        public List<SerialAndSerial2Bean> getSnList() {
            return snList;
        }

        public void setSnList(List<SerialAndSerial2Bean> snList) {
            this.snList = snList;
        }

        /**
         * Prints every field of the detail except relNos and boxRelList, and renders batchList and
         * snList through each element's own toString.
         */
        @Override
        public String toString() {
            return "BoxDetailReqDTO{" +
                    "goodsNo='" + goodsNo + '\'' +
                    ", goodsName='" + goodsName + '\'' +
                    ", skuId=" + skuId +
                    ", skuName='" + skuName + '\'' +
                    ", unit='" + unit + '\'' +
                    ", skuBarcode='" + skuBarcode + '\'' +
                    ", boxCount=" + boxCount +
                    ", skuWeight=" + skuWeight +
                    ", price=" + price +
                    ", goodsAttr=" + goodsAttr +
                    ", batchList=" + batchList +
                    ", snList=" + snList +
                    '}';
        }

        public String getRelNos() {
            return relNos;
        }

        public void setRelNos(String relNos) {
            this.relNos = relNos;
        }

        public List<BoxDetailTaskBean> getBoxRelList() {
            return boxRelList;
        }

        public void setBoxRelList(List<BoxDetailTaskBean> boxRelList) {
            this.boxRelList = boxRelList;
        }
    }

    public Integer getBoxType() {
        return boxType;
    }

    public void setBoxType(Integer boxType) {
        this.boxType = boxType;
    }

    /**
     * ownerId is a Long here, while BoxGoodsBean, PickTaskGoodsBean and PositionInfoBean keep it
     * as a String, so copying from them needs Long.valueOf or Long.parseLong.
     */
    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public Integer getBoxCount() {
        return boxCount;
    }

    public void setBoxCount(Integer boxCount) {
        this.boxCount = boxCount;
    }

    public List<BoxDetailReqDTO> getBoxDetailList() {
        return boxDetailList;
    }

    public void setBoxDetailList(List<BoxDetailReqDTO> boxDetailList) {
        this.boxDetailList = boxDetailList;
    }

    public String getOwnerName() {
        return this.ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    /**
     * PositionInfoBean keeps warehouseId as a String, so it must be parsed into this Long;
     * positionsId is a String in both and copies directly.
     */
    public Long getWarehouseId() {
        return warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setWarehouseId(Long warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public Integer getIsAuto() {
        return isAuto;
    }

    public void setIsAuto(Integer isAuto) {
        this.isAuto = isAuto;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    public String getOperateFrom() {
        return operateFrom;
    }

    public void setOperateFrom(String operateFrom) {
        this.operateFrom = operateFrom;
    }

    /**
     * Returns an Integer, so assigning it to an int while it is unset throws a
     * NullPointerException through auto-unboxing.
     */
    public Integer getIsGoodMix() {
        return isGoodMix;
    }

    public void setIsGoodMix(Integer isGoodMix) {
        this.isGoodMix = isGoodMix;
    }

    public Integer getIsBatchMix() {
        return isBatchMix;
    }

    public void setIsBatchMix(Integer isBatchMix) {
        this.isBatchMix = isBatchMix;
    }

    /**
     * Prints owner, warehouse, position, boxCount, the detail list through each detail's toString,
     * isAuto, boxNo and operateFrom; boxType, the mixing flags, relNos and the five box
     * measurements are not included.
     */
    @Override
    public String toString() {
        return "BoxRequestDTO{" +
                "ownerId=" + ownerId +
                ", ownerName='" + ownerName + '\'' +
                ", warehouseId=" + warehouseId +
                ", warehouseName='" + warehouseName + '\'' +
                ", positionsId=" + positionsId +
                ", boxCount=" + boxCount +
                ", boxDetailList=" + boxDetailList +
                ", isAuto=" + isAuto +
                ", boxNo='" + boxNo + '\'' +
                ", operateFrom='" + operateFrom + '\'' +
                '}';
    }

    /**
     * The outer relNos and each detail's relNos are separate fields, and nothing here copies one
     * into the other.
     */
    public String getRelNos() {
        return relNos;
    }

    public void setRelNos(String relNos) {
        this.relNos = relNos;
    }

    public BigDecimal getBoxLength() {
        return boxLength;
    }

    public void setBoxLength(BigDecimal boxLength) {
        this.boxLength = boxLength;
    }

    public BigDecimal getBoxWidth() {
        return boxWidth;
    }

    public void setBoxWidth(BigDecimal boxWidth) {
        this.boxWidth = boxWidth;
    }

    public BigDecimal getBoxHeight() {
        return boxHeight;
    }

    public void setBoxHeight(BigDecimal boxHeight) {
        this.boxHeight = boxHeight;
    }

    /**
     * boxVolume is stored on its own and is never derived from length, width and height, so 10 by
     * 20 by 30 does not become 6000 here.
     */
    public BigDecimal getBoxVolume() {
        return boxVolume;
    }

    public void setBoxVolume(BigDecimal boxVolume) {
        this.boxVolume = boxVolume;
    }

    public BigDecimal getBoxWeight() {
        return boxWeight;
    }

    public void setBoxWeight(BigDecimal boxWeight) {
        this.boxWeight = boxWeight;
    }

}
