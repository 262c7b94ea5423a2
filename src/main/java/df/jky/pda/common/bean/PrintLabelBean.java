/*
 * Mutable label print record: label content, print code, count and type, a choose flag, an int
 * start and end range, a function name, and ids for the order, the position and the record itself.
 */
package df.jky.pda.common.bean;

public class PrintLabelBean {
    private boolean choose;
    /**
     * endNumber and startNumber are ints reading 0 when unset; nothing here checks that start does
     * not exceed end.
     */
    private int endNumber;
    private String functionName;
    private String id;
    private String labelContent;
    private String orderNo;
    private String positionsId;
    private String printCode;
    /**
     * printCount and printType are ints, so an unset count reads 0 rather than null, and negative
     * values are stored as given.
     */
    private int printCount;
    private int printType;
    private int startNumber;

    public PrintLabelBean() {
    }

    /**
     * Fills choose, labelContent, printCount, printType and printCode; endNumber, startNumber,
     * functionName, id, orderNo and positionsId keep their defaults of 0 or null. printType is an
     * int here, while PrintUpdateBean keeps its printType as a String, so values passing between
     * them need converting.
     */
    public PrintLabelBean(boolean choose, String labelContent, int printCount, int printType, String printCode) {
        this.choose = choose;
        this.labelContent = labelContent;
        this.printCount = printCount;
        this.printType = printType;
        this.printCode = printCode;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabelContent() {
        return labelContent;
    }

    public void setLabelContent(String labelContent) {
        this.labelContent = labelContent;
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

    public String getPrintCode() {
        return printCode;
    }

    public void setPrintCode(String printCode) {
        this.printCode = printCode;
    }

    public int getPrintCount() {
        return printCount;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public int getPrintType() {
        return printType;
    }

    public void setPrintType(int printType) {
        this.printType = printType;
    }

    public int getStartNumber() {
        return startNumber;
    }

    public void setStartNumber(int startNumber) {
        this.startNumber = startNumber;
    }
}
