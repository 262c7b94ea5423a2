/*
 * Plain data holder for one goods record returned by the fuzzy goods lookup, with a getter and
 * setter per field and no other logic. QueryGoodsFragment lists these records by goodsNo,
 * goodsName and skuName, and passes the tapped one to its listener.
 */
package df.jky.pda.common.receivebyquerygoods.bean;

import df.jky.pda.common.bean.ImageBean;

/**
 * Every field starts unset: object fields as null and the two int fields as 0, until a setter or
 * whatever fills the bean assigns them.
 */
public class FuzzyQueryGoodsBean {
    private String goodsNo;
    private String goodsName;
    private String goodsId;
    private String skuBarcode;
    private String skuId;
    private String unitName;

    private String skuName;
    private String mainBarcode;
    /**
     * Held as an ImageBean object rather than a string.
     */
    private ImageBean imgUrl;
    /**
     * These Integer flags stay null when never set, unlike the int flags isPackageInfo and
     * isPeriodManage, which default to 0. Unboxing a null result from their getters into an int
     * throws NullPointerException.
     */
    private Integer isSerailManagement;
    private Integer isBatchManagement;
    private String skuProperitesName;
    /**
     * Kept as plain text; nothing here parses it or checks it against shelfLiftUnit.
     */
    private String shelfLife;

    /**
     * Stored as a string separate from shelfLife, under this exact name, which its getter and
     * setter also use.
     */
    private String shelfLiftUnit;


    public String getShelfLiftUnit() {
        return shelfLiftUnit;
    }

    public void setShelfLiftUnit(String shelfLiftUnit) {
        this.shelfLiftUnit = shelfLiftUnit;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    /**
     * A primitive int, so it reads 0 until set and can never be null.
     */
    private int isPackageInfo;

    public int getIsPackageInfo() {
        return isPackageInfo;
    }

    public void setIsPackageInfo(int isPackageInfo) {
        this.isPackageInfo = isPackageInfo;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public Integer getIsBatchManagement() {
        return isBatchManagement;
    }

    public void setIsBatchManagement(Integer isBatchManagement) {
        this.isBatchManagement = isBatchManagement;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getMainBarcode() {
        return mainBarcode;
    }

    public void setMainBarcode(String mainBarcode) {
        this.mainBarcode = mainBarcode;
    }

    public Integer getIsSerailManagement() {
        return isSerailManagement;
    }

    public void setIsSerailManagement(Integer isSerailManagement) {
        this.isSerailManagement = isSerailManagement;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public ImageBean getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ImageBean imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSkuProperitesName() {
        return skuProperitesName;
    }

    public void setSkuProperitesName(String skuProperitesName) {
        this.skuProperitesName = skuProperitesName;
    }

    public String getShelfLife() {
        return shelfLife;
    }

    public void setShelfLife(String shelfLife) {
        this.shelfLife = shelfLife;
    }

    public int getIsPeriodManage() {
        return isPeriodManage;
    }

    public void setIsPeriodManage(int isPeriodManage) {
        this.isPeriodManage = isPeriodManage;
    }

    /**
     * Declared after its accessors; field placement has no effect on behaviour in Java.
     */
    private int isPeriodManage;

}
