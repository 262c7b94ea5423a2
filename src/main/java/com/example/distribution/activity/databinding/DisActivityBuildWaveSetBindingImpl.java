/*
 * Keeps the build-wave settings screen in sync with a BuildWaveSetBean in both directions.
 * executeBindings pushes the bean's four integer limits (as text), two boolean flags and a list
 * into the views. It also routes recycler item-child clicks to the activity. Four text watchers
 * and two toggle listeners write user edits back into the bean. Every change is recorded as a bit
 * in mDirtyFlags: the setters and onChangeConfig set bits and request a rebind. executeBindings
 * then takes and clears the mask and updates only the views whose bits are set. Bit 0x100 forces
 * every section to run, including the one-time attachment of the watchers.
 */
package com.example.distribution.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.distribution.activity.BR;
import com.example.distribution.buildwave.activity.BuildWaveSetActivity;
import com.example.distribution.buildwave.bean.BuildWaveSetBean;
import com.example.distribution.buildwave.util.InverseMethodUtil;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.groupingcondition.GroupRecyclerView;
import df.jky.pda.common.util.ToggleButtonBindingAdapter;

import java.util.List;

public class DisActivityBuildWaveSetBindingImpl extends DisActivityBuildWaveSetBinding {

    /**
     * Both null: mapBindings gets no included layouts and no id-only views to collect beyond the
     * tagged ones.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private final ScrollView mboundView0;
    @NonNull
    private final ToggleButton mboundView6;
    @NonNull
    private final ToggleButton mboundView7;
    /**
     * Cached across rebinds so that a new activity only swaps the target instead of allocating a
     * new listener.
     */
    private DisActivityBuildWaveSetBindingImpl.OnItemChildClickListenerImpl mActivityOnItemChildClickComChadLibraryAdapterBaseBaseQuickAdapterOnItemChildClickListener;
    /**
     * Runs when the first toggle changes. It stores the checked state in remainOrderBuildWave;
     * with no bean set, the change is dropped.
     */
    private InverseBindingListener mboundView6checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newValue = ToggleButtonBindingAdapter.getChecked(mboundView6);
            BuildWaveSetBean config = mConfig;
            boolean configRemainOrderBuildWave1 = false;
            boolean configJavaLangObjectNull = false;

