/*
 * Holds the data for one finished pick record: order and detail ids, the position, SKU and batch
 * picked, the picked quantity, display text for the goods, and a list of box details. Callers
 * build it with one of the two positional constructors, or with the empty one plus setters. The
 * longer constructor delegates to the shorter one and then adds batchPickId. The bean has no logic
 * of its own, so any checks on these values happen in whatever code reads it.
 */
package com.example.distribution.singlepick.bean;

import java.math.BigDecimal;
import java.util.List;

public class SinglePickFinishBean {
    private String orderId;
    private String positionsId;
    private Long skuId;
    private String batchNo;
    /**
     * Kept as a BigDecimal so fractional quantities hold exact decimal values; nothing here checks
     * the sign or scale.
     */
    private BigDecimal pickNum;
    private String tradeName;
    private String tradeSpec;
    private String tradeGoodsno;
    /**
     * This is a boxed Integer, so it is null when the bean is built empty; the constructors pass
     * it through unchanged.
     */
    private Integer isNotManageGoods;
    private String detailId;
    private Integer batchPickId; //拣货绑定商品id
    /**
     * The constructors and the setter store the caller's list reference, so later changes to that
     * list show up in this bean.
     */
    private List<BoxGoodsDetailBean> boxDetailList;
    /**
     * This is a primitive int, so it reads 0 rather than null whenever it was never set.
     */
    private int isPausePick; //是否暂停拣货
    /**
     * This field and the three after it are filled only through setters; neither constructor
     * touches them, so they stay null unless set after construction.
     */
    private Integer isProcessMaterial;
    private Long sourceWarehouseId;
    private Long processId; //加工单id
    private String packId;

    /**
     * Leaves every reference field null and isPausePick at 0, for callers that fill the bean
     * through setters.
     */
    public SinglePickFinishBean() {};

    /**
     * Assigns the twelve core fields in argument order; batchPickId and the four setter-only
     * fields stay null.
     */
    public SinglePickFinishBean(String orderId, String positionsId, Long skuId,  String batchNo, BigDecimal pickNum, String tradeName, String tradeSpec,
                                String tradeGoodsno, Integer isNotManageGoods, String detailId, List<BoxGoodsDetailBean> boxDetailList, int isPausePick) {
        this.orderId = orderId;
        this.positionsId = positionsId;
        this.skuId = skuId;
        this.batchNo = batchNo;
        this.pickNum = pickNum;
        this.tradeName = tradeName;
        this.tradeSpec = tradeSpec;
        this.tradeGoodsno = tradeGoodsno;
        this.isNotManageGoods = isNotManageGoods;
        this.detailId = detailId;
        this.boxDetailList = boxDetailList;
        this.isPausePick = isPausePick;
    }

    public SinglePickFinishBean(String orderId, String positionsId, Long skuId,  String batchNo, BigDecimal pickNum, String tradeName, String tradeSpec,
                                String tradeGoodsno, Integer isNotManageGoods, String detailId, List<BoxGoodsDetailBean> boxDetailList, int isPausePick, Integer batchPickId) {
        // Reuses the twelve-argument constructor so both construction paths assign the shared
        // fields the same way; only batchPickId is set afterwards.
        this(orderId, positionsId, skuId, batchNo, pickNum, tradeName, tradeSpec, tradeGoodsno, isNotManageGoods, detailId, boxDetailList, isPausePick);
        this.batchPickId = batchPickId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public Long getSkuId() {
        return skuId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public BigDecimal getPickNum() {
        return pickNum;
    }

    public void setPickNum(BigDecimal pickNum) {
        this.pickNum = pickNum;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getTradeSpec() {
        return tradeSpec;
    }

    public void setTradeSpec(String tradeSpec) {
        this.tradeSpec = tradeSpec;
    }

    public String getTradeGoodsno() {
        return tradeGoodsno;
    }

    public void setTradeGoodsno(String tradeGoodsno) {
        this.tradeGoodsno = tradeGoodsno;
    }

    public Integer getIsNotManageGoods() {
        return isNotManageGoods;
    }

    public void setIsNotManageGoods(Integer isNotManageGoods) {
        this.isNotManageGoods = isNotManageGoods;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public Integer getBatchPickId() {
        return batchPickId;
    }

    public void setBatchPickId(Integer batchPickId) {
        this.batchPickId = batchPickId;
    }

    public List<BoxGoodsDetailBean> getBoxDetailList() {
        return boxDetailList;
    }

    public void setBoxDetailList(List<BoxGoodsDetailBean> boxDetailList) {
        this.boxDetailList = boxDetailList;
    }

    public int getIsPausePick() {
        return isPausePick;
    }

    public void setIsPausePick(int isPausePick) {
        this.isPausePick = isPausePick;
    }

    public Integer getIsProcessMaterial() {
        return isProcessMaterial;
    }

    public void setIsProcessMaterial(Integer isProcessMaterial) {
        this.isProcessMaterial = isProcessMaterial;
    }

    public Long getSourceWarehouseId() {
        return sourceWarehouseId;
    }

    public void setSourceWarehouseId(Long sourceWarehouseId) {
        this.sourceWarehouseId = sourceWarehouseId;
    }

    public Long getProcessId() {
        return processId;
    }

    public void setProcessId(Long processId) {
        this.processId = processId;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }
}
