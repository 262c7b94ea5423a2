/*
 * Turns scanned barcodes, SN barcodes, order numbers and inbound order numbers into their useful
 * part, using slicing rules held in InterceptBarcodeCache. updateSliceConfig must run first: it
 * turns a flat list of config key/value pairs into four rule beans and stores them in that cache.
 * The public intercept methods then read the matching bean and pass the text to one shared set of
 * cutters: before a character, after a character, by 1-based position range, drop the last N
 * characters, or keep the first regex match. Inbound order numbers also pick a rule by logistics
 * id before falling back to generic rules.
 */
package df.jky.pda.common.util;

import android.text.TextUtils;

import df.jky.pda.common.bean.InOrderInterceptExceptOptionSetBean;
import df.jky.pda.common.bean.InOrderInterceptSetBean;
import df.jky.pda.common.bean.InterceptSetBean;
import df.jky.pda.common.bean.SnInterceptSetBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.InterceptBarcodeCache;
import df.jky.pda.router.bean.ConfigBean;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 对条码的拦截处理
 */
public class InterceptUtil {
    /**
     * Mode identifiers; each is compared against a configured SliceBy or ConditionId value, and
     * any value matching none of them falls through to position-range slicing.
     */
    private static final String BEFORE = "Before"; //指定字符(前)
    private static final String AFTER = "After"; //指定字符(后)
    private static final String LAST = "Last"; //删除最后几位字符
    private static final String REGULAR = "Regular"; //正则表达式

    /**
     * 条码拦截
     *
     * @param barcode 条码
     */
    public static String interceptBarcode(String barcode) {
        // Empty input gives "" rather than passing null or "" on to the cutters.
        if (TextUtils.isEmpty(barcode)) return "";
        InterceptSetBean barcodeSet = InterceptBarcodeCache.getInterceptBarcodeSet();
        return intercept(barcode, barcodeSet);
    }

    /**
     * sn条码拦截
     *
     * @param barcode 条码
     */
    public static String interceptSnBarcode(String barcode) {
        if (TextUtils.isEmpty(barcode)) return "";
        SnInterceptSetBean barcodeSet = InterceptBarcodeCache.getInterceptSnBarcodeSet();
        return snIntercept(barcode, barcodeSet);
    }

    /**
     * 订单号拦截
     *
     * @param orderNo 订单号
     */
    public static String interceptOrder(String orderNo) {
        if (TextUtils.isEmpty(orderNo)) return "";
        InterceptSetBean orderSet = InterceptBarcodeCache.getOrderNoBarcodeSet();
        return intercept(orderNo, orderSet);
    }

