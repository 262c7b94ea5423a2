/*
 * Sorts lists in place by a text field read through SortStringMap, comparing either as numbers or
 * as strings. The four typed methods choose the field from their interface and the mode: stock
 * values numerically, dates as strings. isReverse turns ascending order into descending order.
 */
package df.jky.pda.common.util.sort;

import df.jky.pda.router.util.NumberUtil;

import java.util.Collections;
import java.util.List;

/**
 * 排序助手
 */

public class SortHelper {
    public static <T extends IStockSort> void sortByStock(final List<T> list, final boolean
            isReverse) {
        sortValue(list, isReverse, IStockSort::getStock);
    }

    public static <T extends IAvailableStockSort> void sortByAvailableStock(final List<T> list,
            final boolean isReverse) {
        sortValue(list, isReverse, IAvailableStockSort::getAvailableStock);
    }

    public static <T extends IProductionDateSort> void sortByProductionDate(final List<T> list,
            final boolean isReverse) {
        sort(list, isReverse, IProductionDateSort::getProductionDate);
    }

    public static <T extends IExpirationDateSort> void sortByExpirationDate(final List<T> list,
            final boolean isReverse) {
        sort(list, isReverse, IExpirationDateSort::getExpirationDate);
    }

    /**
     * Each value is parsed with NumberUtil.parseDouble before comparing, so "10" sorts after "9".
     * A null list, or one with fewer than two items, is left untouched.
     */
    public static <T> void sortValue(final List<T> list, final boolean isReverse, final
    SortStringMap<T> sortFieldMap) {
        if (list != null && list.size() > 1)
            Collections.sort(list, (t1, t2) -> {
                int result = Double.compare(NumberUtil.parseDouble(sortFieldMap.sortField(t1)),
                        NumberUtil.parseDouble(sortFieldMap.sortField(t2)));
                if (isReverse) result *= -1;
                return result;
            });
    }

    /**
     * Compares plain strings, so "10" sorts before "9", and dates order correctly only when they
     * share a fixed-width format. A null value comes first when ascending and last when reversed;
     * two nulls compare equal.
     */
    public static <T> void sort(final List<T> list, final boolean isReverse, final
    SortStringMap<T> sortFieldMap) {
        if (list != null && list.size() > 1)
            Collections.sort(list, (t1, t2) -> {
                String sf1 = sortFieldMap.sortField(t1);
                String sf2 = sortFieldMap.sortField(t2);
                int result;
                if (sf1 == null && sf2 == null) {
                    result = 0;
                } else if (sf1 == null) {
                    result = -1;
                } else if (sf2 == null) {
                    result = 1;
                } else {
                    result = sf1.compareTo(sf2);
                }
                if (isReverse) result *= -1;
                return result;
            });
    }
}
