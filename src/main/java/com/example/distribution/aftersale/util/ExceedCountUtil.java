/*
 * Computes how far a received quantity may exceed the expected total, using a percentage limit, a
 * fixed limit, or the smaller of the two.
 */
package com.example.distribution.aftersale.util;

public class ExceedCountUtil {

    private ExceedCountUtil() {
    }

    /**
     * 超出数量计算
     *
     * @param exceedCountPercent 溢出百分比（例如：10%，20%）
     * @param exceedCountFixed   溢出固定数量（例如：1，5）
     * @param totalCount         当前货品数量（例如：100）
     * @return 返回允许超出的数量（例如：exceedCountPercent=10，exceedCountFixed=1，totalCount=100，返回结果：1）
     */
    public static double exceedCount(double exceedCountPercent, double exceedCountFixed, double totalCount) {
        double exceedCount;
        // A non-positive percentage means only the fixed amount applies, even when that amount is
        // also zero or negative.
        if (exceedCountPercent <= 0) {
            exceedCount = exceedCountFixed;
        } else {
            if (exceedCountFixed <= 0) {
                exceedCount = totalCount / 100 * exceedCountPercent;
            } else {
                // With both limits set, percent 10, fixed 1 and total 100 give min(1, 100/100*10 =
                // 10) = 1.
                exceedCount = Math.min(exceedCountFixed, totalCount / 100 * exceedCountPercent);
            }
        }
        return exceedCount;
    }

}
