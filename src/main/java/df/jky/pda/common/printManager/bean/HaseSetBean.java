/*
 * Pairs a shop id with an integer template id; tempId stays 0 until set.
 */
package df.jky.pda.common.printManager.bean;

public class HaseSetBean {
    private String shopId;
    private int tempId;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getTempId() {
        return tempId;
    }

    public void setTempId(int tempId) {
        this.tempId = tempId;
    }
}