    /**
     * 入库单号截断
     *
     * @param logisticIdTag 物流信息
     * @param inOrderNo     入库单号
     * @return 拦截后字符串
     */
    public static String interceptInOrder(final Object logisticIdTag, final String inOrderNo) {
        // Logistics-specific rules are tried before generic ones; the first rule that applies
        // decides the result.
        if (TextUtils.isEmpty(inOrderNo)) return "";
        InOrderInterceptSetBean inOrderSet = InterceptBarcodeCache.getInOrderNoBarcodeSet();
        if (!inOrderSet.isBarcodeSlice()) return inOrderNo;
        String logisticId = null;
        // Only a String tag is used as a logistics id; any other object is treated as no id and
        // only generic rules apply.
        if (logisticIdTag instanceof String) {
            logisticId = (String) logisticIdTag;
        }

        final List<InOrderInterceptExceptOptionSetBean> exceptOptionList = inOrderSet.getExceptOptions();
        // With slicing on but no exception options configured, the number is returned as scanned.
        if (exceptOptionList == null || exceptOptionList.size() <= 0) return inOrderNo;
        if (!TextUtils.isEmpty(logisticId)) {
            for (InOrderInterceptExceptOptionSetBean optionSetBean : exceptOptionList) {
                if (optionSetBean.getLogisticId() == null) continue;
                // Matching uses contains on the option's id text, so one option can list several
                // logistics ids; "12" also matches an option holding "123".
                if (optionSetBean.getLogisticId().contains(logisticId)) {
                    // Once an option matches, its rule is final: if the slice character is absent
                    // or the range is missing, the number comes back unchanged and later options
                    // are not tried.
                    if (BEFORE.equals(optionSetBean.getConditionId())) {
                        return interceptBefore(optionSetBean.getSliceChar(), inOrderNo);
                    } else if (AFTER.equals(optionSetBean.getConditionId())) {
                        return interceptAfter(optionSetBean.getSliceChar(), inOrderNo);
                    } else if (!TextUtils.isEmpty(optionSetBean.getSliceStart())
                            && !TextUtils.isEmpty(optionSetBean.getSliceEnd())) {
                        return interceptBetween(inOrderNo, optionSetBean.getSliceStart(), optionSetBean.getSliceEnd());
                    } else {
                        return inOrderNo;
                    }
                }
            }
        }
        for (InOrderInterceptExceptOptionSetBean optionSetBean : exceptOptionList) {
            // Options that carry a logistics id are skipped here; only generic options (empty id)
            // apply to every number.
            if (!TextUtils.isEmpty(optionSetBean.getLogisticId())) continue;
            if (BEFORE.equals(optionSetBean.getConditionId())) {
                // Before/After rules only fire when the number contains the slice character, so a
                // non-matching rule lets the loop try the next option.
                if (inOrderNo.contains(optionSetBean.getSliceChar())) {
                    return interceptBefore(optionSetBean.getSliceChar(), inOrderNo);
                }
            } else if (AFTER.equals(optionSetBean.getConditionId())) {
                if (inOrderNo.contains(optionSetBean.getSliceChar())) {
                    return interceptAfter(optionSetBean.getSliceChar(), inOrderNo);
                }
            } else if (!TextUtils.isEmpty(optionSetBean.getSliceStart())
                    && !TextUtils.isEmpty(optionSetBean.getSliceEnd())) {
                int start = NumberUtil.parseInt(optionSetBean.getSliceStart(), -1);
                int end = NumberUtil.parseInt(optionSetBean.getSliceEnd(), -1);
                // A range rule is used only when both bounds parse to non-negative numbers and end
                // > start; for example "3"/"3" or "a"/"5" is skipped and the next option is tried.
                if (start >= 0 && end >= 0 && (end > start)) {
                    return interceptBetween(inOrderNo, optionSetBean.getSliceStart(), optionSetBean.getSliceEnd());
                }
            }
        }
        // No option applied, so the number is kept as scanned.
        return inOrderNo;
    }

    /**
     * Applies one InterceptSetBean; it serves both goods barcodes and order numbers, since
     * updateSliceConfig stores order settings in the same Good-named fields.
     */
    private static String intercept(String barcode_, InterceptSetBean interceptSetBean) {
        String barcode = barcode_;
        String bySliceBy = interceptSetBean.getCfg_StockProc_Good_SliceBy();
        String bySliceChar = interceptSetBean.getCfg_StockProc_Good_SliceChar();
        String sliceStart = interceptSetBean.getCfg_StockProc_Good_SliceStart();
        String sliceEnd = interceptSetBean.getCfg_StockProc_Good_SliceEnd();
        String removeLast = interceptSetBean.getCfg_StockProc_Good_RemoveLast();
        // The enable flag is checked after reading the fields, so a disabled bean returns the
        // input untouched whatever mode it holds.
        if (!interceptSetBean.isCfg_StockProc_Good_bBarcodeSlice()) {
            return barcode;
        }
        if (BEFORE.equals(bySliceBy)) {
            return interceptBefore(bySliceChar, barcode);
        } else if (AFTER.equals(bySliceBy)) {
            return interceptAfter(bySliceChar, barcode);
        } else if (LAST.equals(bySliceBy)) {
            return removeLast(removeLast, barcode);
        } else {
            // Position mode needs both bounds; if either is empty the barcode is returned whole.
            if (TextUtils.isEmpty(sliceStart) || TextUtils.isEmpty(sliceEnd)) {
                return barcode;
            }
            return interceptBetween(barcode, sliceStart, sliceEnd);
        }
    }

