/*
 * Holds one goods line of an inspection list as a data bean: order, detail and SKU identifiers,
 * barcodes, names, counts, batch, position, serial-number and flag data, plus two nested holders
 * for batch rows and position rows. Nothing in it computes or checks values; every accessor only
 * reads or stores a field, and list setters keep the caller's list reference rather than a copy.
 * Several accessors override members of AssistUnitBean or the implemented interfaces, so code that
 * handles items through those supertypes reads barcodes, SKU, unit list, counts, batch number and
 * the last-item flag from these fields. BatchListBean copies itself with clone; PositionListBean
 * has no copy support.
 */
package df.jky.pda.common.bean;

import df.jky.pda.common.fast_out_warehouse.bean.FlagDataBean;
import df.jky.pda.router.bean.AssistUnitBean;
import df.jky.pda.router.bean.ErpSkuUnitInfo;

import java.util.List;

public class InspectGoodsListBean extends AssistUnitBean implements CBarCode,Cloneable,IItemName,IAssistBarcodeAndUnitCountRate {

    /**
     * Kept as a String, like packCount and giftCount, so callers parse it before any arithmetic,
     * and an unset value is null rather than 0.
     */
    private String checkCount;//检验数量
    private String id;//检验商品ID
    private String orderId;//当前订单ID
    private String detailId;//详情ID
    private String goodsId;//商品ID
    private String skuId;//商品sku ID
    private String skuBarcode;//商品sku barcode
    private String mainBarcode;//商品main barcode
    private String goodsNo;
    private String goodsName;//商品名称
    private String skuName;//sku名称
    private String imgUrl;
    private ImageBean img;
    private String tradeGoodsNO;//商家商品编号
    private String tradeSpec;//商家商品规格
    private String tradeName;//商家商品名
    private String unit;//单位
    private List<ReceiveGoods.UnitInfo> unitList;
    /**
     * The numeric counts sellCount, pickedCount, currentPickedCount and batchReplaceCount are
     * doubles starting at 0.0, so fractional quantities fit and an unset count reads as zero,
     * unlike the String counts.
     */
    private double sellCount;//销售量
    private String remark;//备注
    private String ownerId;//商家ID
    private String waveNo;//波次排序计划
    private String packCount;//包装数量
    /**
     * The batch and serial switches are Strings, not booleans; this class never interprets their
     * values, so callers decide which value means enabled.
     */
    private String isBatch;//是否启用批次号
    private String isSn;//是否启用序列号
    private String isMaterial;//物料
    /**
     * serialList holds plain strings and snAndSn2List holds serial pairs; each is set on its own
     * and this class keeps no link between them.
     */
    private List<String> serialList;//商品已录入的序列号码
    private List<SerialAndSerial2Bean> snAndSn2List;//商品已录入的组合序列号码
    /**
     * Both lists start null and are stored by reference, so a caller that adds to the list
     * returned by a getter changes this bean's data too.
     */
    private List<PositionListBean> positionList;
    private List<BatchListBean> batchList;
    private double pickedCount;//已拣数量
    private String productionDepart;//产地
    private String goodsAttr;//商品属性
    /**
     * An int flag, which is 0 (not a gift) when never set.
     */
    private int isGift;//是否是赠品 0否 1是
    private String giftCount;//赠品数量
    private String approvalNo;//批准文号
    /**
     * A separate double from pickedCount; this class updates neither from the other.
     */
    private double currentPickedCount;
    /**
     * Single batch values held next to batchList; nothing here ties them to an entry of that list.
     */
    private String batchNo;
    private String batchId;
    /**
     * snList holds SerialAndSerial2Bean pairs while currentSnList holds plain strings; both are
     * separate from serialList and snAndSn2List, and this class moves nothing between them.
     */
    private List<SerialAndSerial2Bean> snList;//序列号列表
    private List<String> currentSnList;//序列号列表
    private List<String> boxNoList;//盒码序列号
    private List<String> boxIdList;//盒码id
    private List<ErpSkuUnitInfo> unitInfos;//商品单位信息
     /**
      * An int, so an unset value reads as 0.
      */
     private int goodsSeq;//档位
    /**
     * Set to false explicitly, so an item counts as not the last one until setLastDeal(true) is
     * called.
     */
    private boolean isLastDeal = false;//表示是最后一件
    private String flagIds;
    private String flagName;
    /**
     * A double count, unlike flagIds, flagName and flagData, which stay as raw Strings;
     * goodsFlagList holds FlagDataBean entries separately.
     */
    private double batchReplaceCount;//批次对应的商品数量
    private String flagData;//商品标志值
    private List<FlagDataBean> goodsFlagList;//商品对应的标志

