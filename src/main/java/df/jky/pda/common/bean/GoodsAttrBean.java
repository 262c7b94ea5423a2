/*
 * Holds the attributes of one goods SKU: ids, names, main barcode, an image object, unit name and
 * a list of units, plus integer management flags and shelf-life values. It only stores what its
 * setters receive and returns the same values from its getters.
 */
package df.jky.pda.common.bean;

import java.util.List;

public class GoodsAttrBean {
    private String goodsId;
    private String skuId;   //SKUID
    private String goodsName;   //商品名称
    private String goodsNo;
    private String skuName; //SKU名称
    private String mainBarcode;  //商品主条码
    /**
     * Holds an ImageBean object rather than a String, despite the field name.
     */
    private ImageBean imgUrl;
    private String unitName;  //单位名称
    /**
     * These int flags default to 0 when never set, and their setters accept any int value.
     */
    private int isBatchManagement;
    private int isSerailManagement;
    private int isPeriodManage;
    /**
     * Both shelf-life values are kept as text, so nothing here converts them to a number or a
     * duration.
     */
    private String shelfLife;//保质期
    private String shelfLiftUnit;
    /**
     * Stays null until setUnitList is called, and afterwards holds the caller's list by reference.
     */
    private List<ReceiveGoods.UnitInfo> unitList;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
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

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it affect this object.
     */
    public List<ReceiveGoods.UnitInfo> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<ReceiveGoods.UnitInfo> unitList) {
        this.unitList = unitList;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public ImageBean getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ImageBean imgUrl) {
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

    public int getIsPeriodManage() {
        return isPeriodManage;
    }

    public void setIsPeriodManage(int isPeriodManage) {
        this.isPeriodManage = isPeriodManage;
    }

    public String getShelfLife() {
        return shelfLife;
    }

    public void setShelfLife(String shelfLife) {
        this.shelfLife = shelfLife;
    }

    public String getShelfLiftUnit() {
        return shelfLiftUnit;
    }

    public void setShelfLiftUnit(String shelfLiftUnit) {
        this.shelfLiftUnit = shelfLiftUnit;
    }
}
