/*
 * Holds seven settings for generating inventory tasks: four named groupBy and three named max.
 * Every field is an Integer rather than an int, so each one stays null until it is set. A caller
 * must check for null before unboxing; for example, assigning getMaxPositionCount() to an int
 * throws NullPointerException when nothing was set. The accessors read and write the fields
 * directly.
 */
package df.jky.pda.common.bean.inventory;

public class InventoryTaskGenerateConfigBean {
    /**
     * Nothing in this bean limits the groupBy values to a range; any Integer, or null, is kept.
     */
    private Integer groupByWarea;
    private Integer groupByChannel;
    private Integer groupByShelf;
    private Integer groupByPosiType;
    /**
     * Likewise no default or bound is applied to the max values here; zero, negative or null
     * values pass through unchanged.
     */
    private Integer maxPositionCount;
    private Integer maxGoodsAmount;
    private Integer maxGoodsKinds;

    public Integer getGroupByWarea() {
        return groupByWarea;
    }

    public void setGroupByWarea(Integer groupByWarea) {
        this.groupByWarea = groupByWarea;
    }

    public Integer getGroupByChannel() {
        return groupByChannel;
    }

    public void setGroupByChannel(Integer groupByChannel) {
        this.groupByChannel = groupByChannel;
    }

    public Integer getGroupByShelf() {
        return groupByShelf;
    }

    public void setGroupByShelf(Integer groupByShelf) {
        this.groupByShelf = groupByShelf;
    }

    public Integer getGroupByPosiType() {
        return groupByPosiType;
    }

    public void setGroupByPosiType(Integer groupByPosiType) {
        this.groupByPosiType = groupByPosiType;
    }

    public Integer getMaxPositionCount() {
        return maxPositionCount;
    }

    public void setMaxPositionCount(Integer maxPositionCount) {
        this.maxPositionCount = maxPositionCount;
    }

    public Integer getMaxGoodsAmount() {
        return maxGoodsAmount;
    }

    public void setMaxGoodsAmount(Integer maxGoodsAmount) {
        this.maxGoodsAmount = maxGoodsAmount;
    }

    public Integer getMaxGoodsKinds() {
        return maxGoodsKinds;
    }

    public void setMaxGoodsKinds(Integer maxGoodsKinds) {
        this.maxGoodsKinds = maxGoodsKinds;
    }
}
