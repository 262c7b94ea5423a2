/*
 * Records one print job's goods number, SKU name, print count and document number. The
 * four-argument constructor fills every field. The empty constructor leaves the strings null and
 * printCount zero, and the setters change fields one at a time.
 */
package df.jky.pda.common.bean.print;

public class PrintLogBean {
    private String goodsNo;
    private String skuName;
    /**
     * Stored as given; nothing here rejects a zero or negative count.
     */
    private int printCount;
    private String documentNo;

    public PrintLogBean(String goodsNo, String skuName, int printCount, String documentNo) {
        this.goodsNo = goodsNo;
        this.skuName = skuName;
        this.printCount = printCount;
        this.documentNo = documentNo;
    }

    public PrintLogBean() {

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

    public int getPrintCount() {
        return printCount;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }
}