    /**
     * Same dispatch as intercept, except that the slice character is upper-cased before use. The
     * barcode itself is not changed, so with char "x" only an upper-case "X" in the barcode is
     * found.
     */
    private static String interceptToUpperCase(String barcode, InterceptSetBean interceptSetBean) {
        String bySliceBy = interceptSetBean.getCfg_StockProc_Good_SliceBy();
        String bySliceChar = interceptSetBean.getCfg_StockProc_Good_SliceChar();
        if (bySliceChar != null) bySliceChar = bySliceChar.toUpperCase();
        String sliceStart = interceptSetBean.getCfg_StockProc_Good_SliceStart();
        String sliceEnd = interceptSetBean.getCfg_StockProc_Good_SliceEnd();
        String removeLast = interceptSetBean.getCfg_StockProc_Good_RemoveLast();
        if (!interceptSetBean.isCfg_StockProc_Good_bBarcodeSlice()) {
            return barcode;
        }
        if (BEFORE.equals(bySliceBy)) {
            return interceptBefore(bySliceChar, barcode);
        } else if (AFTER.equals(bySliceBy)) {
            return interceptAfter(bySliceChar, barcode);
        } else if (LAST.equals(bySliceBy)) {
            return removeLast(removeLast, barcode);
        } else {
            if (TextUtils.isEmpty(sliceStart) || TextUtils.isEmpty(sliceEnd)) {
                return barcode;
            }
            return interceptBetween(barcode, sliceStart, sliceEnd);
        }
    }

    //截取指定字符以前的字符串
    private static String interceptBefore(String character, String barcode) {
        int i = barcode.indexOf(character);
        // Cuts before the first occurrence: char "#" on "AB#CD#E" gives "AB"; if the character is
        // not found, the whole barcode is kept.
        return i != -1 ? barcode.substring(0, i) : barcode;
    }

    //截取指定字符以后的字符串
    private static String interceptAfter(String character, String barcode) {
        int i = barcode.indexOf(character);
        // Skips past the first occurrence, including a multi-character separator: "#" on "AB#CD#E"
        // gives "CD#E".
        return i != -1 ? barcode.substring(i + character.length()) : barcode;
    }

    //截取
    private static String interceptBetween(String barcode, String sliceStart, String sliceEnd) {
        int start = NumberUtil.parseInt(sliceStart);
        int end = NumberUtil.parseInt(sliceEnd);
        // Converting from 1-based; a start of 0 is left at 0, so "0" and "1" both begin at the
        // first character.
        if (start >= 1) {
            start = start - 1;
        }
        if (start < 0) {
            start = 0;
        }
        // A start past the end of the text returns the barcode unchanged rather than an empty
        // string.
        if (start >= barcode.length()) {
            return barcode;
        }
        // An inverted range keeps the whole barcode; an end beyond the length takes everything
        // from start, e.g. "ABC" with "2"/"9" gives "BC".
        if (end < start) {
            return barcode;
        } else if (end <= barcode.length()) {
            return barcode.substring(start, end);
        } else {
            return barcode.substring(start);
        }
    }

    //删除末尾指定位数的字符
    private static String removeLast(String removeLast, String barcode) {
        int last = NumberUtil.parseInt(removeLast);
        // Zero or negative counts, and counts longer than the barcode, leave it unchanged; a count
        // equal to the length yields "". Example: "3" on "ABCDEFGH" gives "ABCDE".
        if (last <= 0) {
            return barcode;
        }
        if (last > barcode.length()) {
            return barcode;
        }
        return barcode.substring(0, barcode.length() - last);
    }

    /**
     * 拦截条码指定字符以后
     *
     * @return true表示指定字符以后
     */
    public static boolean interceptByCharacterAfter() {
        InterceptSetBean barcodeSet = InterceptBarcodeCache.getInterceptBarcodeSet();
        String bySliceBy = barcodeSet.getCfg_StockProc_Good_SliceBy();
        String character = barcodeSet.getCfg_StockProc_Good_SliceChar();
        return barcodeSet.isCfg_StockProc_Good_bBarcodeSlice()
                && AFTER.equals(bySliceBy)
                && !TextUtils.isEmpty(character);
    }

    /**
     * 获取系统配置的条码拦截
     */
    public static String getSystemInterceptBarcode(String barcode, InterceptSetBean systemGoodsBarcodeIntercept) {
        if (TextUtils.isEmpty(barcode)) return "";
        // A disabled configuration returns the barcode as is; otherwise the case-adjusted dispatch
        // is used.
        if (!systemGoodsBarcodeIntercept.isCfg_StockProc_Good_bBarcodeSlice()) return barcode;
        return interceptToUpperCase(barcode, systemGoodsBarcodeIntercept);
    }

