/*
 * Holds the fields of one report submission for an in-warehouse procedure task: the task id,
 * report mode, finish time, labour cost rate, the ids of the reporting users, and good and
 * defective quantities. It has no logic beyond getters and setters. The id, mode and user list are
 * object types and can be null, while the numeric fields read as zero when never set.
 */
package jky.df.pda.goodslocation.workinwarehouse.bean;

import java.util.List;

public class TaskInwareReportBean {
    //到库报到id
    private Long procedureTaskInwareId;
    //报工方式
    private Integer reportMode;
    //报工完成时间
    private long finishDate;
    //人工费率
    private double personCostRate;
    //报工人员id列表
    private List<Long> reportErpUserIdList;
    //真品数量
    private double qtyGeninue;
    //次品数量
    private double qtyDefective;

    public Long getProcedureTaskInwareId() {
        return procedureTaskInwareId;
    }

    public void setProcedureTaskInwareId(Long procedureTaskInwareId) {
        this.procedureTaskInwareId = procedureTaskInwareId;
    }

    public Integer getReportMode() {
        return reportMode;
    }

    public void setReportMode(Integer reportMode) {
        this.reportMode = reportMode;
    }

    /**
     * The finish time is a primitive long, so an unset value reads as 0 rather than null.
     */
    public long getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(long finishDate) {
        this.finishDate = finishDate;
    }

    public double getPersonCostRate() {
        return personCostRate;
    }

    public void setPersonCostRate(double personCostRate) {
        this.personCostRate = personCostRate;
    }

    public List<Long> getReportErpUserIdList() {
        return reportErpUserIdList;
    }

    public void setReportErpUserIdList(List<Long> reportErpUserIdList) {
        this.reportErpUserIdList = reportErpUserIdList;
    }

    public double getQtyGeninue() {
        return qtyGeninue;
    }

    public void setQtyGeninue(double qtyGeninue) {
        this.qtyGeninue = qtyGeninue;
    }

    public double getQtyDefective() {
        return qtyDefective;
    }

    public void setQtyDefective(double qtyDefective) {
        this.qtyDefective = qtyDefective;
    }
}
