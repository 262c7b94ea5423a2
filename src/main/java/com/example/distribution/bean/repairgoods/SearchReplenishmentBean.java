/*
 * Holds the state of a replenishment search form: three status check boxes and two lists of
 * selected source and replenishment areas.
 */
package com.example.distribution.bean.repairgoods;

import java.util.ArrayList;
import java.util.List;

public class SearchReplenishmentBean {
    /**
     * Boolean wrappers, so each box has three states: null until set, then true or false; unboxing
     * a null into a boolean throws NullPointerException.
     */
    private Boolean cbToBeAssigned; // 待分配
    private Boolean cbAssigned; // 已分配
    private Boolean cbCompleted; // 已完成
    /**
     * Both lists start empty rather than null, so callers can add to them straight away; passing
     * null to a setter removes that guarantee.
     */
    private List<String> sourceAreaList = new ArrayList<>();
    private List<String> repairAreaList = new ArrayList<>();

    public Boolean getCbToBeAssigned() {
        return cbToBeAssigned;
    }

    public void setCbToBeAssigned(Boolean cbToBeAssigned) {
        this.cbToBeAssigned = cbToBeAssigned;
    }

    public Boolean getCbAssigned() {
        return cbAssigned;
    }

    public void setCbAssigned(Boolean cbAssigned) {
        this.cbAssigned = cbAssigned;
    }

    public Boolean getCbCompleted() {
        return cbCompleted;
    }

    public void setCbCompleted(Boolean cbCompleted) {
        this.cbCompleted = cbCompleted;
    }

    public List<String> getSourceAreaList() {
        return sourceAreaList;
    }

    public void setSourceAreaList(List<String> sourceAreaList) {
        this.sourceAreaList = sourceAreaList;
    }

    public List<String> getRepairAreaList() {
        return repairAreaList;
    }

    public void setRepairAreaList(List<String> repairAreaList) {
        this.repairAreaList = repairAreaList;
    }
}
