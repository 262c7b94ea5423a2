/*
 * Names the configuration keys that control barcode slicing for goods, order and serial-number
 * scans, including a regular-expression key and two RecOrder keys. sliceKeys gathers all nineteen
 * constants into one list for callers that need to request or iterate over the whole set.
 */
package df.jky.pda.common.bean;

import java.util.ArrayList;
import java.util.List;

public class SliceConfigKey {
    /**
     * The goods group has six keys: an on/off switch, slice mode, slice character, start, end, and
     * a remove-last option that the other groups lack.
     */
    public static final String CFG_STOCK_PROC_GOOD_B_BARCODE_SLICE = "Cfg_StockProc_Good_bBarcodeSlice";
    public static final String CFG_STOCK_PROC_GOOD_SLICE_BY = "Cfg_StockProc_Good_SliceBy";
    public static final String CFG_STOCK_PROC_GOOD_SLICE_CHAR = "Cfg_StockProc_Good_SliceChar";
    public static final String CFG_STOCK_PROC_GOOD_SLICE_START = "Cfg_StockProc_Good_SliceStart";
    public static final String CFG_STOCK_PROC_GOOD_SLICE_END = "Cfg_StockProc_Good_SliceEnd";
    public static final String CFG_STOCK_PROC_GOOD_REMOVE_LAST = "Cfg_StockProc_Good_RemoveLast";

    /**
     * The order group has the same keys as the goods group, except that it has no remove-last key.
     */
    public static final String CFG_STOCK_PROC_ORDER_B_BARCODE_SLICE = "Cfg_StockProc_Order_bBarcodeSlice";
    public static final String CFG_STOCK_PROC_ORDER_SLICE_BY = "Cfg_StockProc_Order_SliceBy";
    public static final String CFG_STOCK_PROC_ORDER_SLICE_CHAR = "Cfg_StockProc_Order_SliceChar";
    public static final String CFG_STOCK_PROC_ORDER_SLICE_START = "Cfg_StockProc_Order_SliceStart";
    public static final String CFG_STOCK_PROC_ORDER_SLICE_END = "Cfg_StockProc_Order_SliceEnd";

    /**
     * The serial-number group starts with a SnNoSlice key, where the goods and order groups use a
     * bBarcodeSlice key.
     */
    public static final String CFG_STOCK_PROC_SN_GOOD_SN_NO_SLICE = "Cfg_StockProc_SnGood_SnNoSlice";
    public static final String CFG_STOCK_PROC_SN_GOOD_SLICE_BY = "Cfg_StockProc_SnGood_SliceBy";
    public static final String CFG_STOCK_PROC_SN_GOOD_SLICE_CHAR = "Cfg_StockProc_SnGood_SliceChar";
    public static final String CFG_STOCK_PROC_SN_GOOD_SLICE_START = "Cfg_StockProc_SnGood_SliceStart";
    public static final String CFG_STOCK_PROC_SN_GOOD_SLICE_END = "Cfg_StockProc_SnGood_SliceEnd";

    public static final String CFG_STOCKPROC_SNGOOD_REGULAREXPRESS = "Cfg_StockProc_SnGood_RegularExpress";//截取表达式

    public static final String CFG_STOCKPROC_RECORDER_EXCEPT_OPTIONS = "Cfg_StockProc_RecOrder_Except_Options";
    public static final String CFG_STOCKPROC_RECORDER_BBARCODESLICE = "Cfg_StockProc_RecOrder_bBarcodeSlice";           //扫码截取处理


    /**
     * Builds a new ArrayList on each call, so callers may change the result without affecting
     * later calls. It lists all nineteen constants in groups: goods (6), order (5), serial (5),
     * then the regex, RecOrder slice and RecOrder except-options keys. The last two come in the
     * reverse of their declaration order. A new key constant is left out unless it is also added
     * here.
     */
    public static List<String> sliceKeys() {
        List<String> keys = new ArrayList<>();
        keys.add(CFG_STOCK_PROC_GOOD_B_BARCODE_SLICE);
        keys.add(CFG_STOCK_PROC_GOOD_SLICE_BY);
        keys.add(CFG_STOCK_PROC_GOOD_SLICE_CHAR);
        keys.add(CFG_STOCK_PROC_GOOD_SLICE_START);
        keys.add(CFG_STOCK_PROC_GOOD_SLICE_END);
        keys.add(CFG_STOCK_PROC_GOOD_REMOVE_LAST);
        keys.add(CFG_STOCK_PROC_ORDER_B_BARCODE_SLICE);
        keys.add(CFG_STOCK_PROC_ORDER_SLICE_BY);
        keys.add(CFG_STOCK_PROC_ORDER_SLICE_CHAR);
        keys.add(CFG_STOCK_PROC_ORDER_SLICE_START);
        keys.add(CFG_STOCK_PROC_ORDER_SLICE_END);
        keys.add(CFG_STOCK_PROC_SN_GOOD_SN_NO_SLICE);
        keys.add(CFG_STOCK_PROC_SN_GOOD_SLICE_BY);
        keys.add(CFG_STOCK_PROC_SN_GOOD_SLICE_CHAR);
        keys.add(CFG_STOCK_PROC_SN_GOOD_SLICE_START);
        keys.add(CFG_STOCK_PROC_SN_GOOD_SLICE_END);

        keys.add(CFG_STOCKPROC_SNGOOD_REGULAREXPRESS);
        keys.add(CFG_STOCKPROC_RECORDER_BBARCODESLICE);
        keys.add(CFG_STOCKPROC_RECORDER_EXCEPT_OPTIONS);
        return keys;
    }
}
