/*
 * Maps a list item to the text value SortHelper sorts it by.
 */
package df.jky.pda.common.util.sort;

/**
 * 排序字段对应
 */

public interface SortStringMap<T> {
    String sortField(T t);
}
