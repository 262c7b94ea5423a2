/*
 * Holds the data a goods-receiving submission carries, as plain objects with no logic beyond field
 * assignment. The outer object keeps header fields: owner, stock-in, warehouse, provider,
 * operators, logistics, sender address for returns, shop, totals and integer flags. It also holds
 * a goodsList of GoodsBean lines and a boxList of BoxBean entries. Each GoodsBean can split its
 * received quantity across a posList of PositionBean entries, and each of those carries its own
 * batch and serial lists. Objects are filled either through constructors or setters in any order,
 * and every list is stored and returned as the same reference the caller supplied.
 */
package df.jky.pda.common.bean;

import java.util.List;

/**
 * No field is validated or derived here, so ids, amounts, flags and lists are kept exactly as set,
 * and any check or calculation happens in the code that fills or reads this object.
 */
public class CommitReceiveGoods {
    private String ownerId;

    private String stockInId;  //入库单id
    private String inType; //入库类型
    private String warehouseId; //入库仓库id
    private String providerCode; //供应商编码
    private String providerName; //供应商名称
    private String operator;    //接收人
    private String handlerOperator;   //负责人
    private String handlerOperatorId;   //负责人ID
    /**
     * Kept as a double at header level, while each GoodsBean keeps its own goodsAmount as a
     * String, so the header total and the line amounts are different types and nothing here ties
     * them together.
     */
    private double goodsAmount;   //货品总额
    private String memo;    //备注
    private String logisticId;    //物流公司ID
    private String logisticNo;   //物流单号
    private String providerId;
    private String warehouseName;   //仓库名称
    /**
     * These int flags default to 0 when never set, and their setters accept any int value.
     */
    private int isQcTestingNo;
    private int isNoticeNo;
    private String tradeAfterNo;
    private int receiveFromOnlineTradeAfter;

    private String applyWarehouseId;
    private String applyWarehouseName;

    //退货处理信息
    private String senderName;
    private String senderPhone;

    private String senderProvince;
    private String senderCity;
    private String senderDistrict;
    private String senderAddress;
    private String returnReason;
    private String shopId; //门店ID
    private String shopName; //门店名称
    /**
     * The fee is kept as a String rather than a number, so any arithmetic on it needs parsing by
     * the caller.
     */
    private String postage; //快递费用
    /**
     * Boxed Integer initialised to 0, so its getter returns 0 rather than null unless
     * setIsCheckLogisticNo(null) is called explicitly.
     */
    private Integer isCheckLogisticNo = 0;
    private int isStockin;
    private int isSameMember;//是否原托盘上是否同会员编号
    private int needQc;//是否需要质检

    /**
     * Also a boxed Integer starting at 0; unlike the int fields it can be set to null, which would
     * break callers that unbox the getter's result.
     */
    private Integer type = 0;

    /**
     * Stays null until setLabelIdList is called, because neither constructor assigns it.
     */
    private List<Long> labelIdList;//退货处理标签信息
    /**
     * Stored as free text, so no date or time format is enforced here.
     */
    private String receiveTime;
    private List<GoodsBean> goodsList;
    private List<BoxBean> boxList;

    /**
     * A single String kept next to boxList; no code here keeps the two consistent with each other.
     */
    private String boxNos;
    private int isReceiveCreateBox;//0:不创建;1:创建
    /**
     * These totals are set directly and are not summed from the volumeDetail and weightDetail of
     * the goods lines, so the caller must keep them in step.
     */
    private double volumeTotal;//总体积
    private double weightTotal;//总重量
    private int isMergeReturn;

    /**
     * Leaves every reference field null and every primitive at zero, except isCheckLogisticNo and
     * type, which start at 0 from their initialisers.
     */
    public CommitReceiveGoods() {
    }

