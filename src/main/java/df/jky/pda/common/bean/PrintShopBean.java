/*
 * Wraps one shop ID string. The empty constructor leaves it null.
 */
package df.jky.pda.common.bean;

/**
 * 打印店铺实体
 */

public class PrintShopBean {
    private String shopId;

    public PrintShopBean(String shopId) {
        this.shopId = shopId;
    }

    public PrintShopBean() {
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

}
