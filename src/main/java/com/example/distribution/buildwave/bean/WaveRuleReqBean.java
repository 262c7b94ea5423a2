/*
 * Builds the wave-rule list request: the caller fills a DataBean with the warehouse id and then
 * sets it on the outer bean.
 */
package com.example.distribution.buildwave.bean;

/**
 * Request of the wave-rule list: {"data":{"warehouseId":...}}.
 */
public class WaveRuleReqBean {
    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String warehouseId;

        public void setWarehouseId(String warehouseId) {
            this.warehouseId = warehouseId;
        }
    }
}
