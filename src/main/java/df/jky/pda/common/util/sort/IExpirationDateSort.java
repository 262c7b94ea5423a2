/*
 * Exposes an item's expiration date as text for string-order sorting in SortHelper.
 */
package df.jky.pda.common.util.sort;

/**
 * 有效期排序
 */

public interface IExpirationDateSort {
    String getExpirationDate();
}
