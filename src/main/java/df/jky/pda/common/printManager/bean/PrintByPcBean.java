/*
 * Print job sent to the PC print service, serialized whole to JSON through GsonUtil in
 * PrintByPcManager. Gson by default uses field names as keys, so print_param and copiesinfor reach
 * the service under those names. className picks which throttle PrintByPcManager applies.
 * print_param nests a PrintContext that holds a list of per-item Context entries.
 */
package df.jky.pda.common.printManager.bean;

import java.util.List;

public class PrintByPcBean {
    // 打印类型, 如 post、invoice
    private String className;
    /**
     * Also passed to PrintModel separately from the JSON.
     */
    private String billNos;
    // 单据Id
    private String billIds;
    /**
     * Overwritten by PrintByPcManager with the cached device's sn before each send, so callers
     * need not set it.
     */
    private String sn;
    private String billType;
    private String goodCount;
    private PrintContext print_param;
    private String copiesinfor;
    private String taskId;
    private String isFit;


    public PrintContext getPrint_param() {
        return print_param;
    }

    public void setPrint_param(PrintContext print_param) {
        this.print_param = print_param;
    }

    public String getBillIds() {
        return billIds;
    }

    public void setBillIds(String billIds) {
        this.billIds = billIds;
    }

    public String getBillNos() {
        return billNos;
    }

    public void setBillNos(String billNos) {
        this.billNos = billNos;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getCopiesinfor() {
        return copiesinfor;
    }

    public void setCopiesinfor(String copiesinfor) {
        this.copiesinfor = copiesinfor;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(String goodCount) {
        this.goodCount = goodCount;
    }

    public String getIsFit() {
        return isFit;
    }

    public void setIsFit(String isFit) {
        this.isFit = isFit;
    }

    /**
     * One item to print. printCount and uploadAttachments are ints and read 0 when unset, while
     * the String fields read null.
     */
    public static class Context {
        private String skuId;
        private String positionsId;
        private String batchNo;
        private String snNo;
        private int printCount;
        private int uploadAttachments;

        public int getUploadAttachments() {
            return uploadAttachments;
        }

        public void setUploadAttachments(int uploadAttachments) {
            this.uploadAttachments = uploadAttachments;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getPositionsId() {
            return positionsId;
        }

        public void setPositionsId(String positionsId) {
            this.positionsId = positionsId;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public String getSnNo() {
            return snNo;
        }

        public void setSnNo(String snNo) {
            this.snNo = snNo;
        }

        public int getPrintCount() {
            return printCount;
        }

        public void setPrintCount(int printCount) {
            this.printCount = printCount;
        }
    }

    /**
     * Wrapper that nests the item list under a context key inside print_param.
     */
    public static class PrintContext {
        private List<Context> context;

        public List<Context> getContext() {
            return context;
        }

        public void setContext(List<Context> context) {
            this.context = context;
        }
    }
}
