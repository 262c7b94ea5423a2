/*
 * Holds the serial-number barcode slicing settings: an on/off switch, slice mode, slice character,
 * start, end and a regular expression. The field names spell the same strings as several
 * SliceConfigKey constants, so renaming a field breaks that match. The getters and setters add no
 * validation.
 */
package df.jky.pda.common.bean;

public class SnInterceptSetBean {
    /**
     * Only the switch is a boolean. Start and end are kept as Strings, so turning them into
     * positions is left to the code that reads them.
     */
    private boolean Cfg_StockProc_SnGood_bBarcodeSlice;
    private String Cfg_StockProc_SnGood_SliceBy;
    private String Cfg_StockProc_SnGood_SliceChar;
    private String Cfg_StockProc_SnGood_SliceStart;
    private String Cfg_StockProc_SnGood_SliceEnd;
    private String Cfg_StockProc_SnGood_RegularExpress;//截取表达式

    public boolean isCfg_StockProc_SnGood_bBarcodeSlice() {
        return Cfg_StockProc_SnGood_bBarcodeSlice;
    }

    /**
     * The field is assigned without "this." because the parameter name differs from the field name
     * only in the case of its first letter.
     */
    public void setCfg_StockProc_SnGood_bBarcodeSlice(boolean cfg_StockProc_SnGood_bBarcodeSlice) {
        Cfg_StockProc_SnGood_bBarcodeSlice = cfg_StockProc_SnGood_bBarcodeSlice;
    }

    public String getCfg_StockProc_SnGood_SliceBy() {
        return Cfg_StockProc_SnGood_SliceBy;
    }

    public void setCfg_StockProc_SnGood_SliceBy(String cfg_StockProc_SnGood_SliceBy) {
        Cfg_StockProc_SnGood_SliceBy = cfg_StockProc_SnGood_SliceBy;
    }

    public String getCfg_StockProc_SnGood_SliceChar() {
        return Cfg_StockProc_SnGood_SliceChar;
    }

    public void setCfg_StockProc_SnGood_SliceChar(String cfg_StockProc_SnGood_SliceChar) {
        Cfg_StockProc_SnGood_SliceChar = cfg_StockProc_SnGood_SliceChar;
    }

    public String getCfg_StockProc_SnGood_SliceStart() {
        return Cfg_StockProc_SnGood_SliceStart;
    }

    public void setCfg_StockProc_SnGood_SliceStart(String cfg_StockProc_SnGood_SliceStart) {
        Cfg_StockProc_SnGood_SliceStart = cfg_StockProc_SnGood_SliceStart;
    }

    public String getCfg_StockProc_SnGood_SliceEnd() {
        return Cfg_StockProc_SnGood_SliceEnd;
    }

    public void setCfg_StockProc_SnGood_SliceEnd(String cfg_StockProc_SnGood_SliceEnd) {
        Cfg_StockProc_SnGood_SliceEnd = cfg_StockProc_SnGood_SliceEnd;
    }

    public String getCfg_StockProc_SnGood_RegularExpress() {
        return Cfg_StockProc_SnGood_RegularExpress;
    }

    public void setCfg_StockProc_SnGood_RegularExpress(String cfg_StockProc_SnGood_RegularExpress) {
        Cfg_StockProc_SnGood_RegularExpress = cfg_StockProc_SnGood_RegularExpress;
    }
}
