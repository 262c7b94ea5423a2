/*
 * Adds a hook for setting the scan status to the base allocation view.
 */
package com.example.distribution.stockallocate.view;

public interface PositionAllocateFragmentView extends BaseAllocateFragmentView {

    void setScanStatus(int is_pick_fixed_scanning_goods);
}
