/*
 * Connects a QuickReplenishmentSetBean to two ToggleButtons in both directions. Setting the bean,
 * or a property change reported by the bean, sets bits in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the lock and pushes only the affected
 * values into the toggles. For the other direction, the first full binding attaches two
 * InverseBindingListener fields to the toggles; they read each toggle's checked state and write it
 * back into the current bean. Bit 0x1 means the bean was replaced or all its properties changed,
 * 0x2 and 0x4 mark one property each, and 0x8 means a full invalidation.
 */
package com.example.distribution.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.example.distribution.activity.BR;
import com.example.distribution.cache.QuickReplenishmentSetBean;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.util.ToggleButtonBindingAdapter;

public class DisActivityQuickReplenishmentSetBindingImpl extends DisActivityQuickReplenishmentSetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Runs when the first toggle changes and copies its checked state into calReplenishCountByLack
     * of the current bean. With no bean set, the new state is stored nowhere.
     */
    private InverseBindingListener mboundView1checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView1);
            QuickReplenishmentSetBean config = mConfig;
            boolean configCalReplenishCountByLack = false;
            // config != null
            boolean configJavaLangObjectNull = false;

            configJavaLangObjectNull = (config) != (null);
            if (configJavaLangObjectNull) {
                configCalReplenishCountByLack = callbackArg_0;
                // config.setCalReplenishCountByLack(callbackArg_0)
                config.setCalReplenishCountByLack(configCalReplenishCountByLack);
            }
        }
    };
    /**
     * Works like the first listener, but for the second toggle and oneDefaultReplenishCount.
     */
    private InverseBindingListener mboundView2checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView2);
            QuickReplenishmentSetBean config = mConfig;
            boolean configOneDefaultReplenishCount = false;
            // config != null
            boolean configJavaLangObjectNull = false;

            configJavaLangObjectNull = (config) != (null);
            if (configJavaLangObjectNull) {
                configOneDefaultReplenishCount = callbackArg_0;
                // config.setOneDefaultReplenishCount(callbackArg_0)
                config.setOneDefaultReplenishCount(configOneDefaultReplenishCount);
            }
        }
    };

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Shows and edits calReplenishCountByLack.
     */
    @NonNull
    private final com.zcw.togglebutton.ToggleButton mboundView1;
    /**
     * Shows and edits oneDefaultReplenishCount.
     */
    @NonNull
    private final com.zcw.togglebutton.ToggleButton mboundView2;

    // dirty flag
    private long mDirtyFlags = -1L;

    public DisActivityQuickReplenishmentSetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's three views, the root and two toggles, into
        // bindings[0..2]. This layout has no included layouts and no extra id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DisActivityQuickReplenishmentSetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves one observed local field, slot 0, for the config bean.
        super(bindingComponent, root, 1
                );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that marked this view for mapping, since the view is now held in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.zcw.togglebutton.ToggleButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.zcw.togglebutton.ToggleButton) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Ensures the first executeBindings sees bit 0x8. That pass attaches the listeners and
        // sets both toggles.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigning 0x8 instead of OR-ing is enough, because 0x8 alone passes every mask
                // in executeBindings (0xf, 0xb and 0xd), so every view refreshes.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means some view still needs refreshing.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // config is the only variable known here. Any other id returns false, so the caller can
        // tell the variable was not taken.
        if (BR.config == variableId) {
            setConfig((com.example.distribution.cache.QuickReplenishmentSetBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setConfig(@Nullable com.example.distribution.cache.QuickReplenishmentSetBean Config) {
        // Slot 0 now observes the new bean in place of the previous one, so changes on an old bean
        // no longer reach this binding.
        updateRegistration(0, Config);
        this.mConfig = Config;
        synchronized(this) {
            // 0x1 refreshes both toggles, since it is in both the 0xb and 0xd masks.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding itself that config changed, separately from refreshing
        // views.
        notifyPropertyChanged(BR.config);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field. Changes from any other slot return false, which
        // schedules no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeConfig((com.example.distribution.cache.QuickReplenishmentSetBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeConfig(com.example.distribution.cache.QuickReplenishmentSetBean Config, int fieldId) {
        // BR._all means any property may have changed, so it is treated like a new bean (0x1) and
        // refreshes both toggles.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.calReplenishCountByLack) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.oneDefaultReplenishCount) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Other bean properties return false and cause no rebind, since no view here shows them.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags inside the lock means a change that arrives during binding
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean configOneDefaultReplenishCount = false;
        // config != null
        boolean configJavaLangObjectNull = false;
        // config.isCalReplenishCountByLack()
        boolean configCalReplenishCountByLack = false;
        // The field is read once, so both toggles use the same bean even if setConfig runs
        // meanwhile.
        com.example.distribution.cache.QuickReplenishmentSetBean config = mConfig;

        if ((dirtyFlags & 0xfL) != 0) {



                // 0xb combines bean replaced, calReplenishCountByLack changed and full
                // invalidation. For example, a change of only oneDefaultReplenishCount gives 0x4,
                // and 0x4 & 0xb is 0, so this read is skipped.
                if (((dirtyFlags & 0xbL) != 0)) {

                        // read config != null
                        configJavaLangObjectNull = (config) != (null);
                    // With a null bean the value stays false, so the toggle is shown unchecked.
                    if (configJavaLangObjectNull) {
                        // read config.isCalReplenishCountByLack()
                        configCalReplenishCountByLack = config.isCalReplenishCountByLack();
                    }
                }
                // 0xd combines bean replaced, oneDefaultReplenishCount changed and full
                // invalidation. A lone 0x2 change gives 0x2 & 0xd = 0 and skips this read.
                if (((dirtyFlags & 0xdL) != 0)) {

                        // read config != null
                        configJavaLangObjectNull = (config) != (null);
                    if (configJavaLangObjectNull) {
                        // read config.isOneDefaultReplenishCount
                        configOneDefaultReplenishCount = config.isOneDefaultReplenishCount();
                    }
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.mboundView1, configCalReplenishCountByLack);
        }
        // Listeners are attached only on full invalidation, which the constructor causes. The null
        // argument means no OnToggleChanged callback of this binding's own is supplied beside the
        // inverse listener.
        if ((dirtyFlags & 0x8L) != 0) {

            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView1, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, mboundView1checkedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView2, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, mboundView2checkedAttrChanged);
        }
        // Uses the same mask as the read above, so the value pushed here is never stale relative
        // to what was read.
        if ((dirtyFlags & 0xdL) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.mboundView2, configOneDefaultReplenishCount);
        }
    }
}
