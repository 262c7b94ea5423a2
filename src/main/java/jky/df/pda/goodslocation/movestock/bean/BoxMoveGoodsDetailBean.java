/*
 * Holds one goods line of a moved box as fields filled all at once by a nine-argument constructor
 * and changeable later through setters.
 */
package jky.df.pda.goodslocation.movestock.bean;

/**
 * One goods line of a moved box: the goods, its batch, the count in the box and the count moved.
 */
public class BoxMoveGoodsDetailBean {
    /**
     * Repeats the box number kept in the enclosing BoxMoveDetailBean; nothing here ties the two
     * together, so keeping them equal is up to the caller.
     */
    private String boxNo;
    private String skuId;
    private String batchNo;
    private String goodsNo;
    private String goodsName;
    private String skuName;
    private String unit;
    private double boxCount;
    /**
     * moveCount is not checked against boxCount here, so a value above it or below zero is kept as
     * given.
     */
    private double moveCount;

    /**
     * Arguments follow the field order: seven Strings, then the doubles boxCount and moveCount.
     * Because the two doubles sit side by side, a call ending (..., 10, 4) stores boxCount 10 and
     * moveCount 4, and reversing them compiles just as well.
     */
    public BoxMoveGoodsDetailBean(String boxNo, String skuId, String batchNo, String goodsNo, String goodsName, String skuName, String unit, double boxCount, double moveCount) {
        this.boxNo = boxNo;
        this.skuId = skuId;
        this.batchNo = batchNo;
        this.goodsNo = goodsNo;
        this.goodsName = goodsName;
        this.skuName = skuName;
        this.unit = unit;
        this.boxCount = boxCount;
        this.moveCount = moveCount;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getBoxCount() {
        return boxCount;
    }

    public void setBoxCount(double boxCount) {
        this.boxCount = boxCount;
    }

    public double getMoveCount() {
        return moveCount;
    }

    public void setMoveCount(double moveCount) {
        this.moveCount = moveCount;
    }
}
