/*
 * Describes one stock batch for a SKU: its number and quantities, owner, position and freeze
 * state, plus a serial list that is marked as client-side only. It extends IBatch and implements
 * IHeadPopup and IPositionBatch. getName and getBatchNo both return the batch number, and
 * getPositionName returns the position name. Quantities are doubles, so fractional counts pass
 * through unchanged, and numeric fields start at zero.
 */
package df.jky.pda.common.bean;

import df.jky.pda.dialog.bean.IPositionBatch;

import java.util.ArrayList;
import java.util.List;

public class BatchBean extends IBatch implements IHeadPopup, IPositionBatch {
    /**
     * batchId : 60585
     * batchNo : 011
     * batchAmount : 500
     * batchPick : 5
     * locking : false
     */

    private String batchId;
    private String batchNo;
    private double batchAmount;
    private double batchPick;
    private boolean locking;
    //货主id
    private String ownerId;
    //货主名称
    private String ownerName;
    //使用库存
    private double useStock;
    //商品条码
    private String skuBarcode;
    //拣货数
    private double pickCount;
    //出库数
    private double planCount;
    //商品id
    private String skuId;
    //库位或升降机名称
    private String positionName;
    //库位或升降机id
    private String positionId;


    //库位或升降机
    private int posiType;


    //0正常 1 冻结
    private Integer isFreeze = 0;
    /**
     * 出库批次后的商品sn列表
     * <p>扩展字段 非服务端字段</p>
     */
    private List<String> snList = new ArrayList<>();


    ///////////////////////构造方法/////////////////////////
    public BatchBean() {
    }

    /**
     * Sets only the batch number; every other field keeps its default, including an empty serial
     * list and isFreeze 0.
     */
    public BatchBean(String batchNo) {
        this.batchNo = batchNo;
    }
    ///////////////////////get set/////////////////////////


    public List<String> getSnList() {
        // Never returns null: when snList has been set to null, a new empty list is returned, so
        // items added to that result are not stored in the bean.
        return snList == null ? new ArrayList<>() : snList;
    }

    /**
     * Accepts null; getSnList then hides it behind a fresh empty list.
     */
    public void setSnList(List<String> snList) {
        this.snList = snList;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public double getUseStock() {
        return useStock;
    }

    public void setUseStock(double useStock) {
        this.useStock = useStock;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public double getPickCount() {
        return pickCount;
    }

    public void setPickCount(double pickCount) {
        this.pickCount = pickCount;
    }

    public double getPlanCount() {
        return planCount;
    }

    public void setPlanCount(double planCount) {
        this.planCount = planCount;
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

    public boolean isLocking() {
        return locking;
    }

    public void setLocking(boolean locking) {
        this.locking = locking;
    }

    public double getBatchPick() {
        return batchPick;
    }

    public void setBatchPick(double batchPick) {
        this.batchPick = batchPick;
    }

    public double getBatchAmount() {
        return batchAmount;
    }

    public void setBatchAmount(double batchAmount) {
        this.batchAmount = batchAmount;
    }

    @Override
    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    /**
     * Returned as stored; nothing in this class maps the int to a location or lift type.
     */
    public int getPosiType() {
        return posiType;
    }

    public void setPosiType(int posiType) {
        this.posiType = posiType;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    /**
     * The batch number doubles as the display name, so a batch built with BatchBean(String)
     * already has a name.
     */
    @Override
    public String getName() {
        return batchNo;
    }

    /**
     * Boxed so it can hold null; defaults to 0.
     */
    public Integer getIsFreeze() {
        return isFreeze;
    }

    public void setIsFreeze(Integer isFreeze) {
        this.isFreeze = isFreeze;
    }

    /**
     * 0正常 1 冻结
     *
     * @return 是否被冻结
     */
    public boolean isFreeze() {
        // Null-safe: null, 0 or any value other than 1 gives false, e.g. isFreeze set to 2 reads
        // as not frozen.
        return (isFreeze != null && isFreeze == 1);
    }

    /**
     * Plain int flag, 0 unless set; no method here interprets it.
     */
    private int isShipperFlag;

    public int getIsShipperFlag() {
        return isShipperFlag;
    }

    public void setIsShipperFlag(int isShipperFlag) {
        this.isShipperFlag = isShipperFlag;
    }
}