    /**
     * Single position values held next to positionList; nothing here keeps them in step with its
     * entries.
     */
    private String positionId;
    private String positionName;
    
    private String storageUnit;

    /**
     * Both booleans start false; their setters drop the is prefix (setWrongRemarked,
     * setScanBarcoded) while the getters keep it.
     */
    private boolean isWrongRemarked;//是否备注过
    private boolean isScanBarcoded;//是否扫码过
    // 值-1:不获取  值1:获取
    private int isPackageInfo;
    private String goodsAlias;//商品别名
    private String goodsNameEn;//商品英文名
    private String outerSku;//商品外部SKU

    public String getIsMaterial() {
        return isMaterial;
    }

    public void setIsMaterial(String isMaterial) {
        this.isMaterial = isMaterial;
    }

    public List<String> getSerialList() {
        return serialList;
    }

    public void setSerialList(List<String> serialList) {
        this.serialList = serialList;
    }

    public List<SerialAndSerial2Bean> getSnAndSn2List() {
        return snAndSn2List;
    }

    public void setSnAndSn2List(List<SerialAndSerial2Bean> snAndSn2List) {
        this.snAndSn2List = snAndSn2List;
    }

    /**
     * One batch row for an item; every field is a String, including counts and dates, so comparing
     * dates or adding counts needs parsing by the caller.
     */
    public static class BatchListBean implements Cloneable{
        private String id;//ID
        private String skuId;
        private String batchId;
        private String positionId;
        private String batchNo;
        private String productDate;
        private String expireDate;
        /**
         * batchCount, posBatchCount and checkCount are held as text.
         */
        private String batchCount;
        private String memo;
        private String unitAssistShow;
        private String posBatchCount;
        private String checkCount;//已检验数量
        private String positionName;

        public String getPosBatchCount() {
            return posBatchCount;
        }

