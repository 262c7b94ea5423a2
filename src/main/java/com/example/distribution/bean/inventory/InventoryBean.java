/*
 * Holds the summary of one inventory record as received: identifiers, owner and warehouse, status
 * codes, pending counts, totals and text fields. It only stores and returns values. Nothing here
 * derives one field from another or checks ranges, so the status ints and the isDiff flag keep
 * whatever number was set.
 */
package com.example.distribution.bean.inventory;

public class InventoryBean {

    private String pdType;//盘点类型
    /**
     * Kept as a String, unlike int flags such as isDiff, so callers compare text rather than
     * numbers.
     */
    private String isStockHide;//是否隐藏数量
    /**
     * await and begin are independent counts; neither is recalculated from the other or from
     * pdStatus.
     */
    private int await;//待复盘数 await  2
    private int begin;//待初盘数 begin1
    private String pdStatusStr;// 盘点状态中文
    private String pdId; // "盘点单id"
    private String pdNo; // "盘点单号"
    private String erpPdNo; // "erp盘点单号"
    /**
     * pdStatus and preStatus are raw codes. pdStatusStr is a separate string that is not derived
     * from pdStatus here, so setting one does not update the other.
     */
    private int pdStatus;//盘点状态:字典
    private int preStatus;//开始盘点前状态:字典
    private String warehouseId; // "仓库id"
    private String ownerId; // "货主id"
      private String ownerName; // 货主名称
    /**
     * kindsTotal and posiTotal are stored as given and are never checked against any detail list.
     */
    private int kindsTotal; // "总种类数"
    private int posiTotal; // "总货位数"
    private String operator; //operator,操作人
    private String memo; // "备注"
    /**
     * Any int is accepted; the field itself does not restrict values to 0 and 1.
     */
    private int isDiff; //是否差异下发  0否 1是  查询复盘列表是否是复盘
    /**
     * pdTime and gmtCreate are Strings, so no date parsing or format check happens in this class.
     */
    private String pdTime; //盘点时间

    private String gmtCreate;  //创建时间


    /**
     * Getters return fields directly; a field that was never set is null for Strings and 0 for
     * ints.
     */
    public String getPdType() {
        return pdType;
    }

    public void setPdType(String pdType) {
        this.pdType = pdType;
    }

    public String getIsStockHide() {
        return isStockHide;
    }

    public void setIsStockHide(String isStockHide) {
        this.isStockHide = isStockHide;
    }

    public int getAwait() {
        return await;
    }

    public void setAwait(int await) {
        this.await = await;
    }

    public int getBegin() {
        return begin;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public String getPdStatusStr() {
        return pdStatusStr;
    }

    public void setPdStatusStr(String pdStatusStr) {
        this.pdStatusStr = pdStatusStr;
    }

    public String getPdId() {
        return pdId;
    }

    public void setPdId(String pdId) {
        this.pdId = pdId;
    }

    public String getPdNo() {
        return pdNo;
    }

    public void setPdNo(String pdNo) {
        this.pdNo = pdNo;
    }

    public String getErpPdNo() {
        return erpPdNo;
    }

    public void setErpPdNo(String erpPdNo) {
        this.erpPdNo = erpPdNo;
    }

    public int getPdStatus() {
        return pdStatus;
    }

    public void setPdStatus(int pdStatus) {
        this.pdStatus = pdStatus;
    }

    public int getPreStatus() {
        return preStatus;
    }

    public void setPreStatus(int preStatus) {
        this.preStatus = preStatus;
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

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public int getKindsTotal() {
        return kindsTotal;
    }

    public void setKindsTotal(int kindsTotal) {
        this.kindsTotal = kindsTotal;
    }

    public int getPosiTotal() {
        return posiTotal;
    }

    public void setPosiTotal(int posiTotal) {
        this.posiTotal = posiTotal;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getIsDiff() {
        return isDiff;
    }

    public void setIsDiff(int isDiff) {
        this.isDiff = isDiff;
    }

    public String getPdTime() {
        return pdTime;
    }

    public void setPdTime(String pdTime) {
        this.pdTime = pdTime;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
