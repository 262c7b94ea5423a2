/*
 * Exposes an item's stock quantity as text so SortHelper can sort it numerically.
 */
package df.jky.pda.common.util.sort;

/**
 * 库存排序
 */

public interface IStockSort {
    String getStock();
}
