/*
 * Keeps an unboxing settings screen and an UnBoxingConfigBean in two-way sync. Setter calls and
 * bean property changes set bits in mDirtyFlags, and executeBindings later copies the marked
 * values into a text view and two ToggleButtons. The reverse path runs through three
 * InverseBindingListener fields, attached to the widgets, which write edited text or a new checked
 * state back into the bean. Clicks on the text view are forwarded to the activity through
 * OnClickListenerImpl. Every read and write of mDirtyFlags happens under the object's monitor, and
 * views change only when executeBindings runs after a setter.
 */
package jky.df.pda.goodslocation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jky.df.pda.goodslocation.BR;

public class LocationActivityUnboxingSetBindingImpl extends LocationActivityUnboxingSetBinding  {

    /**
     * Both lookup tables are null, so mapBindings has no included layouts or extra id-mapped views
     * to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.zcw.togglebutton.ToggleButton mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final com.zcw.togglebutton.ToggleButton mboundView4;
    // listeners
    private OnClickListenerImpl mActivityOnClickAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener assignBoxCodeTypeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies the text view's current text into bean.boxCodeCreatedType; mBean is read once
        // into a local, and when no bean is set the edit is dropped rather than stored anywhere.
        @Override
        public void onChange() {
            // Inverse of bean.boxCodeCreatedType
            //         is bean.setBoxCodeCreatedType((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(assignBoxCodeType);
            // localize variables for thread safety
            // bean != null
            boolean beanJavaLangObjectNull = false;
            // bean
            jky.df.pda.goodslocation.bean.UnBoxingConfigBean bean = mBean;



            beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {




                bean.setBoxCodeCreatedType(callbackArg_0);
            }
        }
    };
    private androidx.databinding.InverseBindingListener mboundView1checkedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same pattern for the first toggle: its checked state is written to bean.autoBoxing, and
        // nothing is written while mBean is null.
        @Override
        public void onChange() {
            // Inverse of bean.autoBoxing
            //         is bean.setAutoBoxing((boolean) callbackArg_0)
            boolean callbackArg_0 = df.jky.pda.common.util.ToggleButtonBindingAdapter.getChecked(mboundView1);
            // localize variables for thread safety
            // bean != null
            boolean beanJavaLangObjectNull = false;
            // bean
            jky.df.pda.goodslocation.bean.UnBoxingConfigBean bean = mBean;



            beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {




                bean.setAutoBoxing(callbackArg_0);
            }
        }
    };
    private androidx.databinding.InverseBindingListener mboundView4checkedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Writes the second toggle's checked state into bean.unboxedToReturnStock, skipping the
        // write when mBean is null.
        @Override
        public void onChange() {
            // Inverse of bean.unboxedToReturnStock
            //         is bean.setUnboxedToReturnStock((boolean) callbackArg_0)
            boolean callbackArg_0 = df.jky.pda.common.util.ToggleButtonBindingAdapter.getChecked(mboundView4);
            // localize variables for thread safety
            // bean != null
            boolean beanJavaLangObjectNull = false;
            // bean
            jky.df.pda.goodslocation.bean.UnBoxingConfigBean bean = mBean;



            beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {




                bean.setUnboxedToReturnStock(callbackArg_0);
            }
        }
    };

    /**
     * Bit map: 0x1 bean replaced or all its fields changed, 0x2 activity replaced, 0x4 autoBoxing,
     * 0x8 boxCodeCreatedType, 0x10 unboxedToReturnStock, 0x20 full refresh. Starting at -1 sets
     * every bit until the constructor's invalidateAll narrows it to 0x20.
     */
    private  long mDirtyFlags = -1;
    public LocationActivityUnboxingSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Resolves the layout's five views into an array indexed by binding position; index 3 is
        // the text view the parent class stores as assignBoxCodeType.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LocationActivityUnboxingSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; slot 0 is later taken by the bean through
        // updateRegistration.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            );
        // The tags only served to locate the views in mapBindings and are cleared once each view
        // is held in a field.
        this.assignBoxCodeType.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.zcw.togglebutton.ToggleButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (com.zcw.togglebutton.ToggleButton) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, which is also the pass that attaches the text watcher and
        // toggle listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR is enough, because 0x20 matches every mask
                // tested in executeBindings and so covers any earlier bits.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, the full-refresh bit included, means executeBindings still has work to
            // do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for variable ids this layout does not declare, so the caller can tell the
        // value was ignored.
        boolean variableSet = true;
        if (BR.bean == variableId) {
            setBean((jky.df.pda.goodslocation.bean.UnBoxingConfigBean) variable);
        }
        else if (BR.activity == variableId) {
            setActivity((jky.df.pda.goodslocation.activity.UnBoxingSettingActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBean(@Nullable jky.df.pda.goodslocation.bean.UnBoxingConfigBean Bean) {
        // Moves the observer in slot 0 from the old bean to the new one, so later bean property
        // changes reach onFieldChange with localFieldId 0.
        updateRegistration(0, Bean);
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }
    @Override
    public void setActivity(@Nullable jky.df.pda.goodslocation.activity.UnBoxingSettingActivity Activity) {
        // The activity is not observed; only another setActivity call sets bit 0x2 and refreshes
        // the click listener.
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, so any other localFieldId reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeBean((jky.df.pda.goodslocation.bean.UnBoxingConfigBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBean(jky.df.pda.goodslocation.bean.UnBoxingConfigBean Bean, int fieldId) {
        // Each recognised property sets its own bit and returns true so a rebind follows; an
        // unknown fieldId returns false and leaves the views untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.autoBoxing) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.boxCodeCreatedType) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.unboxedToReturnStock) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the flags under the lock, so a change arriving while binding runs
        // sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jky.df.pda.goodslocation.bean.UnBoxingConfigBean bean = mBean;
        int beanIsAutoBoxingViewGONEViewVISIBLE = 0;
        java.lang.String beanBoxCodeCreatedType = null;
        boolean beanIsAutoBoxing = false;
        jky.df.pda.goodslocation.activity.UnBoxingSettingActivity activity = mActivity;
        android.view.View.OnClickListener activityOnClickAndroidViewViewOnClickListener = null;
        boolean beanIsUnboxedToReturnStock = false;

        // 0x3d is every bit that needs a bean read. Example: only autoBoxing changed (0x4); 0x4 &
        // 0x25 is nonzero, so isAutoBoxing is read and applied to mboundView1 and mboundView2,
        // while the 0x31, 0x29, 0x22 and 0x20 blocks are all skipped.
        if ((dirtyFlags & 0x3dL) != 0) {


            // A null bean yields false here and null text below, so the toggles show unchecked and
            // the text view is emptied.
            if ((dirtyFlags & 0x31L) != 0) {

                    // read bean.unboxedToReturnStock
                    beanIsUnboxedToReturnStock = ((bean != null) ? bean.isUnboxedToReturnStock() : false);
            }
            if ((dirtyFlags & 0x29L) != 0) {

                    // read bean.boxCodeCreatedType
                    beanBoxCodeCreatedType = ((bean != null) ? bean.getBoxCodeCreatedType() : null);
            }
            // autoBoxing drives both the first toggle and mboundView2: true makes it VISIBLE,
            // false makes it GONE so it takes no space.
            if ((dirtyFlags & 0x25L) != 0) {

                    // read bean.autoBoxing
                    beanIsAutoBoxing = ((bean != null) ? bean.isAutoBoxing() : false);
                if((dirtyFlags & 0x25L) != 0) {
                    if(beanIsAutoBoxing) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read bean.autoBoxing ? View.VISIBLE : View.GONE
                    beanIsAutoBoxingViewGONEViewVISIBLE = ((beanIsAutoBoxing) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x22L) != 0) {

                // With no activity the listener stays null and setOnClickListener below removes
                // any earlier handler; otherwise one OnClickListenerImpl is created lazily, reused
                // on later passes and pointed at the current activity.
                if (activity != null) {
                    // read (v)->activity.onClick(v)
                    activityOnClickAndroidViewViewOnClickListener = (((mActivityOnClickAndroidViewViewOnClickListener == null) ? (mActivityOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mActivityOnClickAndroidViewViewOnClickListener).setValue(activity));
                }
        }
        if ((dirtyFlags & 0x29L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.assignBoxCodeType, beanBoxCodeCreatedType);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.assignBoxCodeType.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
        }
        // Listeners are attached only on a full refresh, so they are set once after invalidateAll
        // rather than on every property change.
        if ((dirtyFlags & 0x20L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.assignBoxCodeType, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, assignBoxCodeTypeandroidTextAttrChanged);
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView1, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, mboundView1checkedAttrChanged);
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView4, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, mboundView4checkedAttrChanged);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setChecked(this.mboundView1, beanIsAutoBoxing);
            this.mboundView2.setVisibility(beanIsAutoBoxingViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setChecked(this.mboundView4, beanIsUnboxedToReturnStock);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Target activity for clicks; setValue returns null for a null activity, which lets the
         * caller clear the view's listener instead.
         */
        private jky.df.pda.goodslocation.activity.UnBoxingSettingActivity value;
        public OnClickListenerImpl setValue(jky.df.pda.goodslocation.activity.UnBoxingSettingActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Relies on setValue having been given a non-null activity before any click arrives.
            this.value.onClick(arg0); 
        }
    }
}
