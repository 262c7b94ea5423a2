/*
 * Carries one submission as a three-level tree of plain data: header fields on the outer class, a
 * list of GoodsBean lines and a list of BoxBean pairs, and under each goods line a list of
 * PositionBean entries with their own batch and serial data. Nothing is computed or checked, and
 * every member is a field with a getter and setter, so totals such as goodsAmount, volumeTotal and
 * weightTotal hold only what the caller stored. Constructors and setters keep the lists and arrays
 * passed in by reference, so later changes by the caller show through. Fields left unset stay
 * null, 0 or 0.0, except three boxed Integer fields that start at 0.
 */
package df.jky.pda.common.bean;

import java.util.List;

public class PurchaseGoodsCommitBean {
    private String                     ownerId;
    private String                     stockInId;
    private String                     inType;
    private String                     inWarehouseId;
    /**
     * Kept as a String, so this class does no date parsing or format check; getReceiveTime returns
     * whatever text the caller put here.
     */
    private String                     receiveTime;
    //收货人员
    private String                     operator;
    //操作人员
    private String                     handlerOperator;
    //操作人员id
    private String                     handlerOperatorId;
    private String                     providerCode;
    private String                     inWarehouseName;
    private String                     vendName;
    /**
     * A double that starts at 0.0 and is set by the fourteen-argument constructor. It is separate
     * from the String goodsAmount on each GoodsBean, and nothing in this class converts or sums
     * between the two.
     */
    private double                     goodsAmount;
    private String                     memo;
    private String                     logisticId;
    private String                     logisticNo;
    /**
     * A boxed Integer set to 0, so getIsCheckLogisticNo returns 0 rather than null on a fresh
     * object; only an explicit setIsCheckLogisticNo(null) makes it null.
     */
    private Integer                    isCheckLogisticNo = 0;
    /**
     * Goods lines of the submission. The field is null after the no-arg constructor until
     * setStockInDetailViews or the fourteen-argument constructor supplies a list.
     */
    private List<GoodsBean>            stockInDetailViews;
    /**
     * Pairs of position id and box id, with the same null default as stockInDetailViews.
     */
    private List<BoxBean>              boxList;
    /**
     * These int flags default to 0 and accept any int. This class puts no range on them, so any
     * value other than 0 carries meaning only for the code that reads it.
     */
    private int                        isSameMember;
    private int                        needQc;
    private int                        isStockin;
    private String                     senderName;
    private String                     senderPhone;
    /**
     * Set only through setVendId; the fourteen-argument constructor fills vendName but leaves
     * vendId null.
     */
    private String                     vendId;

    // 收货省,市,区,详细地址
    private String                     senderProvince;
    private String                     senderCity;
    private String                     senderDistrict;
    private String                     senderAddress;
    private String inReason;
    /**
     * Like isCheckLogisticNo, a boxed Integer that starts at 0 instead of null; unboxing it into
     * an int after setType(null) would throw NullPointerException.
     */
    private Integer                    type              = 0;
    private String                     applyWarehouseId;
    private String                     applyWarehouseName;
    private String                     tradeAfterNo;

    private String inTypeName;
    private int                        isMergeReturn;
    //是否是售后入库
    private int                        receiveFromOnlineTradeAfter;
    private int                        isQcTestingNo;
    private int                        isNoticeNo;
    private String                     shopId;
    private String                     shopName;
    /**
     * Held as a String, not a number, so no arithmetic or rounding happens here.
     */
    private String                     postage;
    //预估体积
    private double                     volumeTotal;
    //预估重量
    private double                     weightTotal;

    /**
     * Leaves references null, numbers at 0, and isCheckLogisticNo and type at 0; the object is
     * then filled entirely through setters.
     */
    public PurchaseGoodsCommitBean() {

    }

    /**
     * Sets fourteen fields. receiveTime is the fifth parameter but is assigned near the end, which
     * has no effect because each assignment writes a distinct field. Fields outside this list,
     * such as handlerOperator, handlerOperatorId, vendId, the sender fields and every int flag,
     * keep their defaults until set. Example: a bean built here and sent straight on has needQc 0
     * and senderName null.
     */
    public PurchaseGoodsCommitBean(String ownerId, String stockInId, String inType, String inWarehouseId, String receiveTime,
                                   String providerCode, String vendName, String operator, double goodsAmount, String memo,
                                   String logisticId, String logisticNo, List<GoodsBean> stockInDetailViews,
                                   List<BoxBean> boxList) {
        this.ownerId = ownerId;
        this.stockInId = stockInId;
        this.inType = inType;
        this.inWarehouseId = inWarehouseId;
        this.providerCode = providerCode;
        this.vendName = vendName;
        this.operator = operator;
        this.goodsAmount = goodsAmount;
        this.memo = memo;
        this.logisticId = logisticId;
        this.logisticNo = logisticNo;
        // The list is stored as given, not copied, so adding goods to the caller's list after
        // construction also changes this bean's contents.
        this.stockInDetailViews = stockInDetailViews;
        this.receiveTime = receiveTime;
        this.boxList = boxList;

    }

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

