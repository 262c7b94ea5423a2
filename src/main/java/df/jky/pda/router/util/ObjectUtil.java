/*
 * Null-tolerant equality helpers: the same reference or two nulls are equal, and a lone null is
 * not.
 */
package df.jky.pda.router.util;

/**
 * @description: 对象比较相关的工具类
 */

public class ObjectUtil {
    /**
     * 比较两个对象是否相等
     */
    public static boolean equals(final Object a, final Object b) {
        if (a == b) {
            return true;
        }
        if (a == null) {
            return false;
        }
        // Delegates to a's equals, so a's rules decide when a and b have different types.
        return a.equals(b);
    }


    /**
     * 比较格式化后的字符串是否相等 忽略大小写
     */
    public static boolean equalsIgnoreCase(final Object a, final Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        // Compares String.valueOf text ignoring case, so values of different types can match, e.g.
        // Integer 5 and "5".
        return String.valueOf(a).equalsIgnoreCase(String.valueOf(b));
    }
}
