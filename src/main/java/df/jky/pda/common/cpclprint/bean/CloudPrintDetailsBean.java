/*
 * Holds a list of print entries, each carrying command text, an encoding name, an int status and a
 * message; the classes only store and return these values and check none of them.
 */
package df.jky.pda.common.cpclprint.bean;

import java.util.List;

public class CloudPrintDetailsBean {
    /**
     * Null until setPrintData is called; the getter returns this same list reference, so changes
     * made through it are seen by every holder of this bean.
     */
    private List<CloudPrintDetailsBean.PrintDataBean> printData;

    public List<CloudPrintDetailsBean.PrintDataBean> getPrintData() {
        return printData;
    }

    public void setPrintData(List<CloudPrintDetailsBean.PrintDataBean> printData) {
        this.printData = printData;
    }

    public static class PrintDataBean {
        private String cmdContent;
        private String cmdEncoding;
        /**
         * Stored as an int rather than a boolean and defaults to 0 when never set; the class gives
         * no meaning to any value.
         */
        private int isSuccess;
        private String message;

        public String getCmdContent() {
            return cmdContent;
        }

        public void setCmdContent(String cmdContent) {
            this.cmdContent = cmdContent;
        }

        public String getCmdEncoding() {
            return cmdEncoding;
        }

        public void setCmdEncoding(String cmdEncoding) {
            this.cmdEncoding = cmdEncoding;
        }

        public int getIsSuccess() {
            return isSuccess;
        }

        public void setIsSuccess(int isSuccess) {
            this.isSuccess = isSuccess;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
