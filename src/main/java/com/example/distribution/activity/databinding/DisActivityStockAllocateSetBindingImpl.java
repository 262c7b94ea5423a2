/*
 * Implements the stock-allocation settings binding. One observable StockAllocateSetBean drives a
 * toggle's checked state and whether the transfer-information list is visible. The toggle's
 * inverse listener writes the user's choice back into the bean. Bean changes arrive through
 * setBean or onFieldChange, set bits in mDirtyFlags and request a rebind. executeBindings then
 * takes and clears those bits under the binding's lock and updates only what they cover.
 */
package com.example.distribution.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.example.distribution.activity.BR;
import com.example.distribution.stockallocate.StockAllocateSetActivity;
import com.example.distribution.stockallocate.bean.StockAllocateSetBean;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.groupingcondition.GroupRecyclerView;
import df.jky.pda.common.util.ToggleButtonBindingAdapter;

public class DisActivityStockAllocateSetBindingImpl extends DisActivityStockAllocateSetBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final NestedScrollView mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener btnShowTransferInformationscheckedAttrChanged = new InverseBindingListener() {
        // Fires on a user toggle and copies the toggle's state into showTransferInformations on
        // the current bean; it does nothing while no bean is bound.
        @Override
        public void onChange() {
            // Inverse of bean.showTransferInformations
            //         is bean.setShowTransferInformations((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(btnShowTransferInformations);
            // localize variables for thread safety
            // bean
            StockAllocateSetBean bean = mBean;

            if ((bean != null) ? true : false) {
                bean.setShowTransferInformations(callbackArg_0);
            }
        }
    };
    /**
     * Bits: 0x1 is the bean reference or all its properties, 0x4 showTransferInformations, and 0x8
     * a full invalidate. The -1 start keeps a bind pending until invalidateAll sets 0x8.
     */
    private long mDirtyFlags = -1L;

    public DisActivityStockAllocateSetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // With sViewsWithIds null, mapBindings fills all three slots (0 scroll root, 1 toggle, 2
        // list) from tags in the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DisActivityStockAllocateSetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ToggleButton) bindings[1]
            , (GroupRecyclerView) bindings[2]
            );
        this.btnShowTransferInformations.setTag(null);
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.transferInformations.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.bean == variableId) {
            setBean((StockAllocateSetBean) variable);
        }
        else if (BR.activity == variableId) {
            setActivity((StockAllocateSetActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBean(@Nullable StockAllocateSetBean Bean) {
        // Moves change listening to the new bean, so its property notifications arrive as local
        // field 0.
        updateRegistration(0, Bean);
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }
    @Override
    public void setActivity(@Nullable StockAllocateSetActivity Activity) {
        // Only stores the activity: no dirty bit is set and no rebind is requested.
        this.mActivity = Activity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBean((StockAllocateSetBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBean(StockAllocateSetBean Bean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // showTransferInformations is the only single property that causes a rebind; any other id
        // returns false.
        if (fieldId == BR.showTransferInformations) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock lets a change made during this pass
            // schedule another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int beanTransferInformationsVISIBLEGONE = 0;
        com.example.distribution.stockallocate.bean.StockAllocateSetBean bean = mBean;
        boolean beanShowTransferInformations = false;

        // 0xd = 0x8|0x4|0x1, so a new bean, a full invalidate or a showTransferInformations change
        // each refresh both the toggle and the list. Example: the user turns the toggle on, the
        // listener sets the property, the bean notifies, and 0x4 is set. This pass then reads true
        // and makes the list VISIBLE. With the bean null the value stays false and the list is
        // GONE.
        if ((dirtyFlags & 0xdL) != 0) {


                if (bean != null) {
                    // read bean.showTransferInformations
                    beanShowTransferInformations = bean.isShowTransferInformations();
                }
            if((dirtyFlags & 0xdL) != 0) {
                if(beanShowTransferInformations) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read bean.showTransferInformations ? View.VISIBLE : View.GONE
                beanTransferInformationsVISIBLEGONE = ((beanShowTransferInformations) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0xdL) != 0) {
            ToggleButtonBindingAdapter.setChecked(this.btnShowTransferInformations, beanShowTransferInformations);
            this.transferInformations.setVisibility(beanTransferInformationsVISIBLEGONE);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Attached only on a full invalidate; the listener reads mBean at event time, so a new
            // bean needs no new listener.
            ToggleButtonBindingAdapter.setOnToggleChanged(this.btnShowTransferInformations, (ToggleButton.OnToggleChanged)null, btnShowTransferInformationscheckedAttrChanged);
        }
    }
}
