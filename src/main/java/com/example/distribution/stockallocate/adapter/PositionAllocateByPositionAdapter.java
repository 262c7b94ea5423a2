/*
 * Adds nothing of its own: it passes its goods list and both flags unchanged to
 * WithoutPositionAllocateAdapter.
 */
package com.example.distribution.stockallocate.adapter;

import com.example.distribution.stockallocate.bean.AllocateGoodsBean;

import java.util.List;

public class PositionAllocateByPositionAdapter extends WithoutPositionAllocateAdapter {


    public PositionAllocateByPositionAdapter(List<AllocateGoodsBean> data, boolean allowSelectStorageUnit, boolean notFillingInSerial) {
        super(data, allowSelectStorageUnit, notFillingInSerial);
    }
}
