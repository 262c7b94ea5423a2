/*
 * Holds one sale order as a wrapper around a nested TradeOrder record, whose fields are strings,
 * ints and a long read and written only through paired getters and setters. Nothing here computes
 * or checks values, so every field keeps whatever the caller last set, or its Java default.
 */
package df.jky.pda.common.fast_out_warehouse.bean;

public class SaleOrderBean {
    /**
     * Stays null until setTradeOrder is called, so callers of getTradeOrder must handle a null
     * result on a fresh instance.
     */
    private  TradeOrder tradeOrder;



    public void setTradeOrder(TradeOrder tradeOrder) {
        this.tradeOrder = tradeOrder;
    }

    public TradeOrder getTradeOrder() {
        return tradeOrder;
    }

    /**
     * Static nested record with no constructor logic, so each field starts at its Java default:
     * null for strings and 0 for the numeric fields.
     */
    public static class TradeOrder {
        private String tradeStatusExplain;
        private String flagIds;
        private String modleType;
        private String gmtModified;
        private String tradeNo;
        private String payTypeExplain;
        private String shopName;
        private String tradeTime;
        private String logisticName;
        /**
         * tradeFrom and tradeStatus are primitive ints, so an unset value reads as 0 and cannot be
         * told apart from a real 0, while their matching Explain strings stay null.
         */
        private int tradeFrom;
        private int tradeStatus;
        /**
         * A primitive long, so a record whose id was never set reports 0 rather than null.
         */
        private long id;
        private String shopId;
        private String tradeFromExplain;
        private String sysFlagIds;
        private String tradeId;
        /**
         * Like the other int fields, apiType defaults to 0 when never set.
         */
        private int apiType;

        public void setTradeStatusExplain(String tradeStatusExplain) {
            this.tradeStatusExplain = tradeStatusExplain;
        }
        public String getTradeStatusExplain() {
            return tradeStatusExplain;
        }

        public void setFlagIds(String flagIds) {
            this.flagIds = flagIds;
        }
        public String getFlagIds() {
            return flagIds;
        }

        public void setModleType(String modleType) {
            this.modleType = modleType;
        }
        public String getModleType() {
            return modleType;
        }

        public void setGmtModified(String gmtModified) {
            this.gmtModified = gmtModified;
        }
        public String getGmtModified() {
            return gmtModified;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }
        public String getTradeNo() {
            return tradeNo;
        }

        public void setPayTypeExplain(String payTypeExplain) {
            this.payTypeExplain = payTypeExplain;
        }
        public String getPayTypeExplain() {
            return payTypeExplain;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }
        public String getShopName() {
            return shopName;
        }

        public void setTradeTime(String tradeTime) {
            this.tradeTime = tradeTime;
        }
        public String getTradeTime() {
            return tradeTime;
        }

        public void setLogisticName(String logisticName) {
            this.logisticName = logisticName;
        }
        public String getLogisticName() {
            return logisticName;
        }

        public void setTradeFrom(int tradeFrom) {
            this.tradeFrom = tradeFrom;
        }
        public int getTradeFrom() {
            return tradeFrom;
        }

        public void setTradeStatus(int tradeStatus) {
            this.tradeStatus = tradeStatus;
        }
        public int getTradeStatus() {
            return tradeStatus;
        }

        public void setId(long id) {
            this.id = id;
        }
        public long getId() {
            return id;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }
        public String getShopId() {
            return shopId;
        }

        public void setTradeFromExplain(String tradeFromExplain) {
            this.tradeFromExplain = tradeFromExplain;
        }
        public String getTradeFromExplain() {
            return tradeFromExplain;
        }

        public void setSysFlagIds(String sysFlagIds) {
            this.sysFlagIds = sysFlagIds;
        }
        public String getSysFlagIds() {
            return sysFlagIds;
        }

        public void setTradeId(String tradeId) {
            this.tradeId = tradeId;
        }
        public String getTradeId() {
            return tradeId;
        }

        public void setApiType(int apiType) {
            this.apiType = apiType;
        }
        public int getApiType() {
            return apiType;
        }

        /**
         * These accessors come before the field they use; Java allows this because methods may
         * refer to fields declared later in the class.
         */
        public String getOnlineTradeNo() {
            return onlineTradeNo;
        }

        public void setOnlineTradeNo(String onlineTradeNo) {
            this.onlineTradeNo = onlineTradeNo;
        }
        /**
         * Declared last but otherwise like the other string fields: null until setOnlineTradeNo is
         * called.
         */
        private String onlineTradeNo;
    }
}
