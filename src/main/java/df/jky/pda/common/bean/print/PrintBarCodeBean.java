/*
 * Holds SKU and goods identity, batch, order, position, a numbered start-to-end range and a print
 * count. It can be built empty for field-by-field filling, or with SKU id, associated barcode and
 * batch number in one call while every other field keeps its default. Nothing is validated or
 * derived.
 */
package df.jky.pda.common.bean.print;

public class PrintBarCodeBean {
    private String batchNo;
    /**
     * endNumber and startNumber are separate ints defaulting to 0, and nothing checks that start
     * does not exceed end; a caller wanting the range 1 to 10 must set both, while leaving both
     * unset gives 0 to 0.
     */
    private int endNumber;
    private String functionName;
    private String functionPrintType;
    /**
     * Kept as a String rather than a number, so any parsing, and its failure on non-numeric text,
     * happens outside this bean.
     */
    private String goodCount;
    private String goodsNo;
    private String id;
    /**
     * An int defaulting to 0; the bean attaches no meaning to particular values.
     */
    private int isFit;
    private String orderId;
    private String orderNo;
    private String positionsId;
    /**
     * Stored separately from positionsId, and no setter keeps the two in step.
     */
    private String positionsIdByBlueTooth;
    private String positionsName;
    /**
     * Defaults to 0, and no lower bound is enforced.
     */
    private int printCount;
    private String skuAssBarcode;
    private String skuId;
    private String skuName;
    private int startNumber;

    /**
     * Leaves every field at its default: null for strings and 0 for ints.
     */
    public PrintBarCodeBean() {
    }

    /**
     * Sets only these three fields. Because all three are Strings, swapping the skuId,
     * skuAssBarcode and batchNo arguments still compiles without error.
     */
    public PrintBarCodeBean(String skuId, String skuAssBarcode, String batchNo) {
        this.skuId = skuId;
        this.skuAssBarcode = skuAssBarcode;
        this.batchNo = batchNo;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public int getEndNumber() {
        return endNumber;
    }

    public void setEndNumber(int endNumber) {
        this.endNumber = endNumber;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getFunctionPrintType() {
        return functionPrintType;
    }

    public void setFunctionPrintType(String functionPrintType) {
        this.functionPrintType = functionPrintType;
    }

    public String getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(String goodCount) {
        this.goodCount = goodCount;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsFit() {
        return isFit;
    }

    public void setIsFit(int isFit) {
        this.isFit = isFit;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getPositionsIdByBlueTooth() {
        return positionsIdByBlueTooth;
    }

    public void setPositionsIdByBlueTooth(String positionsIdByBlueTooth) {
        this.positionsIdByBlueTooth = positionsIdByBlueTooth;
    }

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

    public int getPrintCount() {
        return printCount;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public String getSkuAssBarcode() {
        return skuAssBarcode;
    }

    public void setSkuAssBarcode(String skuAssBarcode) {
        this.skuAssBarcode = skuAssBarcode;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public int getStartNumber() {
        return startNumber;
    }

    public void setStartNumber(int startNumber) {
        this.startNumber = startNumber;
    }
}
