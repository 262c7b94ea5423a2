/*
 * Exposes an item's available stock as text so SortHelper can sort it numerically.
 */
package df.jky.pda.common.util.sort;

/**
 * 可用库存排序
 */

public interface IAvailableStockSort {
    String getAvailableStock();
}
