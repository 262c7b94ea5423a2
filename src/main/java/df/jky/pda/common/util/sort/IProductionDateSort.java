/*
 * Exposes an item's production date as text for string-order sorting in SortHelper.
 */
package df.jky.pda.common.util.sort;

/**
 * 生产日期排序
 */

public interface IProductionDateSort {
    String getProductionDate();
}
