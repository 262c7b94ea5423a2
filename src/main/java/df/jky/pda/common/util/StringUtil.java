/*
 * Static string helpers that tolerate null: they treat null and the literal text "null" as
 * missing, join collections, test membership with or without case, and split text. substringByByte
 * cuts a string to a width budget in which CJK ideographs and full-width punctuation count two and
 * other characters count one. Overloads delegate to their most general form. The methods share no
 * state.
 */
package df.jky.pda.common.util;

import df.jky.pda.router.util.ObjectUtil;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Compared ignoring case, so "NULL" and "Null" also count as missing.
     */
    private static final String NULL_STR = "null";

    public static String val(String str) {
        return val(str, "");
    }

    public static String val(String str, String value) {
        // e.g. val("Null", "-") gives "-"; an empty string is returned unchanged, not replaced.
        if (str == null || NULL_STR.equalsIgnoreCase(str)) return value;
        else return str;
    }

    public static boolean equals(String a, String b) {
        return ObjectUtil.equals(a, b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        // Two nulls are equal; a null paired with a non-null is not.
        if (a == b) return true;
        return a != null && a.equalsIgnoreCase(b);
    }

    public static String assistUnit(String str) {
        // Blank text or "null" gives ""; otherwise the untrimmed text is wrapped in 【】 brackets,
        // e.g. "箱" becomes "【箱】".
        if (str == null || str.length() == 0 || str.trim().length() == 0 || NULL_STR.equalsIgnoreCase(str)) {
            return "";
        }
        return "【" + str + "】";
    }

    public static String listToString(final Collection<String> strings) {
        return listToString(strings, ",");
    }

    public static String listToString(final Collection<String> strings, final String split) {
        if (strings == null || strings.size() == 0) return "";
        StringBuilder builder = new StringBuilder();
        for (String bean : strings) {
            builder.append(bean).append(split);
        }
        // Drops the trailing separator, e.g. "a" and "b" give "a,b"; a single empty element gives
        // "," because the builder is then no longer than the separator, and an empty separator
        // removes nothing.
        if (builder.length() > split.length() && split.length() > 0) {
            builder.delete(builder.length() - split.length(), builder.length());
        }
        return builder.toString();
    }


    /**
     * 是否包含str(忽略大小写)
     */
    public static boolean containsIgnoreCase(String[] strings, final String str) {
        // A null search string gives false even when the array holds a null.
        if (strings == null || strings.length == 0 || str == null) return false;
        for (String bean : strings) {
            if (str.equalsIgnoreCase(bean)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否包含str(忽略大小写)
     */
    public static boolean containsIgnoreCase(Collection<String> strings, final String str) {
        if (strings == null || strings.isEmpty() || str == null) return false;
        for (String bean : strings) {
            if (str.equalsIgnoreCase(bean)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 字符串按照逗号进行分割
     */
    public static String[] split(final String str) {
        return split(str, ",");
    }

    /**
     * 将字符串按照regex规则进行分割
     */
    public static String[] split(final String strWaitingSplit, final String regex) {
        return split(strWaitingSplit, regex, false);
    }

    /**
     * 将字符串按照regex规则进行分割
     */
    public static String[] split(final String strWaitingSplit, final String regex, final boolean upperCase) {
        // Null text gives an empty array and a null regex one element; String.split drops trailing
        // empty strings, so "a,,b," gives "a", "", "b". Upper-casing uses the default locale.
        if (strWaitingSplit == null) return new String[]{};
        if (regex == null) return new String[]{upperCase ? strWaitingSplit.toUpperCase() : strWaitingSplit};
        String str = upperCase ? strWaitingSplit.toUpperCase() : strWaitingSplit;
        return str.split(regex);
    }

    /**
     * str是否有长度
     */
    public static boolean isNotEmpty(final String str) {
        return str != null && str.length() > 0;
    }

    /**
     * 仓位不为空
     */
    public static boolean isNotEmptyByPositionId(final String positionId) {
        // A position id of "0" counts as no position.
        return positionId != null && !"0".equals(positionId) && positionId.length() > 0;
    }

    /**
     * 描述：根据字节截取字符串 <br>
     *
     * @param source 要截取的字符串
     * @param len    字节数
     * @return 截取后的字符串
     */
    public static String substringByByte(String source, int len) {
        // The source must not be null. Spaces and the exact sequence "\r\n\t" are removed before
        // counting, and count must stay strictly below len. Trace with "ab中c" and len 5: a gives
        // 1, b gives 2, 中 gives 4, c would reach 5 so the loop stops, giving "ab中". A wide
        // character that no longer fits at two is still taken at one, e.g. "abc中" with len 5 keeps
        // all four characters.
        int count = 0;
        char[] temp = source.replace(" ", "").replace("\r\n" + "\t", "").toCharArray();
        StringBuilder sub = new StringBuilder();
        // The first pattern matches CJK unified ideographs; the second matches full-width and CJK
        // punctuation, curly quotes, dashes, ellipsis and CJK brackets.
        Pattern p = Pattern
                .compile("[\u4E00-\u9FA5]");
        Pattern p1 = Pattern
                .compile("[\uff01]|[\uff0c-\uff0e]|[\uff1a-\uff1b]|[\uff1f]|[\uff08-\uff09]|[\u3001-\u3002]|[\u3010-\u3011]|[\u201c-\u201d]|[\u2013-\u2014]|[\u2018-\u2019]|[\u2026]|[\u3008-\u300f]|[\u3014-\u3015]");
        for (char cTemp : temp) {
            Matcher m = p.matcher(String.valueOf(cTemp));
            Matcher m1 = p1.matcher(String.valueOf(cTemp));
            if ((m.find() || m1.find()) && (count + 2) < len) { // 汉字或特殊符号
                count = count + 2; // 汉字的字节数+2
                sub.append(cTemp);
            } else {
                if ((count + 1) < len) {
                    count = count + 1;
                    sub.append(cTemp);
                } else {
                    break;
                }
            }
        }
        return sub.toString();
    }

    /**
     * Matches through ObjectUtil.equals rather than ignoring case; a null or empty array gives
     * false.
     */
    public static boolean contains(final String[] strings, final String string) {
        if (strings == null || strings.length == 0) return false;
        for (String bean : strings) {
            if (ObjectUtil.equals(bean, string)) {
                return true;
            }
        }
        return false;
    }
}
