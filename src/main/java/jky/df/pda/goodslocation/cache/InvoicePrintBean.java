/*
 * Plain settings bean for invoice and report printing: print mode, printer switch, timing, order
 * type, function code, copy-count rules, and the invoice-display and voice flags. It has no logic
 * of its own. InvoicePrintBeanCache turns it into JSON and supplies the string defaults, so fields
 * that start null here are filled only when the bean comes through that cache.
 */
package jky.df.pda.goodslocation.cache;

public class InvoicePrintBean {

    /**
     * 报表打印自动/手动
     */
    private String printMode;

    /**
     * 打印机开关
     */
    private boolean printEnable;

    /**
     * 打印时机
     */
    private String printOpportunity;

    /**
     * 打印单据的类型
     */
    private String printOrderType;

    /**
     * 打印功能码
     */
    private String printFunctionCode;

    /**
     * Flag with no description, read through isIsfit and written through setIsfit. Neither this
     * bean nor its cache sets it, so it stays false unless a caller or the stored JSON changes it.
     */
    private boolean isfit;
    /**
     * 打印份数类型
     */
    private String printCountType;

    /**
     * 自定义打印份数
     */
    private String customizePrintCount;

    /**
     * 是否显示发票信息
     */
    private boolean isShowInvoiceInfo;

    /**
     * 语音播报
     */
    private boolean isVoiceBroadcast;


    /**
     * Stored as display text rather than a constant. A default bean from the cache carries "自动打印",
     * so any comparison must match that exact text.
     */
    public String getPrintMode() {
        return printMode;
    }

    public void setPrintMode(String printMode) {
        this.printMode = printMode;
    }

    public boolean isPrintEnable() {
        return printEnable;
    }

    public void setPrintEnable(boolean printEnable) {
        this.printEnable = printEnable;
    }

    /**
     * Null on a bare new bean; the cache's default bean sets "查看发货单" instead.
     */
    public String getPrintOpportunity() {
        return printOpportunity;
    }

    public void setPrintOpportunity(String printOpportunity) {
        this.printOpportunity = printOpportunity;
    }

    /**
     * Null on a bare new bean; the cache's default bean sets "仅物流单".
     */
    public String getPrintOrderType() {
        return printOrderType;
    }

    public void setPrintOrderType(String printOrderType) {
        this.printOrderType = printOrderType;
    }

    public String getPrintFunctionCode() {
        return printFunctionCode;
    }

    public void setPrintFunctionCode(String printFunctionCode) {
        this.printFunctionCode = printFunctionCode;
    }

    public boolean isIsfit() {
        return isfit;
    }

    public void setIsfit(boolean isfit) {
        this.isfit = isfit;
    }

    /**
     * Null on a bare new bean. InvoicePrintBeanCache.getPrint replaces an empty value with "货品数量"
     * on both of its paths, so beans obtained through the cache never have it empty.
     */
    public String getPrintCountType() {
        return printCountType;
    }

    public void setPrintCountType(String printCountType) {
        this.printCountType = printCountType;
    }

    /**
     * Kept as text, so a typed copy count is neither checked nor parsed here. Callers must convert
     * it and handle empty or non-numeric input.
     */
    public String getCustomizePrintCount() {
        return customizePrintCount;
    }

    public void setCustomizePrintCount(String customizePrintCount) {
        this.customizePrintCount = customizePrintCount;
    }

    public boolean isShowInvoiceInfo() {
        return isShowInvoiceInfo;
    }

    public void setShowInvoiceInfo(boolean showInvoiceInfo) {
        isShowInvoiceInfo = showInvoiceInfo;
    }

    public boolean isVoiceBroadcast() {
        return isVoiceBroadcast;
    }

    public void setVoiceBroadcast(boolean voiceBroadcast) {
        isVoiceBroadcast = voiceBroadcast;
    }
}
