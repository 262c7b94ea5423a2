/*
 * Carries a context string and an int copies count that reads 0 when unset; nothing here rejects
 * zero or negative counts.
 */
package df.jky.pda.common.bean;

public class PrintServiceBean {
    private String context;
    private int copies;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getCopies() {
        return copies;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }
}
