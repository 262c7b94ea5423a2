package jky.df.pda.goodslocation.movestock.bean;

/**
 * Ties a goods entry and its batch to a box number, with the box's fixed count and a chosen count
 * that can change. The goods, batch, box number and box count are final. After construction, only
 * the chosen count can be changed, through its setter.
 */
public class UnboxAssistBean {

    private final GoodsBean goodsBean;
    private final BatchBean batchBean;
    private final String boxNo;
    /**
     * The only field that is not final, so one instance can follow the user's choice as it
     * changes.
     */
    private double chooseCount;
    private final double boxCount;

    public UnboxAssistBean(GoodsBean goodsBean, BatchBean batchBean, String boxNo, double chooseCount, double boxCount) {
        this.goodsBean = goodsBean;
        this.batchBean = batchBean;
        this.boxNo = boxNo;
        this.chooseCount = chooseCount;
        this.boxCount = boxCount;
    }

    public GoodsBean getGoodsBean() {
        return goodsBean;
    }

    public BatchBean getBatchBean() {
        return batchBean;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public double getChooseCount() {
        return chooseCount;
    }

    public void setChooseCount(double chooseCount) {
        this.chooseCount = chooseCount;
    }

    public double getBoxCount() {
        return boxCount;
    }
}
