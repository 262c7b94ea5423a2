/*
 * Holds one boolean switch and a list of exception-option settings. The boolean defaults to false.
 * The list stays null until set, and the same reference is stored and returned.
 */
package df.jky.pda.common.bean;

import java.util.List;

public class InOrderInterceptSetBean {
    private boolean barcodeSlice;
    private List<InOrderInterceptExceptOptionSetBean> exceptOptions;

    public boolean isBarcodeSlice() {
        return barcodeSlice;
    }

    public void setBarcodeSlice(boolean barcodeSlice) {
        this.barcodeSlice = barcodeSlice;
    }

    public List<InOrderInterceptExceptOptionSetBean> getExceptOptions() {
        return exceptOptions;
    }

    public void setExceptOptions(List<InOrderInterceptExceptOptionSetBean> exceptOptions) {
        this.exceptOptions = exceptOptions;
    }
}
