/*
 * Holds one visibility flag for each of the seven goods detail fields, all shown by default except
 * the main barcode. copy returns a separate instance with the same flags, so a caller can change
 * the copy without touching the original.
 */
package df.jky.pda.common.goodsconfig.bean;

public class GoodsAttrSetResult {
    private boolean showName = true;
    private boolean showNo = true;
    private boolean showSpec = true;
    private boolean showUnit = true;
    private boolean showBarcode = true;
    /**
     * The only field hidden by default, so a new instance shows name, number, spec, unit, barcode
     * and image but not the main barcode.
     */
    private boolean showMainBarcode = false;
    private boolean showImage = true;

    public boolean isShowName() {
        return showName;
    }

    public void setShowName(boolean showName) {
        this.showName = showName;
    }

    public boolean isShowNo() {
        return showNo;
    }

    public void setShowNo(boolean showNo) {
        this.showNo = showNo;
    }

    public boolean isShowSpec() {
        return showSpec;
    }

    public void setShowSpec(boolean showSpec) {
        this.showSpec = showSpec;
    }

    public boolean isShowUnit() {
        return showUnit;
    }

    public void setShowUnit(boolean showUnit) {
        this.showUnit = showUnit;
    }

    public boolean isShowBarcode() {
        return showBarcode;
    }

    public void setShowBarcode(boolean showBarcode) {
        this.showBarcode = showBarcode;
    }

    public boolean isShowMainBarcode() {
        return showMainBarcode;
    }

    public void setShowMainBarcode(boolean showMainBarcode) {
        this.showMainBarcode = showMainBarcode;
    }

    public boolean isShowImage() {
        return showImage;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    /**
     * Copies field by field through the setters. Because every field is a primitive, the result
     * shares no state with this object; setting showImage to false on the copy leaves it true
     * here.
     */
    public GoodsAttrSetResult copy() {
        GoodsAttrSetResult result = new GoodsAttrSetResult();
        result.setShowName(showName);
        result.setShowNo(showNo);
        result.setShowSpec(showSpec);
        result.setShowUnit(showUnit);
        result.setShowBarcode(showBarcode);
        result.setShowMainBarcode(showMainBarcode);
        result.setShowImage(showImage);
        return result;
    }
}
