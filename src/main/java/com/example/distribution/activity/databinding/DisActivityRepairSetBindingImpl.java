/*
 * Keeps the repair settings screen and a RepairSetBean in step in both directions. Setting the
 * bean registers an observer on it and marks a dirty bit, and each property change the bean
 * reports marks one bit of its own. executeBindings later copies only the dirty properties into
 * the five toggles, the car text view and the list's visibility. Listeners attached on the first
 * full pass write each toggle's state and the text back into the bean; the bean then reports the
 * change and brings the views round again through the same dirty-bit path. After construction,
 * every change to mDirtyFlags happens under the instance lock.
 */
package com.example.distribution.activity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.distribution.activity.BR;
import com.example.distribution.activity.R;

import df.jky.pda.common.util.ToggleButtonBindingAdapter;

public class DisActivityRepairSetBindingImpl extends DisActivityRepairSetBinding  {

    /**
     * This layout has no included layouts, so this stays null.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 8 to 11 of the bindings array are filled through this map; mapBindings fills the
        // slots below 8 from the layout itself.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_default_car, 8);
        sViewsWithIds.put(R.id.ll_car_content, 9);
        sViewsWithIds.put(R.id.tv_set_car, 10);
        sViewsWithIds.put(R.id.line_PickTruck, 11);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    /**
     * Toggle bound to bean.showStock, held here because the base class has no public field for it.
     */
    @NonNull
    private final com.zcw.togglebutton.ToggleButton mboundView2;
    /**
     * Toggle bound to bean.repairDetail.
     */
    @NonNull
    private final com.zcw.togglebutton.ToggleButton mboundView3;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener btnCompleteReplenishmentcheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the toggle's state changes and copies the checked state into the bean.
        @Override
        public void onChange() {
            // Inverse of bean.completeReplenishment
            boolean beanCompleteReplenishment = ToggleButtonBindingAdapter.getChecked(btnCompleteReplenishment);
            // bean
            com.example.distribution.bean.repairgoods.RepairSetBean bean = mBean;
            // bean != null
            boolean beanJavaLangObjectNull = false;

            // With no bean set, the new state is simply dropped; a later setBean triggers a rebind
            // that overwrites the toggle with the bean's value.
            beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {
                bean.setCompleteReplenishment(beanCompleteReplenishment);
            }
        }
    };
    private androidx.databinding.InverseBindingListener btnOneClickRepaircheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of bean.oneClickRepair
            boolean beanOneClickRepair = ToggleButtonBindingAdapter.getChecked(btnOneClickRepair);
            // bean
            com.example.distribution.bean.repairgoods.RepairSetBean bean = mBean;
            // bean != null
            boolean beanJavaLangObjectNull = false;

            beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {
                bean.setOneClickRepair(beanOneClickRepair);
            }
        }
    };
    private androidx.databinding.InverseBindingListener btnUnboxingcheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of bean.unboxing
            boolean beanUnboxing = ToggleButtonBindingAdapter.getChecked(btnUnboxing);
            // bean
            com.example.distribution.bean.repairgoods.RepairSetBean bean = mBean;
            // bean != null
            boolean beanJavaLangObjectNull = false;

            beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {
                bean.setUnboxing(beanUnboxing);
            }
        }
    };
    private androidx.databinding.InverseBindingListener mboundView2checkedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of bean.showStock
            boolean beanShowStock = ToggleButtonBindingAdapter.getChecked(mboundView2);
            // bean
            com.example.distribution.bean.repairgoods.RepairSetBean bean = mBean;
            // bean != null
            boolean beanJavaLangObjectNull = false;

            beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {
                bean.setShowStock(beanShowStock);
            }
        }
    };
    private androidx.databinding.InverseBindingListener mboundView3checkedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of bean.repairDetail
            boolean beanRepairDetail = ToggleButtonBindingAdapter.getChecked(mboundView3);
            // bean
            com.example.distribution.bean.repairgoods.RepairSetBean bean = mBean;
            // bean != null
            boolean beanJavaLangObjectNull = false;

            beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {
                bean.setRepairDetail(beanRepairDetail);
            }
        }
    };
    private androidx.databinding.InverseBindingListener tvCarContentandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Text version of the same write-back: the current text of tvCarContent goes into
        // defaultCarContent when a bean is present.
        @Override
        public void onChange() {
            // Inverse of bean.defaultCarContent
            java.lang.String beanDefaultCarContent = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvCarContent);
            // bean
            com.example.distribution.bean.repairgoods.RepairSetBean bean = mBean;
            // bean != null
            boolean beanJavaLangObjectNull = false;

            beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {
                bean.setDefaultCarContent(beanDefaultCarContent);
            }
        }
    };
    // General variables.
    private long mDirtyFlags = -1;

    /**
     * Looks up 12 views from root into an array, with slots 8 to 11 found through sViewsWithIds,
     * and passes the array to the private constructor.
     */
    public DisActivityRepairSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DisActivityRepairSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed variables: only the bean, as local field 0, is watched.
        // Slots are cast in the order the base constructor takes them, so slot 6 is
        // btnCompleteReplenishment, 8 is btnDefaultCar, 7 is btnOneClickRepair and 1 is
        // btnUnboxing.
        super(bindingComponent, root, 1
            , (com.zcw.togglebutton.ToggleButton) bindings[6]
            , (com.zcw.togglebutton.ToggleButton) bindings[8]
            , (com.zcw.togglebutton.ToggleButton) bindings[7]
            , (com.zcw.togglebutton.ToggleButton) bindings[1]
            , (android.view.View) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            );
        // Clears the tag each bound view carried in the layout, now that its slot has been filled.
        this.btnCompleteReplenishment.setTag(null);
        this.btnOneClickRepair.setTag(null);
        this.btnUnboxing.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.zcw.togglebutton.ToggleButton) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.zcw.togglebutton.ToggleButton) bindings[3];
        this.mboundView3.setTag(null);
        this.recyclerView.setTag(null);
        this.tvCarContent.setTag(null);
        // Tags root with this binding; invalidateAll then schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them, setting only the full-refresh
                // bit 0x100. Every mask in executeBindings includes 0x100, so the next pass reads
                // every property and attaches the write-back listeners.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-refresh bit, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not declare, so the caller can tell the
        // variable was ignored.
        boolean variableSet = true;
        if (BR.bean == variableId) {
            setBean((com.example.distribution.bean.repairgoods.RepairSetBean) variable);
        }
        else if (BR.activity == variableId) {
            setActivity((com.example.distribution.activity.replenishment.RepairSetActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBean(@Nullable com.example.distribution.bean.repairgoods.RepairSetBean Bean) {
        // Moves the observer from any previous bean to this one as local field 0, so property
        // notifications from the new bean reach onFieldChange.
        updateRegistration(0, Bean);
        this.mBean = Bean;
        synchronized(this) {
            // Bit 0x1 means the bean itself changed. Every per-property mask includes it, so
            // replacing the bean refreshes every bound view on the next pass, but the listeners
            // are not re-attached because that needs 0x100.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }
    @Override
    public void setActivity(@Nullable com.example.distribution.activity.replenishment.RepairSetActivity Activity) {
        // Only stores the reference: it sets no dirty bit, requests no rebind, and executeBindings
        // never reads it.
        this.mActivity = Activity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed field, so any other id returns false and causes no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeBean((com.example.distribution.bean.repairgoods.RepairSetBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBean(com.example.distribution.bean.repairgoods.RepairSetBean Bean, int fieldId) {
        // One bit per property: _all is 0x1, unboxing 0x4, showStock 0x8, repairDetail 0x10,
        // defaultCarContent 0x20, completeReplenishment 0x40 and oneClickRepair 0x80. Returning
        // true asks for a rebind; an unknown property returns false and changes nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.unboxing) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.showStock) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.repairDetail) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.defaultCarContent) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.completeReplenishment) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.oneClickRepair) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a change that arrives during this pass
        // sets fresh bits and is handled by the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean beanCompleteReplenishment = false;
        boolean beanOneClickRepair = false;
        boolean beanUnboxing = false;
        java.lang.String beanDefaultCarContent = null;
        boolean beanRepairDetail = false;
        boolean beanShowStock = false;
        // Read once into a local, so the whole pass uses the same bean even if setBean runs
        // meanwhile.
        com.example.distribution.bean.repairgoods.RepairSetBean bean = mBean;

        // Used only under mask 0x111, where the repairDetail branch below always computes it.
        int beanViewVISIBLEViewGONE = 0;
        // 0x1fd is the union of every per-property mask below, so all the reads are skipped when
        // nothing relevant is dirty.
        if ((dirtyFlags & 0x1fdL) != 0) {


            // Each mask combines the full-refresh bit 0x100, the bean bit 0x1 and one property
            // bit; for example 0x181 = 0x100 + 0x80 + 0x1 covers oneClickRepair.
            if ((dirtyFlags & 0x181L) != 0) {

                    // With no bean, each local keeps its default, so the toggles are set unchecked
                    // and the car text is set from null.
                    if (bean != null) {
                        // read bean.oneClickRepair
                        beanOneClickRepair = bean.isOneClickRepair();
                    }
            }
            if ((dirtyFlags & 0x109L) != 0) {

                    if (bean != null) {
                        // read bean.showStock
                        beanShowStock = bean.isShowStock();
                    }
            }
            if ((dirtyFlags & 0x141L) != 0) {

                    if (bean != null) {
                        // read bean.completeReplenishment
                        beanCompleteReplenishment = bean.isCompleteReplenishment();
                    }
            }
            if ((dirtyFlags & 0x105L) != 0) {

                    if (bean != null) {
                        // read bean.unboxing
                        beanUnboxing = bean.getUnboxing();
                    }
            }


            // Example: repairDetail true makes the list VISIBLE, and false makes it GONE, which
            // also takes it out of layout.
            if ((dirtyFlags & 0x111L) != 0) {

                    if (bean != null) {
                        // read bean.repairDetail
                        beanRepairDetail = bean.getRepairDetail();
                    }
                if((dirtyFlags & 0x111L) != 0) {
                    if(beanRepairDetail) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read beanRepairDetail ? View.VISIBLE : View.GONE
                    beanViewVISIBLEViewGONE = ((beanRepairDetail) ? (View.VISIBLE) : (View.GONE));
            }


            if ((dirtyFlags & 0x121L) != 0) {

                    if (bean != null) {
                        // read bean.defaultCarContent
                        beanDefaultCarContent = bean.getDefaultCarContent();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x141L) != 0) {
            // api target 1

            ToggleButtonBindingAdapter.setChecked(this.btnCompleteReplenishment, beanCompleteReplenishment);
        }
        // Listeners are attached only on a full refresh, which the constructor's invalidateAll
        // guarantees for the first pass; a bean change alone does not attach them again.
        if ((dirtyFlags & 0x100L) != 0) {
            // api target 1

            ToggleButtonBindingAdapter.setOnToggleChanged(this.btnCompleteReplenishment, (com.zcw.togglebutton.ToggleButton.OnToggleChanged) null, btnCompleteReplenishmentcheckedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.btnOneClickRepair, (com.zcw.togglebutton.ToggleButton.OnToggleChanged) null, btnOneClickRepaircheckedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.btnUnboxing, (com.zcw.togglebutton.ToggleButton.OnToggleChanged) null, btnUnboxingcheckedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView2, (com.zcw.togglebutton.ToggleButton.OnToggleChanged) null, mboundView2checkedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView3, (com.zcw.togglebutton.ToggleButton.OnToggleChanged) null, mboundView3checkedAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvCarContent, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvCarContentandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // api target 1

            ToggleButtonBindingAdapter.setChecked(this.btnOneClickRepair, beanOneClickRepair);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            // api target 1

            ToggleButtonBindingAdapter.setChecked(this.btnUnboxing, beanUnboxing);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            // api target 1

            ToggleButtonBindingAdapter.setChecked(this.mboundView2, beanShowStock);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            // api target 1

            ToggleButtonBindingAdapter.setChecked(this.mboundView3, beanRepairDetail);
            // The list follows the same repairDetail value as mboundView3 and is shown only while
            // that value is true.
            this.recyclerView.setVisibility(beanViewVISIBLEViewGONE);
        }
        // tvCarContent receives the bean's text; the text watcher attached in the full-refresh
        // pass then writes typing back to defaultCarContent.
        if ((dirtyFlags & 0x121L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarContent, beanDefaultCarContent);
        }
    }
}
