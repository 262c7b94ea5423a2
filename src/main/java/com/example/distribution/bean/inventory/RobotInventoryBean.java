/*
 * Carries one robot inventory request: a pdId, the picker, and the stock locations involved, each
 * given as an id and display-name pair in the nested PositionBean.
 */
package com.example.distribution.bean.inventory;

import java.util.List;

public class RobotInventoryBean {
    private String pdId;
    private String picker;
    /**
     * Has no default, so getPositionsList returns null until a list is set.
     */
    private List<PositionBean> positionsList;

    public String getPdId() {
        return pdId;
    }

    public void setPdId(String pdId) {
        this.pdId = pdId;
    }

    public String getPicker() {
        return picker;
    }

    public void setPicker(String picker) {
        this.picker = picker;
    }

    public List<PositionBean> getPositionsList() {
        return positionsList;
    }

    public void setPositionsList(List<PositionBean> positionsList) {
        this.positionsList = positionsList;
    }

    public static class PositionBean {
        private String positionsId;
        private String positionsName;

        public PositionBean() {
        }

        /**
         * Takes the name first and the id second, the reverse of the field order, so swapping the
         * arguments at a call site silently swaps the values.
         */
        public PositionBean(String positionsName, String positionsId) {
            this.positionsId = positionsId;
            this.positionsName = positionsName;
        }

        public String getPositionsId() {
            return positionsId;
        }

        public void setPositionsId(String positionsId) {
            this.positionsId = positionsId;
        }

        public String getPositionsName() {
            return positionsName;
        }

        public void setPositionsName(String positionsName) {
            this.positionsName = positionsName;
        }
    }
}
