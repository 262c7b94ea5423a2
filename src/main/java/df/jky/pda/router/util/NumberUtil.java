/*
 * Converts strings and Doubles to BigDecimal, int, long, float and double, returning fallbacks
 * instead of throwing. It also rounds numbers to fixed scales and strips trailing zeros from
 * decimal text. In the parse methods, null, blank or "null" text yields the caller's default, or 0
 * when none is given. Unparsable text yields BigDecimal.ZERO or that default.
 */
package df.jky.pda.router.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字转化类
 */
public class NumberUtil {
    /**
     * 保留的小数位数
     */
    private static final int NEW_SCALE = 4;
    private static final String DOT = ".";

    public static BigDecimal toBigDecimal(Double value){
        if (null == value){
            value = 0.0;
        }

        // Going through Double.toString keeps the shortest decimal form, so 0.1 becomes 0.1 rather
        // than its long binary expansion.
        return toBigDecimal(Double.toString(value));
    }

    public static BigDecimal toScaleBigDecimal(Double value){
        // Example: 1.23456 becomes 1.2346, and 2.5 becomes 2.5000.
        return toBigDecimal(value).setScale(NEW_SCALE, RoundingMode.HALF_UP);
    }

    public static BigDecimal toBigDecimal(String valueStr){
        BigDecimal bd;
        try{
            bd = new BigDecimal(valueStr);
        }catch (Exception e){
            e.printStackTrace();
            // Covers both null and malformed text.
            bd = BigDecimal.ZERO;
        }

        return bd;
    }

    public static BigDecimal add(String v1, String v2) {
        return toBigDecimal(v1).add(toBigDecimal(v2));
    }

    /**
     * 百分比转换
     */
    public static float percent(Double num) {
        if (null == num) {
            num = 0d;
        }
        //乘以100，再四舍五入保留两位小数
        BigDecimal bigDecimal = BigDecimal.valueOf(num * 100.0);
        // Example: 0.123456 becomes 12.3456, which rounds to 12.35f.
        return bigDecimal.setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * 判断是否存在小数点
     */
    public static boolean isInteger(double num) {
        // Works on the text of the double. 3.0 prints as "3.0", is stripped to "3", and is all
        // digits, giving true; 3.5 gives false. Negatives contain '-' and exponent forms like
        // "1.0E10" contain 'E', so both give false.
        String number = num + "";
        number = NumberUtil.removeZero(number);
        for (int i = number.length(); --i >= 0; ) {
            if (!Character.isDigit(number.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 去掉小数末尾多余的0及小数点
     */
    public static String removeZero(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            return "";
        }
        if (paramString.indexOf(".") > 0) {
            // The anchor makes the pattern take every trailing zero, so "1.500" becomes "1.5" and
            // "2.000" becomes "2." and then "2". The indexOf guard leaves integers such as "100"
            // intact.
            paramString = paramString.replaceAll("0+?$", "");
            paramString = paramString.replaceAll("[.]$", "");
        }
        return paramString;
    }

    public static double doubleAdd(double d1, double d2){
        BigDecimal bigDecimal1 = BigDecimal.valueOf(d1);
        BigDecimal bigDecimal2 = BigDecimal.valueOf(d2);
        // valueOf goes through the decimal text, so 0.1 + 0.2 gives 0.3 rather than
        // 0.30000000000000004.
        return bigDecimal1.add(bigDecimal2).doubleValue();
    }

    public static int parseInt(String str){
        return parseInt(str, 0);
    }

    public static int parseInt(String str, int def){
        if (isNullOrEmpty(str)) return def;
        int i;
        try {
            // Surrounding spaces are not trimmed before parsing, so " 5" falls to the default.
            i = Integer.parseInt(str);
        } catch (Exception e) {
            i = def;
            e.printStackTrace();
        }
        return i;
    }

    public static long parseLong(String str){
        return parseLong(str, 0);
    }

    public static long parseLong(String str, long def){
        if (isNullOrEmpty(str)) return def;
        long l;
        try {
            l = Long.parseLong(str);
        } catch (Exception e) {
            l = def;
            e.printStackTrace();
        }
        return l;
    }

    public static double parseFloat(String str){
        // Returns a double from parseDouble, not a float.
        return parseDouble(str, 0.0);
    }

    public static float parseFloat(String str, float def){
        if (isNullOrEmpty(str)) return def;
        float f;
        try {
            f = Float.parseFloat(str);
        } catch (Exception e) {
            f = def;
            e.printStackTrace();
        }
        return f;
    }

    public static double parseDouble(String str){
        return parseDouble(str, 0.0);
    }

    public static double parseDouble(String str, double def){
        if (isNullOrEmpty(str)) return def;
        double d;
        try {
            d = Double.parseDouble(str);
        } catch (Exception e) {
            d = def;
            e.printStackTrace();
        }
        return d;
    }

    private static boolean isNullOrEmpty(final String s) {
        // The literal text "null" in any case counts as empty, so "NULL" yields the default
        // without an exception.
        return (s == null) || (s.trim().length() == 0) || "null".equalsIgnoreCase(s);
    }
}
