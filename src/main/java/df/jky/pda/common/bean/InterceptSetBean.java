/*
 * Carries six configuration values, one boolean switch and five strings, with plain getters and
 * setters and no logic; the strings are stored as given, so any parsing or validation of them is
 * left to the code that reads this object.
 */
package df.jky.pda.common.bean;

public class InterceptSetBean {
    /**
     * Starts false and the other fields start null, so a bean that was never filled in has the
     * switch off and no string values.
     */
    private boolean Cfg_StockProc_Good_bBarcodeSlice;
    private String Cfg_StockProc_Good_SliceBy;
    private String Cfg_StockProc_Good_SliceChar;
    private String Cfg_StockProc_Good_SliceStart;
    private String Cfg_StockProc_Good_SliceEnd;
    private String Cfg_StockProc_Good_RemoveLast;

    public boolean isCfg_StockProc_Good_bBarcodeSlice() {
        return Cfg_StockProc_Good_bBarcodeSlice;
    }

    /**
     * Setter parameters use the lower-case form of each field name and assign the field without a
     * this prefix, which works because the names differ by case.
     */
    public void setCfg_StockProc_Good_bBarcodeSlice(boolean cfg_StockProc_Good_bBarcodeSlice) {
        Cfg_StockProc_Good_bBarcodeSlice = cfg_StockProc_Good_bBarcodeSlice;
    }

    public String getCfg_StockProc_Good_SliceBy() {
        return Cfg_StockProc_Good_SliceBy;
    }

    public void setCfg_StockProc_Good_SliceBy(String cfg_StockProc_Good_SliceBy) {
        Cfg_StockProc_Good_SliceBy = cfg_StockProc_Good_SliceBy;
    }

    public String getCfg_StockProc_Good_SliceChar() {
        return Cfg_StockProc_Good_SliceChar;
    }

    public void setCfg_StockProc_Good_SliceChar(String cfg_StockProc_Good_SliceChar) {
        Cfg_StockProc_Good_SliceChar = cfg_StockProc_Good_SliceChar;
    }

    public String getCfg_StockProc_Good_SliceStart() {
        return Cfg_StockProc_Good_SliceStart;
    }

    public void setCfg_StockProc_Good_SliceStart(String cfg_StockProc_Good_SliceStart) {
        Cfg_StockProc_Good_SliceStart = cfg_StockProc_Good_SliceStart;
    }

    public String getCfg_StockProc_Good_SliceEnd() {
        return Cfg_StockProc_Good_SliceEnd;
    }

    public void setCfg_StockProc_Good_SliceEnd(String cfg_StockProc_Good_SliceEnd) {
        Cfg_StockProc_Good_SliceEnd = cfg_StockProc_Good_SliceEnd;
    }

    public String getCfg_StockProc_Good_RemoveLast() {
        return Cfg_StockProc_Good_RemoveLast;
    }

    public void setCfg_StockProc_Good_RemoveLast(String cfg_StockProc_Good_RemoveLast) {
        Cfg_StockProc_Good_RemoveLast = cfg_StockProc_Good_RemoveLast;
    }
}
