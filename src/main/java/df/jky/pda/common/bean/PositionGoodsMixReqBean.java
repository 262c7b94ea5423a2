/*
 * Mutable record of seven strings tying a SKU and batch to a position, with goods number, goods
 * name, SKU name and position name stored next to the ids.
 */
package df.jky.pda.common.bean;

public class PositionGoodsMixReqBean {
    private String batchNo;
    private String goodsName;
    private String goodsNo;
    /**
     * positionsId and positionsName are set independently; nothing here checks that they refer to
     * the same position.
     */
    private String positionsId;
    private String positionsName;
    private String skuId;
    private String skuName;

    public PositionGoodsMixReqBean() {
    }

    /**
     * Parameters run skuId, batchNo, goodsNo, goodsName, skuName, positionsName, positionsId, with
     * the position name before its id; all are Strings, so a swapped pair compiles and lands in
     * the wrong fields without any error.
     */
    public PositionGoodsMixReqBean(String skuId, String batchNo, String goodsNo, String goodsName, String skuName, String positionsName, String positionsId) {
        this.skuId = skuId;
        this.batchNo = batchNo;
        this.goodsNo = goodsNo;
        this.goodsName = goodsName;
        this.skuName = skuName;
        this.positionsName = positionsName;
        this.positionsId = positionsId;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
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

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }
}