    public String getInWarehouseName() {

        return inWarehouseName;
    }

    public void setInWarehouseName(String inWarehouseName) {

        this.inWarehouseName = inWarehouseName;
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

    public String getInWarehouseId() {

        return inWarehouseId;
    }

    public void setInWarehouseId(String inWarehouseId) {

        this.inWarehouseId = inWarehouseId;
    }

    public String getVendName() {

        return vendName;
    }

    public void setVendName(String vendName) {

        this.vendName = vendName;
    }

    public String getVendId() {

        return vendId;
    }

    public void setVendId(String vendId) {

        this.vendId = vendId;
    }

    public String getInReason() {

        return inReason;
    }

    public void setInReason(String inReason) {

        this.inReason = inReason;
    }

    /**
     * Returns the stored list itself, which is null when the no-arg constructor was used and no
     * setter has run; iterating that null throws NullPointerException.
     */
    public List<GoodsBean> getStockInDetailViews() {

        return stockInDetailViews;
    }

    public void setStockInDetailViews(List<GoodsBean> stockInDetailViews) {

        this.stockInDetailViews = stockInDetailViews;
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
     * Returns the boxed value. Assigning the result to an int unboxes it and throws
     * NullPointerException if the field was set to null.
     */
    public Integer getIsCheckLogisticNo() {

        return isCheckLogisticNo;
    }

    public void setIsCheckLogisticNo(Integer isCheckLogisticNo) {

        this.isCheckLogisticNo = isCheckLogisticNo;
    }

    public Integer getType() {

        return type;
    }

    public void setType(Integer type) {

        this.type = type;
    }

    public String getInTypeName() {

        return inTypeName;
    }

    public void setInTypeName(String inTypeName) {

        this.inTypeName = inTypeName;
    }

    public int getIsMergeReturn() {

        return isMergeReturn;
    }

    public void setIsMergeReturn(int isMergeReturn) {

        this.isMergeReturn = isMergeReturn;
    }

    /**
     * Only a two-argument constructor exists, so a BoxBean cannot be created without passing a
     * positionsId and a boxId, though either may be null.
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
     * One goods line: SKU and goods identifiers, a stock-in id and number, a quantity in skuCount,
     * and posList, whose PositionBean entries each carry their own positionsId and amount. Batch
     * and serial lists exist both on the line and on each position.
     */
    public static class GoodsBean {
        private String                             source;
        /**
         * A double, so fractional quantities can be stored. Nothing here ties it to the amounts in
         * posList or checks that they add up.
         */
        private double                             skuCount;
        /**
         * Null after the no-arg constructor. Both constructors store the caller's list without
         * copying it.
         */
        private List<PositionBean>                 posList;
        private String                             stockinId;
        private String                             stockinNo;
        private String                             relDetailId;
        private String                             unitId;
        private String                             unitName;
        private String                             goodsNo;
        private String                             goodsName;
        private String                             skuName;
        private String                             skuId;
        /**
         * Held as a String, unlike the outer bean's double goodsAmount; both constructors take it
         * as the second parameter, right after skuId.
         */
        private String                             goodsAmount;
        /**
         * isBatch and isSerial are int flags that start at 0. This class does not check them
         * against batchList or serialList, so a line can have a flag at 0 and a non-empty list.
         */
        private int                                isBatch;
        private int                                isSerial;
        //关联单据编号
        private String                             relDataNo;
        private int                                isCertified;
        private String                             providerName;
        private String                             providerId;
        private String                             shopId;
        private String                             shopName;
        private String                             goodsId;
        /**
         * Separate from the batchList on each PositionBean even though both have the type
         * List<ReceiveGoods.BatchInfoBean>; nothing here copies entries between them.
         */
        private List<ReceiveGoods.BatchInfoBean>   batchList;
        private List<SerialNoBean>                 serialList;
        /**
         * A boxed Integer with no initial value, so getFromFit returns null until set; unboxing
         * that null into an int throws NullPointerException.
         */
        private Integer                            fromFit;
        // 销售出库当前订单编号
        private String                             tradeNo;
        private String                             subTradeId;
        //售后订单的id
        private String                             tradeAfterOnlineId;
        //售后单号
        private String                             sourceTradeAfterNo;
        //批准文号
        private String                             approvalNo;
        //生产部门
        private String                             productionDepart;
        private double                             volumeDetail;      //保存体积
        private double                             weightDetail;
        /**
         * Starts at 0 as a boxed Integer, unlike fromFit, so getIsNewAdd is non-null on a fresh
         * object.
         */
        private Integer isNewAdd = 0;
        /**
         * Leaves every reference null, numbers at 0 and isNewAdd at 0; fields are then filled
         * through setters.
         */
        public GoodsBean() {

        }

        /**
         * Sets fourteen fields in the order skuId, goodsAmount, stockinId, stockinNo, skuCount,
         * unitId and so on, which differs from the declaration order, so calls must follow this
         * signature rather than the field list. Fields such as source, providerId, batchList,
         * serialList, tradeNo and volumeDetail stay at their defaults.
         */
        public GoodsBean(String skuId, String goodsAmount, String stockinId, String stockinNo, double skuCount, String unitId,
                         String unitName, String goodsNo, String goodsName, String skuName, String relDetailId,
                         int isBatch, int isSerial, List<PositionBean> posList) {

            this.skuId = skuId;
            this.goodsAmount = goodsAmount;
            this.skuCount = skuCount;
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
         * Takes twenty-two parameters: the fourteen of the other constructor with relDataNo
         * inserted fifth, between stockinNo and skuCount, and seven more from source onward.
         * Example: passing (skuId, amount, id, no, "R1", 2.0, ...) sets relDataNo to "R1" and
         * skuCount to 2.0.
         */
        public GoodsBean(String skuId, String goodsAmount, String stockinId, String stockinNo, String relDataNo,
                         double skuCount, String unitId, String unitName, String goodsNo, String goodsName,
                         String skuName, String relDetailId, int isBatch, int isSerial, List<PositionBean> posList,
                         String source, int isCertified, String providerName, String providerId, String goodsId,
                         List<ReceiveGoods.BatchInfoBean> batchList, List<SerialNoBean> serialList) {

            // Delegating keeps the shared assignments in one place. Because this() must be the
            // first statement, the eight extra fields are set only after it returns.
            this(skuId, goodsAmount, stockinId, stockinNo, skuCount, unitId, unitName, goodsNo, goodsName, skuName,
                 relDetailId, isBatch, isSerial, posList);
            this.relDataNo = relDataNo;
            this.source = source;
            this.isCertified = isCertified;
            this.providerName = providerName;
            this.providerId = providerId;
            this.goodsId = goodsId;
            // batchList and serialList are stored by reference, like posList. Neither constructor
            // sets shopId, shopName, fromFit, tradeNo or the remaining trade, approval, volume and
            // weight fields.
            this.batchList = batchList;
            this.serialList = serialList;
        }

        public String getSkuId() {

            return skuId;
        }

        public void setSkuId(String skuId) {

            this.skuId = skuId;
        }

        public String getGoodsAmount() {

            return goodsAmount;
        }

        public void setGoodsAmount(String goodsAmount) {

            this.goodsAmount = goodsAmount;
        }

        public double getSkuCount() {

            return skuCount;
        }

        public void setSkuCount(double skuCount) {

            this.skuCount = skuCount;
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

        public String getRelDataNo() {

            return relDataNo;
        }

        public void setRelDataNo(String relDataNo) {

            this.relDataNo = relDataNo;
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

        public String getGoodsId() {

            return goodsId;
        }

        public void setGoodsId(String goodsId) {

            this.goodsId = goodsId;
        }

        public List<ReceiveGoods.BatchInfoBean> getBatchList() {

            return batchList;
        }

        public void setBatchList(List<ReceiveGoods.BatchInfoBean> batchList) {

            this.batchList = batchList;
        }

        public List<SerialNoBean> getSerialList() {

            return serialList;
        }

        public void setSerialList(List<SerialNoBean> serialList) {

            this.serialList = serialList;
        }

        public Integer getIsNewAdd() {

            return isNewAdd;
        }

        public void setIsNewAdd(Integer isNewAdd) {

            this.isNewAdd = isNewAdd;
        }

        /**
         * One position entry of a goods line: a positionsId with a double amount, its own batch
         * list, a String array snList and a list saveSnList.
         */
        public static class PositionBean {
            private String                             positionsId;
            private double                             amount;
            private List<ReceiveGoods.BatchInfoBean>   batchList;
            /**
             * A plain String array. setSnList keeps the array passed in, so writing to that array
             * afterwards changes this bean. The four-argument constructor does not set it, so it
             * stays null unless setSnList is called.
             */
            private String[]                           snList;
            private List<SerialAndSerial2Bean>         saveSnList;
            //库存单位
            private String                             StorageUnit;

            public PositionBean() {

            }

            /**
             * Sets four of the six fields; snList and StorageUnit stay null.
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

            public List<ReceiveGoods.BatchInfoBean> getBatchList() {

                return batchList;
            }

            public void setBatchList(List<ReceiveGoods.BatchInfoBean> batchList) {

                this.batchList = batchList;
            }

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

                return StorageUnit;
            }

            public void setStorageUnit(String storageUnit) {

                // No "this." is needed because the parameter storageUnit differs in case from the
                // field StorageUnit, so the parameter does not hide the field.
                StorageUnit = storageUnit;
            }
        }
    }
}
