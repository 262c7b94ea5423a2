/*
 * Holds one stocktaking task record: a task id, number and status with its display name, followed
 * by the stocktaking sheet's ids, warehouse and owner ids, counts of goods kinds and positions,
 * operator, memo, times, status codes and progress counters. Every member is a plain field with a
 * getter and setter, with no validation and no derived values. Integer fields read 0 and object
 * fields read null until they are set. This matters for the flag fields, because their documented
 * codes include 0.
 */
package com.ixvivel.simplifiedversion.bean.inventory;

public class InventoryBean {

    private String taskId;
    private String taskNo;
    /**
     * taskStatus holds the numeric code and taskStatusName holds its display text. The two are set
     * separately, and nothing here keeps them consistent.
     */
    private int taskStatus;
    private String taskStatusName;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskNo() {
        return taskNo;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTaskStatusName() {
        return taskStatusName;
    }

    public void setTaskStatusName(String taskStatusName) {
        this.taskStatusName = taskStatusName;
    }

    /**
     * 盘点单id
     */
    private String pdId;

    /**
     * 盘点单号
     */
    private String pdNo;

    /**
     * 来源单号
     */
    private String erpPdNo;

    /**
     * 初盘完成数
     */
    private int finishPd;

    /**
     * 仓库id
     */
    private String warehouseId;

    /**
     * 业务店ID
     */
    private String ownerId;

    /**
     * 物品种数
     */
    private int kindsTotal;

    /**
     * 货位元素总数
     */
    private int posiTotal;

    /**
     * 操作人
     */
    private String operator;

    /**
     * 备注
     */
    private String memo;

    /**
     * 等待初盘数
     */
    private int waitPd;

    /**
     * 是否有盈亏
     * 1：有
     * 0：没有
     */
    private int isDiff;

    /**
     * 盘点时间
     */
    private String pdTime;

    /**
     * 单据创建时间
     */
    private String gmtCreate;

    /**
     * 操作前状态
     */
    private int preStatus;

    /**
     * 盘点单状态
     * 2：新建盘点单；7：初盘中；8：初盘完成；11：复盘完成；15：等待老化
     */
    private int pdStatus;

    /**
     * 盘点单状态
     * 盘点单状态
     * 2：新建盘点单；7：初盘中；8：初盘完成；11：复盘完成；15：等待老化
     */
    private String pdStatusStr;

    /**
     * 初盘开始的状态
     * 0：未开始
     * 1：已开始
     */
    private int begin;

    /**
     * Unlike the integer flags in this class, this flag is a String, so an unset value reads as
     * null rather than 0.
     */
    private String isStockHide;

    public String getIsStockHide() {
        return isStockHide;
    }

    public void setIsStockHide(String isStockHide) {
        this.isStockHide = isStockHide;
    }

    /**
     * finishPd and waitPd are separate counters that are set independently, and nothing here
     * derives one from the other or from kindsTotal or posiTotal.
     */
    public int getFinishPd() {
        return finishPd;
    }

    public void setFinishPd(int finishPd) {
        this.finishPd = finishPd;
    }

    public int getWaitPd() {
        return waitPd;
    }

    public void setWaitPd(int waitPd) {
        this.waitPd = waitPd;
    }

    /**
     * An unset begin reads as 0, the documented not-started value, so a record that never received
     * this field behaves as not started.
     */
    public int getBegin() {
        return begin;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    /**
     * pdStatusStr is stored on its own and is not derived from pdStatus, so callers must set both
     * when the status changes.
     */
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

    /**
     * pdStatus defaults to 0, which is not among the documented status codes, so reading 0 means
     * the field was never given one of those codes.
     */
    public int getPdStatus() {
        return pdStatus;
    }

    public void setPdStatus(int pdStatus) {
        this.pdStatus = pdStatus;
    }

    /**
     * preStatus is a separate int, and nothing here copies pdStatus into it when the status
     * changes.
     */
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

    /**
     * An unset isDiff reads as 0, which the field comment documents as having no profit or loss.
     */
    public int getIsDiff() {
        return isDiff;
    }

    public void setIsDiff(int isDiff) {
        this.isDiff = isDiff;
    }

    /**
     * pdTime and gmtCreate are kept as Strings, so any date parsing or ordering has to happen
     * outside this class.
     */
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
