/*
 * Holds one set of split settings: four on/off flags and three counts, each with a plain getter
 * and setter and a default set in its field initializer. SplitPdSetUtil stores it as JSON and
 * falls back to a fresh instance, so these defaults apply whenever no saved JSON parses. copy()
 * gives an independent instance for editing.
 */
package df.jky.pda.dialog.inventory.bean;

public class SplitPdSetBean {
    /**
     * A new instance starts with area and channel on, and shelves and position type off.
     */
    private boolean areaChecked = true;
    private boolean channelChecked = true;
    private boolean shelvesChecked = false;
    private boolean positionTypeChecked = false;
    /**
     * Counts default to 5, 5000 and 5; the setters accept any int, zero or negative included,
     * without checking.
     */
    private int positionCount = 5;
    private int goodsCount = 5000;
    private int goodsKindCount = 5;

    public boolean isAreaChecked() {
        return areaChecked;
    }

    public void setAreaChecked(boolean areaChecked) {
        this.areaChecked = areaChecked;
    }

    public boolean isChannelChecked() {
        return channelChecked;
    }

    public void setChannelChecked(boolean channelChecked) {
        this.channelChecked = channelChecked;
    }

    public boolean isShelvesChecked() {
        return shelvesChecked;
    }

    public void setShelvesChecked(boolean shelvesChecked) {
        this.shelvesChecked = shelvesChecked;
    }

    public boolean isPositionTypeChecked() {
        return positionTypeChecked;
    }

    public void setPositionTypeChecked(boolean positionTypeChecked) {
        this.positionTypeChecked = positionTypeChecked;
    }

    public int getPositionCount() {
        return positionCount;
    }

    public void setPositionCount(int positionCount) {
        this.positionCount = positionCount;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public int getGoodsKindCount() {
        return goodsKindCount;
    }

    public void setGoodsKindCount(int goodsKindCount) {
        this.goodsKindCount = goodsKindCount;
    }

    /**
     * Copies field by field through the setters, so edits to the result leave this instance
     * unchanged; a new field must be added here too, or the copy keeps its default.
     */
    public SplitPdSetBean copy() {
        SplitPdSetBean splitPdSetBean = new SplitPdSetBean();
        splitPdSetBean.setAreaChecked(isAreaChecked());
        splitPdSetBean.setChannelChecked(isChannelChecked());
        splitPdSetBean.setShelvesChecked(isShelvesChecked());
        splitPdSetBean.setPositionTypeChecked(isPositionTypeChecked());
        splitPdSetBean.setPositionCount(getPositionCount());
        splitPdSetBean.setGoodsCount(getGoodsCount());
        splitPdSetBean.setGoodsKindCount(getGoodsKindCount());
        return splitPdSetBean;
    }
}
