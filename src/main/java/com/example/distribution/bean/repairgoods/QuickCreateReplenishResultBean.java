/*
 * Result of a quick replenishment creation: a message text and the list of created replenishment
 * records, each a ReplenishmentBean from the parent package. Both fields are null until set.
 */
package com.example.distribution.bean.repairgoods;

import com.example.distribution.bean.ReplenishmentBean;

import java.util.List;

public class QuickCreateReplenishResultBean{
        private String message;
        private List<ReplenishmentBean> replenishList;

        public String getMessage() {
                return message;
        }
        
        public void setMessage(String message) {
                this.message = message;
        }
        
        public List<ReplenishmentBean> getReplenishList() {
                return replenishList;
        }
        
        public void setReplenishList(List<ReplenishmentBean> replenishList) {
                this.replenishList = replenishList;
        }
        
}
