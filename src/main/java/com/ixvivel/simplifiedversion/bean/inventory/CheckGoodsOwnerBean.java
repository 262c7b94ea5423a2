/*
 * Carries an integer flag together with a list of owner entries, where each entry pairs an owner
 * id and name with an integer shipper flag. Both the outer class and the nested class only store
 * values through getters and setters and contain no logic.
 */
package com.ixvivel.simplifiedversion.bean.inventory;

import java.util.List;

public class CheckGoodsOwnerBean {

    private int isOwner;
    /**
     * Stays null until setOwneridList is called, and the getter returns the stored list itself, so
     * any change made to it shows in this bean.
     */
    private List<OwneridListBean> owneridList;

    public int getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }

    public List<OwneridListBean> getOwneridList() {
        return owneridList;
    }

    public void setOwneridList(List<OwneridListBean> owneridList) {
        this.owneridList = owneridList;
    }

    public static class OwneridListBean {

        private String ownerId;
        private String ownerName;
        private int isShipperFlag;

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

        public int getIsShipperFlag() {
            return isShipperFlag;
        }

        public void setIsShipperFlag(int isShipperFlag) {
            this.isShipperFlag = isShipperFlag;
        }
    }
}
