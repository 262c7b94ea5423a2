/*
 * Carries a document id, a sorting carrier id and a list of slots to move, each slot given by id
 * and name in the nested PositionBean; the list is null until set.
 */
package com.example.distribution.bean.repairgoods;

import java.util.List;

public class MiddlewareShelfBean {
    private String repId; //单据ID
    private String picker; //分拣承运人id
    private List<PositionBean> positionsList; //移动货位信息列表

    public String getRepId() {
        return repId;
    }

    public void setRepId(String repId) {
        this.repId = repId;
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

    public static class PositionBean{
        private String positionsId;
        private String positionsName;

        /**
         * Arguments come name first, then id, the reverse of the field order, so positional calls
         * must pass the display name before the id.
         */
        public PositionBean(String positionsName, String positionsId) {
            this.positionsId = positionsId;
            this.positionsName = positionsName;
        }

        /**
         * Leaves both fields null for callers that build the object empty and fill it through the
         * setters.
         */
        public PositionBean() {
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
