/*
 * Base class for allocation goods adapters; it lets a subclass report one changed goods bean to a
 * single outside listener.
 */
package com.example.distribution.stockallocate.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.stockallocate.bean.AllocateGoodsBean;

import java.util.List;

/**
 * 基类adapter
 */
public abstract class BaseAllocateAdapter extends BaseQuickAdapter<AllocateGoodsBean, BaseViewHolder> {

    /**
     * Only one listener is held. Setting a new one replaces the old one, and null turns reporting
     * off.
     */
    private OnItemChange mOnItemChange;


    BaseAllocateAdapter(int layoutResId, List<AllocateGoodsBean> data) {
        super(layoutResId, data);


    }

    /**
     * 用于单独某一条数据发生变化时，通知更改其他界面相关数据
     * @param bean 改变后的数据
     */
    void notifyOuterItemChanged(final AllocateGoodsBean bean) {
        // With no listener set, the change is dropped without notice.
        if (mOnItemChange != null) {
            mOnItemChange.onChange(bean);
        }


    }

    public void setOnItemChange(OnItemChange mOnItemChange) {
        this.mOnItemChange = mOnItemChange;
    }

    public interface OnItemChange {
        void onChange(AllocateGoodsBean bean);
    }
}
