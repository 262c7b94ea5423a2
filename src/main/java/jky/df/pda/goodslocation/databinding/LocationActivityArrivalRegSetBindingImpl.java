/*
 * Concrete binding for the arrival registration settings layout. It keeps the toggle and the unit
 * text in step with a settings object and routes the text's click to the activity. Setters and
 * observed property changes only set bits in a dirty mask and request a rebind. executeBindings
 * later takes and clears that mask under a lock and updates only the views whose bits are set. The
 * toggle also writes its checked state back into the settings object through an inverse listener,
 * which makes that field two-way.
 */
package jky.df.pda.goodslocation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import df.jky.pda.common.util.ToggleButtonBindingAdapter;

import jky.df.pda.goodslocation.BR;

public class LocationActivityArrivalRegSetBindingImpl extends LocationActivityArrivalRegSetBinding  {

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
    // variables
    @Nullable
    private OnClickListenerImpl mActivityRegTypeClickAndroidViewViewOnClickListener;

    public LocationActivityArrivalRegSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's three views into an array indexed 0 for the root, 1
        // for the unit text and 2 for the toggle, which the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LocationActivityArrivalRegSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable field is reserved; setConfig uses it to watch the settings object.
        super(bindingComponent, root, 1
            , (com.zcw.togglebutton.ToggleButton) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The views are now held in fields, so the tags used to locate them are cleared.
        this.btnUnitSwitch.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.weightUnitType.setTag(null);
        setRootTag(root);
        // Sets the full-invalidation bit so the first binding pass fills every view and installs
        // the toggle's inverse listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 means everything is dirty. With 0x1 for settings, 0x2 for activity, 0x4
                // for regTypeText and 0x8 for unitSwitch, it forms the masks tested in
                // executeBindings.
                mDirtyFlags = 0x10L;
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
        if (BR.activity == variableId) {
            setActivity((jky.df.pda.goodslocation.activity.ArrivalRegistrationSetActivity) variable);
        }
        else if (BR.config == variableId) {
            setConfig((jky.df.pda.goodslocation.bean.ArrivalRegistrationSetVo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActivity(@Nullable jky.df.pda.goodslocation.activity.ArrivalRegistrationSetActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }
    public void setConfig(@Nullable jky.df.pda.goodslocation.bean.ArrivalRegistrationSetVo Config) {
        // Registers the settings object under local field 0 so its property notifications reach
        // onFieldChange, replacing any earlier registration.
        updateRegistration(0, Config);
        this.mConfig = Config;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.config);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeConfig((jky.df.pda.goodslocation.bean.ArrivalRegistrationSetVo) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each settings property change to its own dirty bit so only the affected view is
     * refreshed. BR._all marks the whole object dirty, and any other property id returns false and
     * triggers nothing.
     */
    private boolean onChangeConfig(jky.df.pda.goodslocation.bean.ArrivalRegistrationSetVo Config, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.regTypeText) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.unitSwitch) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and zeroed under the lock, so changes that arrive while views are
        // updating set fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean configUnitSwitch = false;
        jky.df.pda.goodslocation.activity.ArrivalRegistrationSetActivity activity = mActivity;
        java.lang.String configRegTypeText = null;
        jky.df.pda.goodslocation.bean.ArrivalRegistrationSetVo config = mConfig;
        android.view.View.OnClickListener activityRegTypeClickAndroidViewViewOnClickListener = null;

        // 0x12 matches an activity change or a full invalidation; with a null activity the
        // listener stays null and the click handler is removed.
        if ((dirtyFlags & 0x12L) != 0) {
                if (activity != null) {
                    // reuse the cached click listener, bound to the current activity
                    if (mActivityRegTypeClickAndroidViewViewOnClickListener == null) {
                        mActivityRegTypeClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    activityRegTypeClickAndroidViewViewOnClickListener = mActivityRegTypeClickAndroidViewViewOnClickListener.setValue(activity);
                }
        }
        // 0x1d is the union of the settings, regTypeText, unitSwitch and full bits, so properties
        // are read only when one of the masks below can match.
        if ((dirtyFlags & 0x1dL) != 0) {


                // For example, a unitSwitch notification sets 0x8. Since 0x8 & 0x19 is nonzero the
                // toggle is refreshed, while 0x8 & 0x15 is zero and the text is left alone.
                if ((dirtyFlags & 0x19L) != 0) {
                        if (config != null) {
                            // read config.unitSwitch
                            configUnitSwitch = config.isUnitSwitch();
                        }
                }
                if ((dirtyFlags & 0x15L) != 0) {
                        if (config != null) {
                            // read config.regTypeText
                            configRegTypeText = config.getRegTypeText();
                        }
                }
        }
        // With a null settings object the toggle is set unchecked, because configUnitSwitch keeps
        // its false default.
        if ((dirtyFlags & 0x19L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.btnUnitSwitch, configUnitSwitch);
        }
        // The inverse listener depends on no variable, so it is installed only on full
        // invalidation.
        if ((dirtyFlags & 0x10L) != 0) {

            ToggleButtonBindingAdapter.setOnToggleChanged(this.btnUnitSwitch, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, btnUnitSwitchcheckedAttrChanged);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.weightUnitType.setOnClickListener(activityRegTypeClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // A null settings object leaves configRegTypeText null, and that null is passed to the
            // text setter.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.weightUnitType, configRegTypeText);
        }
    }
    // Listener Stub Implementations
    private InverseBindingListener btnUnitSwitchcheckedAttrChanged = new InverseBindingListener() {
        // Reads the toggle's current checked state and writes it into the settings object; if no
        // settings object is set, the change is dropped.
        @Override
        public void onChange() {
            // Inverse of config.unitSwitch
            boolean unitSwitch = ToggleButtonBindingAdapter.getChecked(btnUnitSwitch);
            // config != null
            boolean configJavaLangObjectNull = false;
            // config
            jky.df.pda.goodslocation.bean.ArrivalRegistrationSetVo config = mConfig;

            configJavaLangObjectNull = (config) != (null);
            if (configJavaLangObjectNull) {


                config.setUnitSwitch(unitSwitch);
            }
        }
    };

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private jky.df.pda.goodslocation.activity.ArrivalRegistrationSetActivity value;
        /**
         * One listener instance is reused per binding. Returning null for a null activity lets the
         * caller clear the click handler instead of installing a listener with nothing to call.
         */
        public OnClickListenerImpl setValue(jky.df.pda.goodslocation.activity.ArrivalRegistrationSetActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click, with the clicked view, to the activity stored by the last
            // setValue.
            this.value.regTypeClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
