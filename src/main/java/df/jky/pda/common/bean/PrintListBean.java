/*
 * Pairs the total print count with the print details, and both are stored as strings.
 */
package df.jky.pda.common.bean;

public class PrintListBean {

    //总得打印数量
    private String printListCount;

    /**
     * The details are held as one String, not as a collection, so any splitting happens where the
     * value is read.
     */
    private String printDetailsList;


    /**
     * This is the only constructor, so every instance is created with both values passed in.
     * Either value can still be null if null is passed.
     */
    public PrintListBean(String printListCount, String printDetailsList) {
        this.printListCount = printListCount;
        this.printDetailsList = printDetailsList;
    }

    public String getPrintListCount() {
        return printListCount;
    }

    public void setPrintListCount(String printListCount) {
        this.printListCount = printListCount;
    }

    public String getPrintDetailsList() {
        return printDetailsList;
    }

    public void setPrintDetailsList(String printDetailsList) {
        this.printDetailsList = printDetailsList;
    }
}
