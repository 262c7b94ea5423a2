/*
 * Holds one detail row of a count submission: row number, position, SKU, counted amount,
 * difference amount and batch number. The no-argument constructor leaves the numbers at zero and
 * the strings null, while the six-argument one sets every field. The accessors read and write the
 * fields directly with no validation.
 */
package df.jky.pda.common.bean.inventory;

public class StockPdDetailBean {
    public StockPdDetailBean() {
    }

    /**
     * Nothing is derived here: diffAmount is stored as passed and is not computed from pdAmount,
     * so the caller has to work out the difference. Row numbers are not checked for duplicates or
     * order.
     */
    public StockPdDetailBean(int rowNo, String positionsId, String skuId, double pdAmount, double diffAmount, String batchNo) {
        this.rowNo = rowNo;
        this.positionsId = positionsId;
        this.skuId = skuId;
        this.pdAmount = pdAmount;
        this.diffAmount = diffAmount;
        this.batchNo = batchNo;
    }

    /// <summary>
    /// 序号
    ///</summary>
    private int rowNo;
    /// <summary>
    /// 储位ID
    ///</summary>
    private String positionsId;
    /// <summary>
    /// 商品skuID
    ///</summary>
    private String skuId;
    /// <summary>
    /// 盘库存量
    ///</summary>
    private double pdAmount;
    /// <summary>
    /// 差异数量
    ///</summary>
    private double diffAmount;
    /// <summary>
    /// 批次号
    ///</summary>
    private String batchNo;

    public int getRowNo() {
        return rowNo;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public double getPdAmount() {
        return pdAmount;
    }

    public void setPdAmount(double pdAmount) {
        this.pdAmount = pdAmount;
    }

    public double getDiffAmount() {
        return diffAmount;
    }

    public void setDiffAmount(double diffAmount) {
        this.diffAmount = diffAmount;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }
}
