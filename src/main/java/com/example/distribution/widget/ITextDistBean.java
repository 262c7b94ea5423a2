/*
 * Row label, quantity to pick and out-of-stock flag, which are the only values TextDistView reads
 * from each item.
 */
package com.example.distribution.widget;

public interface ITextDistBean {
    String getRowNo();

    double getNeedPick();

    boolean isOutOfStock();
}