            configJavaLangObjectNull = (config) != (null);
            if (configJavaLangObjectNull) {

                configRemainOrderBuildWave1 = newValue;
                config.setRemainOrderBuildWave(configRemainOrderBuildWave1);
            }
        }
    };
    /**
     * Same pattern for the second toggle, which feeds showWaveStrategy.
     */
    private InverseBindingListener mboundView7checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newValue = ToggleButtonBindingAdapter.getChecked(mboundView7);
            BuildWaveSetBean config = mConfig;
            boolean configShowWaveStrategy1 = false;
            boolean configJavaLangObjectNull = false;

            configJavaLangObjectNull = (config) != (null);
            if (configJavaLangObjectNull) {

                configShowWaveStrategy1 = newValue;
                config.setShowWaveStrategy(configShowWaveStrategy1);
            }
        }
    };
    /**
     * Text edits are turned into an int by InverseMethodUtil before being stored, so the bean holds
     * ints for all four limit fields.
     */
    private InverseBindingListener multiLimitandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String input = TextViewBindingAdapter.getTextString(multiLimit);
            BuildWaveSetBean config = mConfig;
            int configMultiGoodsOrderLimit = 0;
            boolean configJavaLangObjectNull = false;

            configJavaLangObjectNull = (config) != (null);
            if (configJavaLangObjectNull) {

                InverseMethodUtil.stringToInt(input);
                configMultiGoodsOrderLimit = InverseMethodUtil.stringToInt(input);
                config.setMultiGoodsOrderLimit(configMultiGoodsOrderLimit);
            }
        }
    };
    /**
     * Same pattern as multiLimit for the lower multi-goods bound; with no bean set, the typed text
     * is not stored anywhere.
     */
    private InverseBindingListener multiLimitLowandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String input = TextViewBindingAdapter.getTextString(multiLimitLow);
            BuildWaveSetBean config = mConfig;
            int configMultiGoodsOrderLimitLow = 0;
            boolean configJavaLangObjectNull = false;

            configJavaLangObjectNull = (config) != (null);
            if (configJavaLangObjectNull) {

                InverseMethodUtil.stringToInt(input);
                configMultiGoodsOrderLimitLow = InverseMethodUtil.stringToInt(input);
                config.setMultiGoodsOrderLimitLow(configMultiGoodsOrderLimitLow);
            }
        }
    };
    private InverseBindingListener singleLimitandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String input = TextViewBindingAdapter.getTextString(singleLimit);
            BuildWaveSetBean config = mConfig;
            int configSingleGoodsOrderLimit = 0;
            boolean configJavaLangObjectNull = false;

            configJavaLangObjectNull = (config) != (null);
            if (configJavaLangObjectNull) {

                InverseMethodUtil.stringToInt(input);
                configSingleGoodsOrderLimit = InverseMethodUtil.stringToInt(input);
                config.setSingleGoodsOrderLimit(configSingleGoodsOrderLimit);
            }
        }
    };
    private InverseBindingListener singleLimitLowandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String input = TextViewBindingAdapter.getTextString(singleLimitLow);
            BuildWaveSetBean config = mConfig;
            int configSingleGoodsOrderLimitLow = 0;
            boolean configJavaLangObjectNull = false;

            configJavaLangObjectNull = (config) != (null);
            if (configJavaLangObjectNull) {

                InverseMethodUtil.stringToInt(input);
                configSingleGoodsOrderLimitLow = InverseMethodUtil.stringToInt(input);
                config.setSingleGoodsOrderLimitLow(configSingleGoodsOrderLimitLow);
            }
        }
    };
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows the mask to 0x100.
     */
    private long mDirtyFlags = -1L;

    public DisActivityBuildWaveSetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's 8 bound views into an array; the indexes used in the
        // private constructor depend on that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private DisActivityBuildWaveSetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 means only slot 0 (the config bean) is observed for changes;
        // the activity has no slot.
        super(bindingComponent, root, 1
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (GroupRecyclerView) bindings[1]
        );
        this.mboundView0 = (ScrollView) bindings[0];
        // Clearing each tag removes the markers that mapBindings used to find the views, so only
        // the root keeps a binding tag.
        this.mboundView0.setTag(null);
        this.mboundView6 = (ToggleButton) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (ToggleButton) bindings[7];
        this.mboundView7.setTag(null);
        this.multiLimit.setTag(null);
        this.multiLimitLow.setTag(null);
        this.singleLimit.setTag(null);
        this.singleLimitLow.setTag(null);
        this.voiceRecyclerView.setTag(null);
        // Ties the root view to this binding, which lets the static bind() return this instance
        // for the same view.
        setRootTag(root);
        // Schedules the first full bind, so views are filled and listeners attached even before
        // any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 marks a full rebind, including the listener setup
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The same lock guards every flag write, so this check never sees a half-updated mask.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.config == variableId) {
            setConfig((BuildWaveSetBean) variable);
        } else if (BR.activity == variableId) {
            setActivity((BuildWaveSetActivity) variable);
        } else {
            // Returning false tells the caller that this layout declares no variable with that id.
            variableSet = false;
        }
        return variableSet;
    }

    public void setConfig(@Nullable BuildWaveSetBean Config) {
        // Moves the observer in slot 0 from the previous bean to the new one; with null,
        // observation simply stops.
        updateRegistration(0, Config);
        this.mConfig = Config;
        synchronized (this) {
            // Bit 0x1 means the whole bean was replaced; it is included in every config-dependent
            // mask, so all config views refresh.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.config);
        super.requestRebind();
    }

    public void setActivity(@Nullable BuildWaveSetActivity Activity) {
        this.mActivity = Activity;
        synchronized (this) {
            // 0x2 appears only in mask 0x102, so a new activity refreshes just the recycler's
            // click listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, so any other slot is ignored.
        switch (localFieldId) {
            case 0:
                return onChangeConfig((BuildWaveSetBean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeConfig(BuildWaveSetBean ConfigObj, int fieldId) {
        // BR._all signals that every property may have changed, which is treated the same as
        // replacing the bean.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.singleGoodsOrderLimit) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.singleGoodsOrderLimitLow) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == BR.multiGoodsOrderLimit) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == BR.multiGoodsOrderLimitLow) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == BR.remainOrderBuildWave) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == BR.showWaveStrategy) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // Property ids with no matching view return false, so no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the mask under the lock means any bit set while this method runs
            // triggers another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List configList = null;
        java.lang.String configSingleGoodsOrderLimitCvtConfigSingleGoodsOrderLimit = null;
        OnItemChildClickListenerImpl activityOnItemChildClickComChadLibraryAdapterBaseBaseQuickAdapterOnItemChildClickListener = null;
        boolean configShowWaveStrategy = false;
        java.lang.String configMultiGoodsOrderLimitCvtConfigMultiGoodsOrderLimit = null;
        boolean configRemainOrderBuildWave = false;
        java.lang.String configSingleGoodsOrderLimitLowCvtConfigSingleGoodsOrderLimitLow = null;
        com.example.distribution.buildwave.bean.BuildWaveSetBean config = mConfig;
        int configSingleGoodsOrderLimit1 = 0;
        com.example.distribution.buildwave.activity.BuildWaveSetActivity activity = mActivity;
        int configSingleGoodsOrderLimitLow1 = 0;
        int configMultiGoodsOrderLimit1 = 0;
        int configMultiGoodsOrderLimitLow1 = 0;
        java.lang.String configMultiGoodsOrderLimitLowCvtConfigMultiGoodsOrderLimitLow = null;

        // 0x1fd covers all config bits and 0x100 but not 0x2. If only the activity changed (0x2),
        // 0x2 & 0x1fd is 0, and no bean getters are called.
        if ((dirtyFlags & 0x1fdL) != 0) {

            if ((dirtyFlags & 0x181L) != 0) {

                    if (config != null) {
                        configShowWaveStrategy = config.isShowWaveStrategy();
                    }
            }
            if ((dirtyFlags & 0x105L) != 0) {

                    // With a null bean, the int stays 0 and is still converted, so the field shows
                    // intToString(0) rather than keeping stale text.
                    if (config != null) {
                        configSingleGoodsOrderLimit1 = config.getSingleGoodsOrderLimit();
                    }

                    configSingleGoodsOrderLimitCvtConfigSingleGoodsOrderLimit = InverseMethodUtil.intToString(configSingleGoodsOrderLimit1);
            }
            if ((dirtyFlags & 0x141L) != 0) {

                    if (config != null) {
                        configRemainOrderBuildWave = config.isRemainOrderBuildWave();
                    }
            }
            // The list has no property bit of its own, so it is re-read only when the whole bean
            // changes (0x1) or on a full rebind (0x100).
            if ((dirtyFlags & 0x101L) != 0) {

                    if (config != null) {
                        configList = config.getList();
                    }
            }
            if ((dirtyFlags & 0x111L) != 0) {

                    if (config != null) {
                        configMultiGoodsOrderLimit1 = config.getMultiGoodsOrderLimit();
                    }

                    configMultiGoodsOrderLimitCvtConfigMultiGoodsOrderLimit = InverseMethodUtil.intToString(configMultiGoodsOrderLimit1);
            }
            if ((dirtyFlags & 0x121L) != 0) {

                    if (config != null) {
                        configMultiGoodsOrderLimitLow1 = config.getMultiGoodsOrderLimitLow();
                    }

                    configMultiGoodsOrderLimitLowCvtConfigMultiGoodsOrderLimitLow = InverseMethodUtil.intToString(configMultiGoodsOrderLimitLow1);
            }
            if ((dirtyFlags & 0x109L) != 0) {

                    if (config != null) {
                        configSingleGoodsOrderLimitLow1 = config.getSingleGoodsOrderLimitLow();
                    }

                    configSingleGoodsOrderLimitLowCvtConfigSingleGoodsOrderLimitLow = InverseMethodUtil.intToString(configSingleGoodsOrderLimitLow1);
            }
        }
        if ((dirtyFlags & 0x102L) != 0) {

                // the click listener is created once and reused for later rebinds
                if (activity != null) {
                    if (mActivityOnItemChildClickComChadLibraryAdapterBaseBaseQuickAdapterOnItemChildClickListener == null) {
                        mActivityOnItemChildClickComChadLibraryAdapterBaseBaseQuickAdapterOnItemChildClickListener = new OnItemChildClickListenerImpl();
                    }
                    // setValue returns null when the activity is null, so the recycler receives a
                    // null listener instead of one with no target.
                    activityOnItemChildClickComChadLibraryAdapterBaseBaseQuickAdapterOnItemChildClickListener = mActivityOnItemChildClickComChadLibraryAdapterBaseBaseQuickAdapterOnItemChildClickListener.setValue(activity);
                }
        }
        if ((dirtyFlags & 0x141L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.mboundView6, configRemainOrderBuildWave);
        }
        // The watchers and toggle listeners are attached only on a full rebind, so ordinary
        // rebinds do not stack duplicate listeners on the same views.
        if ((dirtyFlags & 0x100L) != 0) {

            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView6, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, mboundView6checkedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView7, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, mboundView7checkedAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.multiLimit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, multiLimitandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.multiLimitLow, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, multiLimitLowandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.singleLimit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, singleLimitandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.singleLimitLow, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, singleLimitLowandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.mboundView7, configShowWaveStrategy);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            // The text comes from the bean, so a watcher that writes an edit back and triggers a
            // property change causes this same text to be set again.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.multiLimit, configMultiGoodsOrderLimitCvtConfigMultiGoodsOrderLimit);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.multiLimitLow, configMultiGoodsOrderLimitLowCvtConfigMultiGoodsOrderLimitLow);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.singleLimit, configSingleGoodsOrderLimitCvtConfigSingleGoodsOrderLimit);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.singleLimitLow, configSingleGoodsOrderLimitLowCvtConfigSingleGoodsOrderLimitLow);
        }
        if ((dirtyFlags & 0x101L) != 0) {

            this.voiceRecyclerView.setList(configList);
        }
        if ((dirtyFlags & 0x102L) != 0) {

            // Runs after the 0x102 block above, which has already resolved the listener, or null
            // when there is no activity.
            this.voiceRecyclerView.setItemChildClickListener(activityOnItemChildClickComChadLibraryAdapterBaseBaseQuickAdapterOnItemChildClickListener);
        }
    }

    /**
     * Forwards every item-child click, with the adapter, view and position, to the activity held
     * in value.
     */
    public static class OnItemChildClickListenerImpl implements com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener {
        private com.example.distribution.buildwave.activity.BuildWaveSetActivity value;
        public  DisActivityBuildWaveSetBindingImpl.OnItemChildClickListenerImpl setValue(com.example.distribution.buildwave.activity.BuildWaveSetActivity value) {
            this.value = value;
            // Returning null for a null activity lets the caller clear the recycler's listener
            // while keeping this cached instance.
            return value == null ? null : this;
        }
        @Override
        public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, android.view.View p0, int p1) {
            this.value.onItemChildClick(adapter, p0, p1);
        }
    }
}
