/*
 * Keeps the settings toggles and sort label in step with a MoveStockConfigBean in both directions.
 * Setting the bean or helper, or a property-change event from the registered bean, sets bits in
 * mDirtyFlags and requests a rebind; executeBindings later takes and clears those bits under the
 * lock and refreshes only the views whose mask they hit. User toggles on confirmMove and the
 * unnamed toggle flow back through the inverse listeners into the bean's setters, while allowUnbox
 * and btnMoveAsMaxAssistUnit are bound one way only. Bit 0x80 marks a full rebind and is the only
 * trigger that attaches the toggle listeners.
 */
package jky.df.pda.goodslocation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import df.jky.pda.common.util.ToggleButtonBindingAdapter;
import df.jky.pda.common.util.sort.SortTypeHelper;

import jky.df.pda.goodslocation.BR;
import jky.df.pda.goodslocation.bean.MoveStockConfigBean;

public class LocationActivityMoveStockSettingBindingImpl extends LocationActivityMoveStockSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both are null: the layout has no included layouts and no views reached only by id, so
        // mapBindings finds every view through its binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * The toggle at binding index 2 has no public field; it is bound to the bean's enterNote
     * property.
     */
    @NonNull
    private final com.zcw.togglebutton.ToggleButton mboundView2;
    /**
     * Runs when the user flips confirmMove: it reads the checked state and writes it with
     * setConfirmMove; with no bean set, the change is dropped and the toggle keeps the state the
     * user gave it.
     */
    private InverseBindingListener confirmMovecheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of ToggleButtonBindingAdapter.getChecked(confirmMove)
            //         is null
            // Inverse of bean.isConfirmMove()
            //         is bean.setConfirmMove((boolean) result)
            // 是否确认移位
            boolean inverseToggleButtonBindingAdapterGetCheckedConfirmMove = ToggleButtonBindingAdapter.getChecked(confirmMove);
            // bean != null
            boolean beanJavaLangObjectNull = false;
            // bean
            MoveStockConfigBean bean = mBean;
            // bean != null
            beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {
                bean.setConfirmMove(inverseToggleButtonBindingAdapterGetCheckedConfirmMove);
            }
        }
    };
    /**
     * The same write-back for the index-2 toggle into setEnterNote, also skipped while mBean is
     * null.
     */
    private InverseBindingListener mboundView2checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of ToggleButtonBindingAdapter.getChecked(mboundView2)
            //         is null
            // Inverse of bean.isEnterNote()
            //         is bean.setEnterNote((boolean) result)
            boolean inverseToggleButtonBindingAdapterGetCheckedMboundView2 = ToggleButtonBindingAdapter.getChecked(mboundView2);
            // bean != null
            boolean beanJavaLangObjectNull = false;
            // bean
            MoveStockConfigBean bean = mBean;
            // bean != null
            beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {
                bean.setEnterNote(inverseToggleButtonBindingAdapterGetCheckedMboundView2);
            }
        }
    };

    public LocationActivityMoveStockSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects six views, indices 0 to 5, into the array that the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LocationActivityMoveStockSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The literal 1 is the count of observed variables, matching the single slot 0 that
        // setBean registers; the array holds the root LinearLayout at 0, btnMoveAsMaxAssistUnit at
        // 1, the unnamed toggle at 2, allowUnbox at 3, confirmMove at 4 and tvBatchSortType at 5.
        super(bindingComponent, root, 1
            , (com.zcw.togglebutton.ToggleButton) bindings[3]
            , (com.zcw.togglebutton.ToggleButton) bindings[1]
            , (com.zcw.togglebutton.ToggleButton) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Each view's lookup tag is cleared once the view has been captured.
        this.allowUnbox.setTag(null);
        this.btnMoveAsMaxAssistUnit.setTag(null);
        this.confirmMove.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.zcw.togglebutton.ToggleButton) bindings[2];
        this.mboundView2.setTag(null);
        this.tvBatchSortType.setTag(null);
        setRootTag(root);
        // Starts with a full rebind so the first executeBindings pushes every value and attaches
        // the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces both the initial all-ones value and any
                // pending bits, which loses nothing because every binding mask in executeBindings
                // includes 0x80, so this one bit refreshes all views.
                mDirtyFlags = 0x80L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for a variable id this layout does not declare, leaving it unset; only
        // sortTypeHelper and bean are recognized.
        boolean variableSet = true;
        if (BR.sortTypeHelper == variableId) {
            setSortTypeHelper((SortTypeHelper) variable);
        }
        else if (BR.bean == variableId) {
            setBean((MoveStockConfigBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSortTypeHelper(@Nullable SortTypeHelper sortTypeHelper) {
        this.mSortTypeHelper = sortTypeHelper;
        synchronized(this) {
            // Bit 0x2 only reaches the sort label, since 0xc3 is the only mask containing it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.sortTypeHelper);
        super.requestRebind();
    }
    @Override
    public void setBean(@Nullable MoveStockConfigBean bean) {
        // Registers the new bean under local field 0, replacing any earlier one, so its property
        // changes arrive in onFieldChange.
        updateRegistration(0, bean);
        this.mBean = bean;
        synchronized(this) {
            // Bit 0x1 is in every binding mask, so a new bean refreshes all four toggles and the
            // label.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the bean, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeBean((MoveStockConfigBean) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each bean property id to its own dirty bit and returns true so a rebind is scheduled;
     * BR._all, meaning every property changed, sets the same bit as replacing the bean. For
     * example, an enterNote change sets 0x8, which only mask 0x89 contains, so only the index-2
     * toggle is updated. Unknown ids return false.
     */
    private boolean onChangeBean(MoveStockConfigBean Bean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.moveAsMaxAssistUnit) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.enterNote) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.allowUnbox) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.confirmMove) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.sortType) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means changes that arrive while
            // views are being updated set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field variables
        SortTypeHelper sortTypeHelper = mSortTypeHelper;
        MoveStockConfigBean bean = mBean;
        // These defaults are what the views receive when the bean is null: toggles unchecked and a
        // null sort type.
        java.lang.String sortTypeHelperGetNameByTypeBeanGetSortType = null;
        boolean BeanIsAllowUnbox = false;
        boolean BeanIsMoveAsMaxAssistUnit = false;
        boolean BeanIsEnterNote = false;
        boolean BeanIsConfirmMove = false;
        java.lang.String BeanGetSortType = null;

        // bind expressions
        if ((dirtyFlags & 0xffL) != 0) {
            // bean != null ? bean.isEnterNote() : false
            if ((dirtyFlags & 0x89L) != 0) {
                if (bean != null) {
                    BeanIsEnterNote = bean.isEnterNote();
                }
            }
            // bean != null ? bean.isAllowUnbox() : false
            if ((dirtyFlags & 0x91L) != 0) {
                if (bean != null) {
                    BeanIsAllowUnbox = bean.isAllowUnbox();
                }
            }
            // sortTypeHelper.getNameByType(bean != null ? bean.getSortType() : null)
            if ((dirtyFlags & 0xc3L) != 0) {
                if (bean != null) {
                    BeanGetSortType = bean.getSortType();
                }
                if (sortTypeHelper != null) {
                    sortTypeHelperGetNameByTypeBeanGetSortType = sortTypeHelper.getNameByType(BeanGetSortType);
                }
            }
            // bean != null ? bean.isMoveAsMaxAssistUnit() : false
            if ((dirtyFlags & 0x85L) != 0) {
                if (bean != null) {
                    BeanIsMoveAsMaxAssistUnit = bean.isMoveAsMaxAssistUnit();
                }
            }
            // bean != null ? bean.isConfirmMove() : false
            if ((dirtyFlags & 0xa1L) != 0) {
                if (bean != null) {
                    BeanIsConfirmMove = bean.isConfirmMove();
                }
            }
        }
        if ((dirtyFlags & 0x91L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.allowUnbox, BeanIsAllowUnbox);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.btnMoveAsMaxAssistUnit, BeanIsMoveAsMaxAssistUnit);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.confirmMove, BeanIsConfirmMove);
        }
        if ((dirtyFlags & 0x80L) != 0) {

            // Listeners are installed only on a full rebind, not on every bean change; the null
            // argument passes no extra toggle callback alongside the inverse listener.
            ToggleButtonBindingAdapter.setOnToggleChanged(this.confirmMove, (com.zcw.togglebutton.ToggleButton.OnToggleChanged) null, confirmMovecheckedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView2, (com.zcw.togglebutton.ToggleButton.OnToggleChanged) null, mboundView2checkedAttrChanged);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.mboundView2, BeanIsEnterNote);
        }
        if ((dirtyFlags & 0xc3L) != 0) {

            // The label shows the helper's name for the sort type, not the raw sort type stored in
            // the bean.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBatchSortType, sortTypeHelperGetNameByTypeBeanGetSortType);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): sortTypeHelper
        flag 2 (0x4L): moveAsMaxAssistUnit
        flag 3 (0x8L): enterNote
        flag 4 (0x10L): allowUnbox
        flag 5 (0x20L): confirmMove
        flag 6 (0x40L): sortType
        flag 7 (0x80L): null
    flag mapping end*/
}