    /**
     * Sets fourteen fields; receiveTime is the fifth parameter, between warehouseId and
     * providerCode, so callers must pass arguments in that order. Handler, provider id, warehouse
     * name, sender, shop, flags and totals stay at their defaults until their setters are called.
     */
    public CommitReceiveGoods(String ownerId, String stockInId, String inType, String warehouseId, String receiveTime,
                              String providerCode, String providerName,
                              String operator, double goodsAmount, String memo, String logisticId, String logisticNo,
                              List<GoodsBean> goodsList, List<BoxBean> boxList) {
        this.ownerId = ownerId;
        this.stockInId = stockInId;
        this.inType = inType;
        this.warehouseId = warehouseId;
        this.providerCode = providerCode;
        this.providerName = providerName;
        this.operator = operator;
        this.goodsAmount = goodsAmount;
        this.memo = memo;
        this.logisticId = logisticId;
        this.logisticNo = logisticNo;
        // The lists are stored by reference, so later changes the caller makes to goodsList or
        // boxList show up in this object.
        this.goodsList = goodsList;
        this.receiveTime = receiveTime;
        this.boxList = boxList;
    }

    /**
     * The sender getters and setters below only hold values; nothing here requires them to be
     * filled for a return, and they stay null unless set.
     */
    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public void setSenderPhone(String senderPhone) {
        this.senderPhone = senderPhone;
    }

    public String getSenderProvince() {
        return senderProvince;
    }

    public void setSenderProvince(String senderProvince) {
        this.senderProvince = senderProvince;
    }

    public String getSenderCity() {
        return senderCity;
    }

    public void setSenderCity(String senderCity) {
        this.senderCity = senderCity;
    }

    public String getSenderDistrict() {
        return senderDistrict;
    }