        public void setPosBatchCount(String posBatchCount) {
            this.posBatchCount = posBatchCount;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getBatchId() {
            return batchId;
        }

        public void setBatchId(String batchId) {
            this.batchId = batchId;
        }

        public String getPositionId() {
            return positionId;
        }

        public void setPositionId(String positionId) {
            this.positionId = positionId;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public String getProductDate() {
            return productDate;
        }

        public void setProductDate(String productDate) {
            this.productDate = productDate;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }

        public String getBatchCount() {
            return batchCount;
        }

        public void setBatchCount(String batchCount) {
            this.batchCount = batchCount;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getUnitAssistShow() {
            return unitAssistShow;
        }

        public void setUnitAssistShow(String unitAssistShow) {
            this.unitAssistShow = unitAssistShow;
        }

        public String getCheckCount() {
            return checkCount;
        }

        public void setCheckCount(String checkCount) {
            this.checkCount = checkCount;
        }

        public String getPositionName() {
            return positionName;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        /**
         * Object.clone copies the fields shallowly; since every field is an immutable String, the
         * copy can be changed through its setters without touching the original.
         */
        @Override
        public BatchListBean clone() {
            try {
                return (BatchListBean) super.clone();
            } catch (CloneNotSupportedException e) {
                // Because BatchListBean implements Cloneable, Object.clone does not throw here, so
                // this null return is not reached in practice.
                return null;
            }
        }
    }

    /**
     * One pick position for an item; unlike BatchListBean it is not Cloneable, has an int id and
     * double counts, and its fields start at 0 and null.
     */
    public static class PositionListBean{
        private int id;//主键ID
        private String detailId;// 详情ID
        /**
         * needPick and pickCount are stored independently and no remainder is derived here; a
         * caller wanting it subtracts, e.g. needPick 5 and pickCount 3 leave 2.
         */
        private double needPick;//需要拣货数
        private double pickCount;//已拣货数
        private String positionId;//库位ID
        private String positionName;//库位名称

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDetailId() {
            return detailId;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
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

        public String getPositionId() {
            return positionId;
        }

        public void setPositionId(String positionId) {
            this.positionId = positionId;
        }

        public String getPositionName() {
            return positionName;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }
    }

    /**
     * Overridden from a supertype, so code handling this object through AssistUnitBean or its
     * interfaces reads and sets this flag.
     */
    @Override
    public boolean isLastDeal() {
        return isLastDeal;
    }

    @Override
    public void setLastDeal(boolean lastDeal) {
        isLastDeal = lastDeal;
    }

    /**
     * Overridden too and backed only by pickedCount; currentPickedCount is never read or written
     * by it.
     */
    @Override
    public double getPickedCount() {
        return pickedCount;
    }

    @Override
    public void setPickedCount(double pickedCount) {
        this.pickedCount = pickedCount;
    }

    public String getCheckCount() {
        return checkCount;
    }

    public void setCheckCount(String checkCount) {
        this.checkCount = checkCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    /**
     * getSkuId, getSkuBarcode and getMainBarcode override supertype members, so code using those
     * types reads these fields directly, getting null when they were never set.
     */
    @Override
    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    @Override
    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    @Override
    public String getMainBarcode() {
        return mainBarcode;
    }

    public void setMainBarcode(String mainBarcode) {
        this.mainBarcode = mainBarcode;
    }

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

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public ImageBean getImg() {
        return img;
    }

    public void setImg(ImageBean img) {
        this.img = img;
    }

    public String getTradeGoodsNO() {
        return tradeGoodsNO;
    }

    public void setTradeGoodsNO(String tradeGoodsNO) {
        this.tradeGoodsNO = tradeGoodsNO;
    }

    public String getTradeSpec() {
        return tradeSpec;
    }

    public void setTradeSpec(String tradeSpec) {
        this.tradeSpec = tradeSpec;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Returns the stored list reference or null; its setter sits further down as setUnitList,
     * which is not an override.
     */
    @Override
    public List<ReceiveGoods.UnitInfo> getUnitList() {
        return unitList;
    }

    /**
     * Sets only the unit text; unitList and unitInfos are separate fields and are not changed.
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Both sellCount accessors are overrides, so the sell count is readable and writable through
     * the supertype.
     */
    @Override
    public double getSellCount() {
        return sellCount;
    }

    @Override
    public void setSellCount(double sellCount) {
        this.sellCount = sellCount;
    }

    public String getWaveNo() {
        return waveNo;
    }

    public void setWaveNo(String waveNo) {
        this.waveNo = waveNo;
    }

    public String getPackCount() {
        return packCount;
    }

    public void setPackCount(String packCount) {
        this.packCount = packCount;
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

    public List<String> getBoxNoList() {
        return boxNoList;
    }

    public void setBoxNoList(List<String> boxNoList) {
        this.boxNoList = boxNoList;
    }

    public List<String> getBoxIdList() {
        return boxIdList;
    }

    /**
     * Overridden, so supertypes expose the single batchNo field; batchId has only plain accessors.
     */
    @Override
    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId (String batchId) {
        this.batchId = batchId;
    }

    public void setBoxIdList(List<String> boxIdList) {
        this.boxIdList = boxIdList;
    }

    public List<PositionListBean> getPositionList() {
        return positionList;
    }

    public void setPositionList(List<PositionListBean> positionList) {
        this.positionList = positionList;
    }
    /**
     * Returns the live list; since the list itself is never copied, an independent copy has to be
     * built from BatchListBean.clone entry by entry.
     */
    public List<BatchListBean> getBatchList() {
        return batchList;
    }

    public void setBatchList(List<BatchListBean> batchList) {
        this.batchList = batchList;
    }
    public double getCurrentPickedCount() {
        return currentPickedCount;
    }

    public void setCurrentPickedCount(double currentPickedCount) {
        this.currentPickedCount = currentPickedCount;
    }

    public List<SerialAndSerial2Bean> getSnList() {
        return snList;
    }

    public void setSnList(List<SerialAndSerial2Bean> snList) {
        this.snList = snList;
    }

    public List<String> getCurrentSnList() {
        return currentSnList;
    }

    public void setCurrentSnList(List<String> currentSnList) {
        this.currentSnList = currentSnList;
    }

    public List<ErpSkuUnitInfo> getUnitInfos() {
        return unitInfos;
    }

    public void setUnitInfos(List<ErpSkuUnitInfo> unitInfos) {
        this.unitInfos = unitInfos;
    }

    public int getGoodsSeq() {
        return goodsSeq;
    }

    public void setGoodsSeq(int goodsSeq) {
        this.goodsSeq = goodsSeq;
    }

    public String getApprovalNo() {
        return approvalNo;
    }

    public void setApprovalNo(String approvalNo) {
        this.approvalNo = approvalNo;
    }

    public String getProductionDepart() {
        return productionDepart;
    }

    public void setProductionDepart(String productionDepart) {
        this.productionDepart = productionDepart;
    }

    public String getGoodsAttr() {
        return goodsAttr;
    }

    public void setGoodsAttr(String goodsAttr) {
        this.goodsAttr = goodsAttr;
    }

    public int getIsGift() {
        return isGift;
    }

    public void setIsGift(int isGift) {
        this.isGift = isGift;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public boolean isWrongRemarked() {
        return isWrongRemarked;
    }

    public void setWrongRemarked(boolean wrongRemarked) {
        isWrongRemarked = wrongRemarked;
    }

    public boolean isScanBarcoded() {
        return isScanBarcoded;
    }

    public void setScanBarcoded(boolean scanBarcoded) {
        isScanBarcoded = scanBarcoded;
    }

    public int getIsPackageInfo() {
        return isPackageInfo;
    }

    public void setIsPackageInfo(int isPackageInfo) {
        this.isPackageInfo = isPackageInfo;
    }

    public String getGoodsAlias() {
        return goodsAlias;
    }

    public void setGoodsAlias(String goodsAlias) {
        this.goodsAlias = goodsAlias;
    }

    public String getGoodsNameEn() {
        return goodsNameEn;
    }

    public void setGoodsNameEn(String goodsNameEn) {
        this.goodsNameEn = goodsNameEn;
    }

    public String getOuterSku() {
        return outerSku;
    }

    public void setOuterSku(String outerSku) {
        this.outerSku = outerSku;
    }

    public void setUnitList(List<ReceiveGoods.UnitInfo> unitList) {
        this.unitList = unitList;
    }

    public String getStorageUnit() {
        return storageUnit;
    }

    public void setStorageUnit(String storageUnit) {
        this.storageUnit = storageUnit;
    }

    public String getFlagName() {
        return flagName;
    }

    public void setFlagName(String flagName) {
        this.flagName = flagName;
    }

    public String getFlagIds() {
        return flagIds;
    }

    public void setFlagIds(String flagIds) {
        this.flagIds = flagIds;
    }

    public double getBatchReplaceCount() {
        return batchReplaceCount;
    }

    public void setBatchReplaceCount(double batchReplaceCount) {
        this.batchReplaceCount = batchReplaceCount;
    }

    public String getFlagData() {
        return flagData;
    }

    public void setFlagData(String flagData) {
        this.flagData = flagData;
    }

    public List<FlagDataBean> getGoodsFlagList() {
        return goodsFlagList;
    }

    public void setGoodsFlagList(List<FlagDataBean> goodsFlagList) {
        this.goodsFlagList = goodsFlagList;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    /**
     * The name this item reports through the overridden getName is batchNo, not goodsName or
     * skuName, so a list showing items by getName shows batch numbers, and null when no batch is
     * set.
     */
    @Override
    public String getName() {
        return batchNo;
    }
}
