/*
 * Mutable record of a goods number, SKU name and owner name, each null unless the three-argument
 * constructor or a setter fills it.
 */
package df.jky.pda.common.bean;

public class GoodsCodeSearchBean {
    private String goodsNo;
    private String ownerName;
    private String skuName;

    public GoodsCodeSearchBean() {
    }

    /**
     * Arguments run goodsNo, skuName, ownerName, which is not the field order; swapping the last
     * two compiles silently because all three are Strings.
     */
    public GoodsCodeSearchBean(String goodsNo, String skuName, String ownerName) {
        this.goodsNo = goodsNo;
        this.skuName = skuName;
        this.ownerName = ownerName;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }
}