    /**
     * 获取系统商品条码拦截配置
     */
    public static InterceptSetBean getSystemGoodsBarcodeIntercept() {
        InterceptSetBean goodsBarcodeIntercept = new InterceptSetBean();
        String slice = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_ORDERGOOD_BBARCODESLICE);
        String by = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_ORDERGOOD_SLICEBY);
        String sliceChar = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_ORDERGOOD_SLICECHAR);
        String start = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_ORDERGOOD_SLICESTART);
        String end = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_ORDERGOOD_SLICEEND);
        goodsBarcodeIntercept.setCfg_StockProc_Good_bBarcodeSlice("1".equals(slice));
        goodsBarcodeIntercept.setCfg_StockProc_Good_SliceBy(by);
        goodsBarcodeIntercept.setCfg_StockProc_Good_SliceChar(sliceChar);
        goodsBarcodeIntercept.setCfg_StockProc_Good_SliceStart(start);
        goodsBarcodeIntercept.setCfg_StockProc_Good_SliceEnd(end);
        return goodsBarcodeIntercept;
    }

    /**
     * SN dispatch differs from intercept: it has a Regular mode in place of Last, and its enable
     * flag comes from the SnNoSlice key.
     */
    private static String snIntercept(String barcode, SnInterceptSetBean interceptSetBean) {
        String bySliceBy = interceptSetBean.getCfg_StockProc_SnGood_SliceBy();
        String bySliceChar = interceptSetBean.getCfg_StockProc_SnGood_SliceChar();
        String sliceStart = interceptSetBean.getCfg_StockProc_SnGood_SliceStart();
        String sliceEnd = interceptSetBean.getCfg_StockProc_SnGood_SliceEnd();
        if (!interceptSetBean.isCfg_StockProc_SnGood_bBarcodeSlice()) {
            return barcode;
        }
        if (BEFORE.equals(bySliceBy)) {
            return interceptBefore(bySliceChar, barcode);
        } else if (AFTER.equals(bySliceBy)) {
            return interceptAfter(bySliceChar, barcode);
        } else if (REGULAR.equals(bySliceBy)) {
            return getStrByRegularExpression(barcode, interceptSetBean.getCfg_StockProc_SnGood_RegularExpress());
        } else {
            if (TextUtils.isEmpty(sliceStart) || TextUtils.isEmpty(sliceEnd)) {
                return barcode;
            }
            return interceptBetween(barcode, sliceStart, sliceEnd);
        }
    }

    /**
     * Returns the first match of regex in str, e.g. "\\d+" on "SN123AB" gives "123". With no match
     * it returns ""; with a regex that fails to compile it returns str unchanged; with an empty
     * regex it returns str.
     */
    private static String getStrByRegularExpression(String str, String regex) {
        if (TextUtils.isEmpty(str)) return "";
        if (TextUtils.isEmpty(regex)) return str;
        try {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(str);
            if (matcher.find()) {
                // 捕获 - 获取与模式匹配的完整文本序列。
                return matcher.group();
            }
            return "";
        } catch (Exception e) {
            return str;
        }
    }

    /**
     * 更新截断配置
     *
     * @param interceptSetList 与条码拦截相关配置
     */
    public static void updateSliceConfig(final List<ConfigBean> interceptSetList) {
        InterceptSetBean goodsSetBean = new InterceptSetBean();
        InterceptSetBean orderSetBean = new InterceptSetBean();
        SnInterceptSetBean snSetBean = new SnInterceptSetBean();
        InOrderInterceptSetBean inOrderSetBean = new InOrderInterceptSetBean();

        for (ConfigBean interceptSetBean : interceptSetList) {
            switch (interceptSetBean.getCfgKey()) {
                //商品条码截取
                case "Cfg_StockProc_Good_SliceBy":
                    goodsSetBean.setCfg_StockProc_Good_SliceBy(interceptSetBean.getCfgValue());
                    break;
                case "Cfg_StockProc_Good_SliceChar":
                    goodsSetBean.setCfg_StockProc_Good_SliceChar(interceptSetBean.getCfgValue());
                    break;
                case "Cfg_StockProc_Good_SliceStart":
                    goodsSetBean.setCfg_StockProc_Good_SliceStart(interceptSetBean.getCfgValue());
                    break;
                case "Cfg_StockProc_Good_SliceEnd":
                    goodsSetBean.setCfg_StockProc_Good_SliceEnd(interceptSetBean.getCfgValue());
                    break;
                case "Cfg_StockProc_Good_bBarcodeSlice":
                    // Boolean flags are stored as true only for the exact string "1"; any other
                    // value, including null, means off.
                    goodsSetBean.setCfg_StockProc_Good_bBarcodeSlice("1".equals(interceptSetBean.getCfgValue()));
                    break;
                case "Cfg_StockProc_Good_RemoveLast":
                    goodsSetBean.setCfg_StockProc_Good_RemoveLast(interceptSetBean.getCfgValue());
                    break;
                //订单条码截取
                case "Cfg_StockProc_Order_SliceBy":
                    // Order keys fill the Good-named fields of a separate InterceptSetBean, so
                    // intercept() can read goods and order rules the same way.
                    orderSetBean.setCfg_StockProc_Good_SliceBy(interceptSetBean.getCfgValue());
                    break;
                case "Cfg_StockProc_Order_SliceChar":
                    orderSetBean.setCfg_StockProc_Good_SliceChar(interceptSetBean.getCfgValue());
                    break;
                case "Cfg_StockProc_Order_SliceStart":
                    orderSetBean.setCfg_StockProc_Good_SliceStart(interceptSetBean.getCfgValue());
                    break;
                case "Cfg_StockProc_Order_SliceEnd":
                    orderSetBean.setCfg_StockProc_Good_SliceEnd(interceptSetBean.getCfgValue());
                    break;
                case "Cfg_StockProc_Order_bBarcodeSlice":
                    orderSetBean.setCfg_StockProc_Good_bBarcodeSlice("1".equals(interceptSetBean.getCfgValue()));
                    break;
                //sn商品条码截取
                case "Cfg_StockProc_SnGood_SliceBy":
                    snSetBean.setCfg_StockProc_SnGood_SliceBy(interceptSetBean.getCfgValue());
                    break;
                case "Cfg_StockProc_SnGood_SliceChar":
                    snSetBean.setCfg_StockProc_SnGood_SliceChar(interceptSetBean.getCfgValue());
                    break;
                case "Cfg_StockProc_SnGood_SliceStart":
                    snSetBean.setCfg_StockProc_SnGood_SliceStart(interceptSetBean.getCfgValue());
                    break;
                case "Cfg_StockProc_SnGood_SliceEnd":
                    snSetBean.setCfg_StockProc_SnGood_SliceEnd(interceptSetBean.getCfgValue());
                    break;
                // The SN enable flag comes from the SnNoSlice key; there is no
                // SnGood_bBarcodeSlice case.
                case "Cfg_StockProc_SnGood_SnNoSlice":
                    snSetBean.setCfg_StockProc_SnGood_bBarcodeSlice("1".equals(interceptSetBean.getCfgValue()));
                    break;
                case "Cfg_StockProc_SnGood_RegularExpress":
                    snSetBean.setCfg_StockProc_SnGood_RegularExpress(interceptSetBean.getCfgValue());
                    break;
                //入库截断条码设置
                case "Cfg_StockProc_RecOrder_bBarcodeSlice":
                    inOrderSetBean.setBarcodeSlice("1".equals(interceptSetBean.getCfgValue()));
                    break;
                case "Cfg_StockProc_RecOrder_Except_Options":
                    // The exception options come as a JSON array and are parsed into option beans
                    // for interceptInOrder.
                    inOrderSetBean.setExceptOptions(GsonUtil.jsonToList(interceptSetBean.getCfgValue(),
                            InOrderInterceptExceptOptionSetBean.class));
                    break;
            }
        }
        // All four caches are replaced only after the whole list is read, so the intercept methods
        // never see a half-filled bean from this call.
        InterceptBarcodeCache.putInterceptBarcodeSet(goodsSetBean);
        InterceptBarcodeCache.putOrderNoBarcodeSet(orderSetBean);
        InterceptBarcodeCache.putInterceptSnBarcodeSet(snSetBean);
        InterceptBarcodeCache.putInOrderNoBarcodeSet(inOrderSetBean);
    }
}
