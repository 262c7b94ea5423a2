/*
 * Carries a SKU's size, weight, length and picture values for an update submission. The
 * constructor fills all fourteen fields at once, and the setters can replace single values
 * afterwards. Every value is a string, and none is checked or converted here.
 */
package df.jky.pda.common.bean;

public class GoodsUpdateCommitBean {
    private String skuId;
    /**
     * Dimension values are stored as the strings given, so their format and units depend entirely
     * on the caller.
     */
    private String skuLength;
    private String skuWidth;
    private String skuHeight;
    /**
     * Weight is held as a value string plus a separate unit string. The class never combines or
     * checks the pair.
     */
    private String skuWeightVal;
    private String skuWeightUnit;
    /**
     * skuLengthVal and skuLengthUnit form a value-and-unit pair that sits beside the separate
     * skuLength field. All three are stored independently, and nothing reconciles them.
     */
    private String skuLengthVal;
    private String skuLengthUnit ;
    /**
     * Six picture fields follow: imgUrl plus the top, bottom, left, right and main pictures. Each
     * is an independent string.
     */
    private String imgUrl;
    private String topPic;
    private String bottomPic;
    private String leftPic;
    private String rightPic;
    private String mainPic;

    /**
     * This is the only constructor. Argument order must match the parameter list exactly: all
     * fourteen parameters are strings, so swapping two of them, for example width and height,
     * compiles without error and stores the values in the wrong fields.
     */
    public GoodsUpdateCommitBean(String skuId, String skuLength, String skuWidth, String skuHeight, String skuWeightVal, String skuWeightUnit, String skuLengthVal, String skuLengthUnit, String imgUrl, String topPic, String bottomPic, String leftPic, String rightPic, String mainPic) {
        this.skuId = skuId;
        this.skuLength = skuLength;
        this.skuWidth = skuWidth;
        this.skuHeight = skuHeight;
        this.skuWeightVal = skuWeightVal;
        this.skuWeightUnit = skuWeightUnit;
        this.skuLengthVal = skuLengthVal;
        this.skuLengthUnit = skuLengthUnit;
        this.imgUrl = imgUrl;
        this.topPic = topPic;
        this.bottomPic = bottomPic;
        this.leftPic = leftPic;
        this.rightPic = rightPic;
        this.mainPic = mainPic;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuLength() {
        return skuLength;
    }

    public void setSkuLength(String skuLength) {
        this.skuLength = skuLength;
    }

    public String getSkuWidth() {
        return skuWidth;
    }

    public void setSkuWidth(String skuWidth) {
        this.skuWidth = skuWidth;
    }

    public String getSkuHeight() {
        return skuHeight;
    }

    public void setSkuHeight(String skuHeight) {
        this.skuHeight = skuHeight;
    }

    public String getSkuWeightVal() {
        return skuWeightVal;
    }

    public void setSkuWeightVal(String skuWeightVal) {
        this.skuWeightVal = skuWeightVal;
    }

    public String getSkuWeightUnit() {
        return skuWeightUnit;
    }

    public void setSkuWeightUnit(String skuWeightUnit) {
        this.skuWeightUnit = skuWeightUnit;
    }

    public String getSkuLengthVal() {
        return skuLengthVal;
    }

    public void setSkuLengthVal(String skuLengthVal) {
        this.skuLengthVal = skuLengthVal;
    }

    public String getSkuLengthUnit() {
        return skuLengthUnit;
    }

    public void setSkuLengthUnit(String skuLengthUnit) {
        this.skuLengthUnit = skuLengthUnit;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTopPic() {
        return topPic;
    }

    public void setTopPic(String topPic) {
        this.topPic = topPic;
    }

    public String getBottomPic() {
        return bottomPic;
    }

    public void setBottomPic(String bottomPic) {
        this.bottomPic = bottomPic;
    }

    public String getLeftPic() {
        return leftPic;
    }

    public void setLeftPic(String leftPic) {
        this.leftPic = leftPic;
    }

    public String getRightPic() {
        return rightPic;
    }

    public void setRightPic(String rightPic) {
        this.rightPic = rightPic;
    }

    public String getMainPic() {
        return mainPic;
    }

    public void setMainPic(String mainPic) {
        this.mainPic = mainPic;
    }
}
