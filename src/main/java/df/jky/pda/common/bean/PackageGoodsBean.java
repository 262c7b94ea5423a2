/*
 * Mutable record of one goods SKU: ids, names, barcodes, owner data, unit name, image URL and two
 * management ints, all reached through plain getters and setters with no checks or derived values.
 */
package df.jky.pda.common.bean;

public class PackageGoodsBean {
    /**
     * Held as a String, not a number, so any arithmetic needs parsing first; an unset amount is
     * null rather than zero.
     */
    private String goodsAmount;
    private String goodsId;
    private String goodsName;
    private String goodsNo;
    private String imgUrl;
    /**
     * isBatchManagement and isSerailManagement are ints, not booleans; they read 0 when never set,
     * and any int value is stored as given.
     */
    private int isBatchManagement;
    private int isSerailManagement;
    /**
     * mainBarcode and skuBarcode are independent strings; nothing here keeps them in step or falls
     * back from one to the other.
     */
    private String mainBarcode;
    private String ownerId;
    /**
     * An int that reads 0 when unset, held apart from ownerId.
     */
    private int ownerType;
    private String skuBarcode;
    private String skuId;
    /**
     * A single free-text string; no structure is parsed out of it here.
     */
    private String skuProperitesName;
    private String unitName;

    public String getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(String goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getIsBatchManagement() {
        return isBatchManagement;
    }

    public void setIsBatchManagement(int isBatchManagement) {
        this.isBatchManagement = isBatchManagement;
    }

    public int getIsSerailManagement() {
        return isSerailManagement;
    }

    public void setIsSerailManagement(int isSerailManagement) {
        this.isSerailManagement = isSerailManagement;
    }

    public String getMainBarcode() {
        return mainBarcode;
    }

    public void setMainBarcode(String mainBarcode) {
        this.mainBarcode = mainBarcode;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuProperitesName() {
        return skuProperitesName;
    }

    public void setSkuProperitesName(String skuProperitesName) {
        this.skuProperitesName = skuProperitesName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
