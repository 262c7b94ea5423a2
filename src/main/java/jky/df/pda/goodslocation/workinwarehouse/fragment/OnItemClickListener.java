/*
 * The callback through which a list tab hands the tapped task row to its host.
 */
package jky.df.pda.goodslocation.workinwarehouse.fragment;

import jky.df.pda.goodslocation.workinwarehouse.bean.WorkingInWarehouseBean;

public interface OnItemClickListener {
    void onItemClick(final WorkingInWarehouseBean warehouseBean);
}
