/*
 * Describes one order to be printed: the order and shop, the carrier and tracking number, and the
 * pack, wave and bill numbers, plus a password-check switch and an attachment-upload marker. There
 * are three constructors: an empty one, a full print request and a short attachment form. Any
 * field a constructor does not take keeps its default of null, false or 0.
 */
package df.jky.pda.common.bean;

/**
 * 打印外单bean
 */
public class PrintOrderBean {

    private String orderId;
    private String shopId;
    private String logisticId;
    private String logisticNo;
    private String packId;
    private String printOrderType;
    private String orderType;
    private String waveId;
    private String billNo;
    private String logisticName;
    private String interfaceId;
    /**
     * No constructor assigns this switch, so only setCheckPwd changes it.
     */
    private boolean isCheckPwd;//默认false
    /**
     * The empty and nine-argument constructors leave this marker at 0.
     */
    private int uploadAttachments;//上传图片标记,1:需要上传
    public PrintOrderBean() {

    }

    /**
     * All nine parameters are Strings, so passing them in the wrong order still compiles.
     * logisticName, interfaceId, isCheckPwd and uploadAttachments are not set here.
     */
    public PrintOrderBean(String orderId, String shopId, String logisticId, String logisticNo, String packId, String printOrderType, String orderType, String waveId, String billNo) {
        this.orderId = orderId;
        this.shopId = shopId;
        this.logisticId = logisticId;
        this.logisticNo = logisticNo;
        this.packId = packId;
        this.printOrderType = printOrderType;
        this.orderType = orderType;
        this.waveId = waveId;
        this.billNo = billNo;
    }

    /**
     * Sets only the order ID, bill number and upload marker, so the shop, logistics, pack and wave
     * fields stay null in instances built this way.
     */
    public PrintOrderBean(String orderId, String billNo, int uploadAttachments) {
        this.orderId = orderId;
        this.billNo = billNo;
        this.uploadAttachments = uploadAttachments;
    }

    public String getWaveId() {
        return waveId;
    }

    public void setWaveId(String waveId) {
        this.waveId = waveId;
    }

    public String getLogisticNo() {
        return logisticNo;
    }

    public void setLogisticNo(String logisticNo) {
        this.logisticNo = logisticNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getLogisticId() {
        return logisticId;
    }

    public void setLogisticId(String logisticId) {
        this.logisticId = logisticId;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getPrintOrderType() {
        return printOrderType;
    }

    public void setPrintOrderType(String printOrderType) {
        this.printOrderType = printOrderType;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * The accessor pair follows the JavaBeans boolean pattern, so the property appears as
     * "checkPwd" while the field is named isCheckPwd.
     */
    public boolean isCheckPwd() {
        return isCheckPwd;
    }

    public void setCheckPwd(boolean checkPwd) {
        isCheckPwd = checkPwd;
    }

    public String getLogisticName() {
        return logisticName;
    }

    public void setLogisticName(String logisticName) {
        this.logisticName = logisticName;
    }

    public String getInterfaceId() {
        return interfaceId;
    }

    public void setInterfaceId(String interfaceId) {
        this.interfaceId = interfaceId;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public int getUploadAttachments() {
        return uploadAttachments;
    }

    public void setUploadAttachments(int uploadAttachments) {
        this.uploadAttachments = uploadAttachments;
    }
}
