/*
 * Plain settings bean for check-goods printing, which CheckGoodsCache stores whole as JSON. Each
 * accessor reads or writes one field directly. The booleans default to false and the strings to
 * null, unless CheckGoodsCache supplies its own defaults.
 */
package df.jky.pda.common.bean.print;

public class CheckGoodsSetBean {
    private boolean print;
    private boolean printLocation;
    private boolean printBarCode;
    private boolean printTagLabel;

    private boolean announcePickingPosition;

    /**
     * The accessors are isShowGoodsInfo and setShowGoodsInfo, named after the field without its is
     * prefix.
     */
    private boolean isShowGoodsInfo;
    /**
     * Holds the JSON of the shown goods fields. CheckGoodsCache.getShowGoodsInfos parses it and
     * falls back to its default list when the string is empty.
     */
    private String showGoodsInfoJsonStr;

    public boolean isPrint() {
        return print;
    }

    public void setPrint(boolean print) {
        this.print = print;
    }

    public boolean isPrintLocation() {
        return printLocation;
    }

    public void setPrintLocation(boolean printLocation) {
        this.printLocation = printLocation;
    }

    public boolean isPrintBarCode() {
        return printBarCode;
    }

    public void setPrintBarCode(boolean printBarCode) {
        this.printBarCode = printBarCode;
    }

    public boolean isPrintTagLabel() {
        return printTagLabel;
    }

    public void setPrintTagLabel(boolean printTagLabel) {
        this.printTagLabel = printTagLabel;
    }

    public boolean isAnnouncePickingPosition() {
        return announcePickingPosition;
    }

    public void setAnnouncePickingPosition(boolean announcePickingPosition) {
        this.announcePickingPosition = announcePickingPosition;
    }

    public boolean isShowGoodsInfo() {
        return isShowGoodsInfo;
    }

    public void setShowGoodsInfo(boolean showGoodsInfo) {
        isShowGoodsInfo = showGoodsInfo;
    }

    public String getShowGoodsInfoJsonStr() {
        return showGoodsInfoJsonStr;
    }

    public void setShowGoodsInfoJsonStr(String showGoodsInfoJsonStr) {
        this.showGoodsInfoJsonStr = showGoodsInfoJsonStr;
    }

    /** 类型  */
    private String sortType;

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }
}
