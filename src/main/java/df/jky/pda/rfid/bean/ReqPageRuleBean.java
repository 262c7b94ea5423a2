package df.jky.pda.rfid.bean;

/**
 * Query of the RFID rule page request: the SKU whose rules are wanted.
 */
public class ReqPageRuleBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Query conditions.
     */
    public static class DataBean {
        private String skuId;

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }
    }
}