    public void setSenderDistrict(String senderDistrict) {
        this.senderDistrict = senderDistrict;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public String getReturnReason() {
        return returnReason;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    /**
     * Returns 0 until the setter is called, because neither constructor assigns this flag.
     */
    public int getIsStockin() {
        return isStockin;
    }

    public void setIsStockin(int isStockin) {
        this.isStockin = isStockin;
    }

    public int getIsSameMember() {
        return isSameMember;
    }

    public void setIsSameMember(int isSameMember) {
        this.isSameMember = isSameMember;
    }

    public int getNeedQc() {
        return needQc;
    }

    public void setNeedQc(int needQc) {
        this.needQc = needQc;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getStockInId() {
        return stockInId;
    }

    public void setStockInId(String stockInId) {
        this.stockInId = stockInId;
    }

    public String getInType() {
        return inType;
    }

    public void setInType(String inType) {
        this.inType = inType;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getHandlerOperator() {
        return handlerOperator;
    }

    public void setHandlerOperator(String handlerOperator) {
        this.handlerOperator = handlerOperator;
    }

    public String getHandlerOperatorId() {
        return handlerOperatorId;
    }

    public void setHandlerOperatorId(String handlerOperatorId) {
        this.handlerOperatorId = handlerOperatorId;
    }

    public double getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(double goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getLogisticId() {
        return logisticId;
    }

    public void setLogisticId(String logisticId) {
        this.logisticId = logisticId;
    }

    public String getLogisticNo() {
        return logisticNo;
    }

    public void setLogisticNo(String logisticNo) {
        this.logisticNo = logisticNo;
    }

    /**
     * Returns the stored list itself, not a copy, or null when neither the constructor nor
     * setGoodsList supplied one.
     */
    public List<GoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    public List<BoxBean> getBoxList() {
        return boxList;
    }

    public void setBoxList(List<BoxBean> boxList) {
        this.boxList = boxList;
    }

    public int getIsQcTestingNo() {
        return isQcTestingNo;
    }

    public void setIsQcTestingNo(int isQcTestingNo) {
        this.isQcTestingNo = isQcTestingNo;
    }

    public int getIsNoticeNo() {
        return isNoticeNo;
    }

    public void setIsNoticeNo(int isNoticeNo) {
        this.isNoticeNo = isNoticeNo;
    }

    public String getTradeAfterNo() {
        return tradeAfterNo;
    }

    public void setTradeAfterNo(String tradeAfterNo) {
        this.tradeAfterNo = tradeAfterNo;
    }

    public int getReceiveFromOnlineTradeAfter() {
        return receiveFromOnlineTradeAfter;
    }

    public void setReceiveFromOnlineTradeAfter(int receiveFromOnlineTradeAfter) {
        this.receiveFromOnlineTradeAfter = receiveFromOnlineTradeAfter;
    }

    public String getApplyWarehouseId() {
        return applyWarehouseId;
    }

    public void setApplyWarehouseId(String applyWarehouseId) {
        this.applyWarehouseId = applyWarehouseId;
    }

    public String getApplyWarehouseName() {
        return applyWarehouseName;
    }

    public void setApplyWarehouseName(String applyWarehouseName) {
        this.applyWarehouseName = applyWarehouseName;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public double getVolumeTotal() {
        return volumeTotal;
    }

    public void setVolumeTotal(double volumeTotal) {
        this.volumeTotal = volumeTotal;
    }

    public double getWeightTotal() {
        return weightTotal;
    }

    public void setWeightTotal(double weightTotal) {
        this.weightTotal = weightTotal;
    }

    /**
     * Returns the boxed value; it is 0 by default but null if the setter was given null, so
     * unboxing callers should allow for that.
     */
    public Integer getIsCheckLogisticNo() {
        return isCheckLogisticNo;
    }

    public void setIsCheckLogisticNo(Integer isCheckLogisticNo) {
        this.isCheckLogisticNo = isCheckLogisticNo;
    }

    /**
     * Same as isCheckLogisticNo: starts at 0, can become null only through setType(null).
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * The field comment gives 0 for not creating a box and 1 for creating one, but the setter
     * stores any int without checking.
     */
    public int getIsReceiveCreateBox() {
        return isReceiveCreateBox;
    }

    public void setIsReceiveCreateBox(int isReceiveCreateBox) {
        this.isReceiveCreateBox = isReceiveCreateBox;
    }

    public String getBoxNos() {
        return boxNos;
    }

    public void setBoxNos(String boxNos) {
        this.boxNos = boxNos;
    }

    public int getIsMergeReturn() {
        return isMergeReturn;
    }

    public void setIsMergeReturn(int isMergeReturn) {
        this.isMergeReturn = isMergeReturn;
    }

    /**
     * Returns null until setLabelIdList is called, and afterwards the same list the caller passed
     * in.
     */
    public List<Long> getLabelIdList() {
        return labelIdList;
    }

    public void setLabelIdList(List<Long> labelIdList) {
        this.labelIdList = labelIdList;
    }

    /**
     * Pairs a position id with a box id; it has only this two-argument constructor, so every
     * instance created in code names both values at construction.
     */
    public static class BoxBean {
        private String positionsId;

        private String boxId;

        public BoxBean(String positionsId, String boxId) {
            this.positionsId = positionsId;
            this.boxId = boxId;
        }

        public String getPositionsId() {
            return positionsId;
        }

        public void setPositionsId(String positionsId) {
            this.positionsId = positionsId;
        }

        public String getBoxId() {
            return boxId;
        }

        public void setBoxId(String boxId) {
            this.boxId = boxId;
        }
    }

    /**
     * One received goods line: SKU, unit and naming data, links to the stock-in and upstream
     * records, and a posList that places the received quantity on positions. Nothing here checks
     * that the PositionBean amounts add up to rcvAmount.
     */
    public static class GoodsBean {
        private String inDetailId;//托盘商品明细ID

        private String skuId;   //SKU ID
        /**
         * Kept as a String while rcvAmount is a double, so comparing the two requires a conversion
         * by the caller.
         */
        private String goodsAmount;   //SKU数量

        private String stockinId;  //入库单id
        private String stockinNo; //入库单号no

        private String relDetailId; //上游单号id

        /**
         * The quantity actually received for this line, separate from goodsAmount, and not
         * recomputed from posList.
         */
        private double rcvAmount;  //接收数量
        private String unitId;  //单位id
        private String unitName;  //单位名称
        private String goodsNo;  //商品编码
        private String goodsName;  //商品名称
        private String skuName;  //SKU名称

        /**
         * Both are plain int flags stored as given; nothing in this class chooses between
         * batchList and saveSnList based on them.
         */
        private int isBatch;  //是否批次管理
        private int isSerial;  //是否序列号管理

        private String source;
        private String logisticNo;

        private String relDataNo;
        private String noticeNo;

        private String subTradeId;
        private String tradeAfterOnlineId;
        private String sourceTradeAfterNo;
        /**
         * Boxed and with no initialiser, so it stays null unless the longest constructor or
         * setFromFit supplies a value.
         */
        private Integer fromFit;
        private String tradeNo;

        private String approvalNo;
        private String productionDepart;
        /**
         * Defaults to 0, but the constructor that takes fromFit always sets it to 1.
         */
        private int isCertified;
        private List<PositionBean> posList;
        private double volumeDetail;
        private double weightDetail;

        private String providerName; //供应商名称
        private String providerId;  //供应商ID

        private String shopId; //门店ID
        private String shopName; //门店名称

        private String sourceWarehouseName;
        private String sourceWarehouseId;
        /**
         * Starts at 0 and only changes through setIsNewAdd, since no constructor takes it.
         */
        private Integer isNewAdd = 0; //是否是新增的商品

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        /**
         * Returns the String form of the amount, not the numeric rcvAmount.
         */
        public String getGoodsAmount() {
            return goodsAmount;
        }

        public void setGoodsAmount(String goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        public double getRcvAmount() {
            return rcvAmount;
        }

        public void setRcvAmount(double rcvAmount) {
            this.rcvAmount = rcvAmount;
        }

        public String getStockinId() {
            return stockinId;
        }

        public void setStockinId(String stockinId) {
            this.stockinId = stockinId;
        }

        public String getStockinNo() {
            return stockinNo;
        }

        public void setStockinNo(String stockinNo) {
            this.stockinNo = stockinNo;
        }

        public String getRelDetailId() {
            return relDetailId;
        }

        public void setRelDetailId(String relDetailId) {
            this.relDetailId = relDetailId;
        }

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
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

        public int getIsBatch() {
            return isBatch;
        }

        public void setIsBatch(int isBatch) {
            this.isBatch = isBatch;
        }

        public int getIsSerial() {
            return isSerial;
        }

        public void setIsSerial(int isSerial) {
            this.isSerial = isSerial;
        }

        /**
         * Returns the stored list itself, so edits made through it change this line's position
         * data.
         */
        public List<PositionBean> getPosList() {
            return posList;
        }

        public void setPosList(List<PositionBean> posList) {
            this.posList = posList;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        /**
         * May return null, because only one constructor and this setter ever assign fromFit.
         */
        public Integer getFromFit() {
            return fromFit;
        }

        public void setFromFit(Integer fromFit) {
            this.fromFit = fromFit;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public String getLogisticNo() {
            return logisticNo;
        }

        public void setLogisticNo(String logisticNo) {
            this.logisticNo = logisticNo;
        }

        public String getRelDataNo() {
            return relDataNo;
        }

        public void setRelDataNo(String relDataNo) {
            this.relDataNo = relDataNo;
        }

        public String getNoticeNo() {
            return noticeNo;
        }

        public void setNoticeNo(String noticeNo) {
            this.noticeNo = noticeNo;
        }

        public String getSubTradeId() {
            return subTradeId;
        }

        public void setSubTradeId(String subTradeId) {
            this.subTradeId = subTradeId;
        }

        public String getTradeAfterOnlineId() {
            return tradeAfterOnlineId;
        }

        public void setTradeAfterOnlineId(String tradeAfterOnlineId) {
            this.tradeAfterOnlineId = tradeAfterOnlineId;
        }

        public String getSourceTradeAfterNo() {
            return sourceTradeAfterNo;
        }

        public void setSourceTradeAfterNo(String sourceTradeAfterNo) {
            this.sourceTradeAfterNo = sourceTradeAfterNo;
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

        /**
         * Returns 0 for lines built with the no-arg or base constructor, 1 for lines built with
         * the fromFit constructor, and whatever was passed otherwise.
         */
        public int getIsCertified() {
            return isCertified;
        }

        public void setIsCertified(int isCertified) {
            this.isCertified = isCertified;
        }

        public double getVolumeDetail() {
            return volumeDetail;
        }

        public void setVolumeDetail(double volumeDetail) {
            this.volumeDetail = volumeDetail;
        }

        public double getWeightDetail() {
            return weightDetail;
        }

        public void setWeightDetail(double weightDetail) {
            this.weightDetail = weightDetail;
        }

        public String getProviderName() {
            return providerName;
        }

        public void setProviderName(String providerName) {
            this.providerName = providerName;
        }

        public String getProviderId() {
            return providerId;
        }

        public void setProviderId(String providerId) {
            this.providerId = providerId;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getSourceWarehouseName() {
            return sourceWarehouseName;
        }

        public void setSourceWarehouseName(String sourceWarehouseName) {
            this.sourceWarehouseName = sourceWarehouseName;
        }

        public String getSourceWarehouseId() {
            return sourceWarehouseId;
        }

        public void setSourceWarehouseId(String sourceWarehouseId) {
            this.sourceWarehouseId = sourceWarehouseId;
        }

        public Integer getIsNewAdd() {
            return isNewAdd;
        }

        public void setIsNewAdd(Integer isNewAdd) {
            this.isNewAdd = isNewAdd;
        }

        public String getInDetailId() {
            return inDetailId;
        }

        public void setInDetailId(String inDetailId) {
            this.inDetailId = inDetailId;
        }

        /**
         * One position's share of a goods line: the position id, the amount placed there, a memo,
         * and the batch and serial entries for that amount. snList and storageUnit are never set
         * by a constructor, only by their setters.
         */
        public static class PositionBean {
            private String positionsId;  //接收库位
            private double amount; //接收数量
            private String memo; //备注
            private List<ReceiveGoods.BatchInfoBean> batchList;  //接收批次列表
            private List<SerialAndSerial2Bean> saveSnList;  //接收序列号列表
            /**
             * A plain array kept next to saveSnList; the two are assigned independently and
             * nothing here derives one from the other.
             */
            private String[] snList;
            private String storageUnit;

            /**
             * Leaves all references null and amount at 0.0.
             */
            public PositionBean() {
            }

            /**
             * Sets every field except snList and storageUnit, which stay null.
             */
            public PositionBean(String positionsId, double amount, String memo, List<ReceiveGoods.BatchInfoBean> batchList,
                                List<SerialAndSerial2Bean> saveSnList) {
                this.positionsId = positionsId;
                this.amount = amount;
                this.memo = memo;
                this.batchList = batchList;
                this.saveSnList = saveSnList;
            }

            /**
             * Same as the constructor above but without a memo, so memo stays null.
             */
            public PositionBean(String positionsId, double amount, List<ReceiveGoods.BatchInfoBean> batchList,
                                List<SerialAndSerial2Bean> saveSnList) {
                this.positionsId = positionsId;
                this.amount = amount;
                this.batchList = batchList;
                this.saveSnList = saveSnList;
            }

            public String getPositionsId() {
                return positionsId;
            }

            public void setPositionsId(String positionsId) {
                this.positionsId = positionsId;
            }

            public double getAmount() {
                return amount;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public String getMemo() {
                return memo;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }

            public List<ReceiveGoods.BatchInfoBean> getBatchList() {
                return batchList;
            }

            public void setBatchList(List<ReceiveGoods.BatchInfoBean> batchList) {
                this.batchList = batchList;
            }

            /**
             * Returns the stored array itself, so changes to its elements are seen by this object.
             */
            public String[] getSnList() {
                return snList;
            }

            public void setSnList(String[] snList) {
                this.snList = snList;
            }

            public List<SerialAndSerial2Bean> getSaveSnList() {
                return saveSnList;
            }

            public void setSaveSnList(List<SerialAndSerial2Bean> saveSnList) {
                this.saveSnList = saveSnList;
            }

            public String getStorageUnit() {
                return storageUnit;
            }

            public void setStorageUnit(String storageUnit) {
                this.storageUnit = storageUnit;
            }
        }

        /**
         * Leaves references null, primitives at zero and isNewAdd at 0.
         */
        public GoodsBean() {
        }

        /**
         * Base constructor that the other argument-taking constructors call first; it sets the
         * fourteen core fields and leaves relDataNo, source, trade, provider, shop and detail
         * fields at their defaults.
         */
        public GoodsBean(String skuId, String goodsAmount, String stockinId,
                         String stockinNo, double rcvAmount, String unitId,
                         String unitName, String goodsNo,
                         String goodsName, String skuName, String relDetailId,
                         int isBatch, int isSerial, List<PositionBean> posList) {
            this.skuId = skuId;
            this.goodsAmount = goodsAmount;
            this.rcvAmount = rcvAmount;
            this.posList = posList;
            this.stockinId = stockinId;
            this.stockinNo = stockinNo;
            this.relDetailId = relDetailId;
            this.isBatch = isBatch;
            this.isSerial = isSerial;
            this.unitId = unitId;
            this.unitName = unitName;
            this.goodsNo = goodsNo;
            this.goodsName = goodsName;
            this.skuName = skuName;
        }

        /**
         * Runs the base constructor first so the core fields and posList are set, then adds the
         * upstream number, source, approval, production and provider data.
         */
        public GoodsBean(String skuId, String goodsAmount, String stockinId, String stockinNo,
                         String relDataNo, double rcvAmount, String unitId, String unitName, String goodsNo,
                         String goodsName, String skuName, String relDetailId, int isBatch, int isSerial,
                         List<PositionBean> posList, String source, String approvalNo, String productionDepart,
                         int isCertified, String providerName, String providerId) {
            this(skuId, goodsAmount, stockinId, stockinNo, rcvAmount, unitId, unitName,
                    goodsNo, goodsName, skuName, relDetailId, isBatch, isSerial, posList);

            this.relDataNo = relDataNo;
            this.source = source;
            this.approvalNo = approvalNo;
            this.productionDepart = productionDepart;
            this.isCertified = isCertified;
            this.providerName = providerName;
            this.providerId = providerId;
        }

        /**
         * Same as the previous constructor without approvalNo and productionDepart, which
         * therefore stay null.
         */
        public GoodsBean(String skuId, String goodsAmount, String stockinId, String stockinNo,
                         String relDataNo, double rcvAmount, String unitId, String unitName,
                         String goodsNo, String goodsName, String skuName, String relDetailId, int isBatch,
                         int isSerial, List<PositionBean> posList, String source, int isCertified,
                         String providerName, String providerId) {
            this(skuId, goodsAmount, stockinId, stockinNo, rcvAmount, unitId, unitName,
                    goodsNo, goodsName, skuName, relDetailId, isBatch, isSerial, posList);

            this.relDataNo = relDataNo;
            this.source = source;
            this.isCertified = isCertified;
            this.providerName = providerName;
            this.providerId = providerId;
        }

        /**
         * Builds a line with trade-related data by first calling the constructor without approval
         * fields, so approvalNo and productionDepart stay null. For example, passing fromFit 2
         * gives isCertified 1, fromFit 2 and a null approvalNo.
         */
        public GoodsBean(String skuId, String goodsAmount, String stockinId, String stockinNo,
                         String relDataNo, double rcvAmount, String unitId, String unitName, String goodsNo,
                         String goodsName, String skuName, String relDetailId, int isBatch, int isSerial,
                         List<PositionBean> posList, String source, Integer fromFit,
                         String tradeNo, String subTradeId, String tradeAfterOnlineId,
                         String sourceTradeAfterNo, String providerName, String providerId) {
            // The literal 1 fills the isCertified parameter, so callers of this constructor cannot
            // choose that value.
            this(skuId, goodsAmount, stockinId, stockinNo, relDataNo, rcvAmount, unitId, unitName, goodsNo,
                    goodsName, skuName, relDetailId, isBatch, isSerial, posList, source, 1, providerName, providerId);
            // These trade fields are set only after delegation, because the constructor called
            // above has no parameters for them.
            this.fromFit = fromFit;
            this.tradeNo = tradeNo;
            this.subTradeId = subTradeId;
            this.tradeAfterOnlineId = tradeAfterOnlineId;
            this.sourceTradeAfterNo = sourceTradeAfterNo;
        }
    }
}
