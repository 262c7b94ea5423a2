package df.jky.pda.common.util;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for counts and amounts (binary doubles give 0.1 + 0.2 != 0.3), and
 * comparisons that treat values equal when they agree to 1e-6.
 */
public class DoubleUtil {
    private static final double EPS = 0.000001;

    public static double doubleAdd(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    /** v1 equals v2. */
    public static boolean e(double v1, double v2) {
        return Math.abs(v1 - v2) < EPS;
    }

    public static boolean equals(double v1, double v2) {
        return e(v1, v2);
    }

    /** v1 is larger than v2. */
    public static boolean large(double v1, double v2) {
        return v1 - v2 >= EPS;
    }

    /** v1 is smaller than v2. */
    public static boolean small(double v1, double v2) {
        return v2 - v1 >= EPS;
    }

    /** The value, 0 for null. */
    public static double value(Double value) {
        return value == null ? 0d : value;
    }
}
