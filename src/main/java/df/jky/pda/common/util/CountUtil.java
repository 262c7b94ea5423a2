/*
 * Normalises quantities for display and arithmetic. The String overloads parse the text with
 * NumberUtil and pass the result to the Double overloads. countToStr and countToStr2 format with
 * at most four or two decimals. countToDouble and countToDouble2 round half-up to four or two
 * places through BigDecimal. A null Double becomes 0 in every method.
 */
package df.jky.pda.common.util;

import df.jky.pda.router.util.NumberUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class CountUtil {
    /**
     * 数量转字符串
     *
     * @param count 数量字符串
     */
    public static String countToStr(final String count) {
        // 0D is passed as the fallback value for parsing.
        return countToStr(NumberUtil.parseDouble(count, 0D));
    }

    /**
     * 数量转字符串
     *
     * @param count 数量
     */
    public static String countToStr(final Double count) {
        double num = 0;
        if (count != null) {
            num = count;
        }

        //格式化小数，不足4位不自动补零
        DecimalFormat decimalFormat = new DecimalFormat("0.####");
        //小数点固定为'.'，分组符为空格
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        // Fixing the separator keeps the output independent of the device locale, for example a
        // locale that would print a comma.
        dfs.setDecimalSeparator('.');
        dfs.setGroupingSeparator(' ');
        decimalFormat.setDecimalFormatSymbols(dfs);
        // "0.####" drops trailing zeros, so 2.50 prints as "2.5" and 3.0 as "3". The pattern
        // defines no grouping, so the space separator never appears.
        return decimalFormat.format(num);
    }

    /**
     * 数量转字符串,精度为2
     *
     * @param count 数量
     */
    public static String countToStr2(final Double count) {
        double num = 0;
        if (count != null) {
            num = count;
        }

        //格式化小数，不足2位不自动补零
        DecimalFormat decimalFormat = new DecimalFormat("0.##");
        //小数点固定为'.'，分组符为空格
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        dfs.setGroupingSeparator(' ');
        decimalFormat.setDecimalFormatSymbols(dfs);
        // Same as countToStr but limited to two decimals, so 7.10 prints as "7.1".
        return decimalFormat.format(num);
    }

    /**
     * 数量转double
     *
     * @param count 数量字符串
     */
    public static double countToDouble(final String count) {
        if (count == null) {
            return countToDouble(0D);
        }
        // null is handled above, so only non-null text reaches the parser.
        return countToDouble(NumberUtil.parseDouble(count));
    }

    /**
     * 数量转double
     *
     * @param count 数量
     */
    public static double countToDouble(final Double count) {
        if (count == null) {
            return 0D;
        }

        // valueOf goes through Double.toString, so 1.23455 enters BigDecimal as exactly 1.23455.
        // HALF_UP at scale 4 then gives 1.2346.
        BigDecimal bigDecimal = BigDecimal.valueOf(count);
        BigDecimal retNum = bigDecimal.setScale(4, RoundingMode.HALF_UP);
        return retNum.doubleValue();
    }

    /**
     * 数量转double,保留2位小数
     */
    public static double countToDouble2(final Double count) {
        if (count == null) {
            return 0D;
        }
        BigDecimal bigDecimal = BigDecimal.valueOf(count);
        // For example, 2.675 becomes exactly 2.675 through valueOf and then rounds to 2.68.
        BigDecimal retNum = bigDecimal.setScale(2, RoundingMode.HALF_UP);
        return retNum.doubleValue();
    }

}
