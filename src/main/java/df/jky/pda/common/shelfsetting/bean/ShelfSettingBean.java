/*
 * Holds the shelving screen's settings as plain fields with getters and setters: a source position
 * code, switches for shelving confirmation, box-quantity limit and goods detail display, and four
 * per-mode shelving flags plus a serialized list string. The presenter takes one instance from a
 * cache, changes it from UI listeners and puts it back when the screen pauses.
 */
package df.jky.pda.common.shelfsetting.bean;

/**
 * desc: 上架设置Bean
 */
@SuppressWarnings("all")
public class ShelfSettingBean {

    /**
     * Saved trimmed from the input field on pause, so clearing the field stores an empty string.
     */
    private String sourcePosition;   //中转位条码
    /**
     * Decides whether the function list is shown, and seeds the free-shelving item when no list
     * string has been saved yet.
     */
    private boolean confirmShelf;    //是否确认上架
    private boolean shelfBoxLimit;   //是否限制装箱量
    private boolean goodsDetail;     //显示商品明细
    private boolean genuineAndDefective;  //显示正次品数量
    /**
     * JSON of the whole function item list, rewritten after each item click; only whether it is
     * empty is read back.
     */
    private String confirmShelfFunctionListStr;   //上架功能条件

    /**
     * These four flags are read only once the list string above is non-empty; before that, free
     * shelving follows confirmShelf and the others start unchecked.
     */
    private boolean confirmShelfsOnByFree; //自由上架
    private boolean confirmShelfsOnByRecommand; //推荐上架
    private boolean confirmShelfsOnByOrder; //按单上架
    private boolean confirmShelfsOnByTask; //按任务上架

    public boolean isGenuineAndDefective() {
        return genuineAndDefective;
    }

    public void setGenuineAndDefective(boolean genuineAndDefective) {
        this.genuineAndDefective = genuineAndDefective;
    }

    public boolean isGoodsDetail() {
        return goodsDetail;
    }

    public void setGoodsDetail(boolean goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    public String getSourcePosition() {
        return sourcePosition;
    }

    public void setSourcePosition(String sourcePosition) {
        this.sourcePosition = sourcePosition;
    }


    public boolean isConfirmShelf() {
        return confirmShelf;
    }

    public void setConfirmShelf(boolean confirmShelf) {
        this.confirmShelf = confirmShelf;
    }

    public boolean isShelfBoxLimit() {
        return shelfBoxLimit;
    }

    public void setShelfBoxLimit(boolean shelfBoxLimit) {
        this.shelfBoxLimit = shelfBoxLimit;
    }

    public String getConfirmShelfFunctionListStr() {
        return confirmShelfFunctionListStr;
    }

    public void setConfirmShelfFunctionListStr(String confirmShelfFunctionListStr) {
        this.confirmShelfFunctionListStr = confirmShelfFunctionListStr;
    }

    public boolean isConfirmShelfsOnByFree() {
        return confirmShelfsOnByFree;
    }

    public void setConfirmShelfsOnByFree(boolean confirmShelfsOnByFree) {
        this.confirmShelfsOnByFree = confirmShelfsOnByFree;
    }

    public boolean isConfirmShelfsOnByRecommand() {
        return confirmShelfsOnByRecommand;
    }

    public void setConfirmShelfsOnByRecommand(boolean confirmShelfsOnByRecommand) {
        this.confirmShelfsOnByRecommand = confirmShelfsOnByRecommand;
    }

    public boolean isConfirmShelfsOnByOrder() {
        return confirmShelfsOnByOrder;
    }

    public void setConfirmShelfsOnByOrder(boolean confirmShelfsOnByOrder) {
        this.confirmShelfsOnByOrder = confirmShelfsOnByOrder;
    }

    public boolean isConfirmShelfsOnByTask() {
        return confirmShelfsOnByTask;
    }

    public void setConfirmShelfsOnByTask(boolean confirmShelfsOnByTask) {
        this.confirmShelfsOnByTask = confirmShelfsOnByTask;
    }
}
