/*
 * Keeps the views of the combine-return settings screen in step with a CombineReturnGoodsSetBean,
 * an isStoreAccurate flag and a handler activity. The setters and the config's change callbacks
 * (onFieldChange, then onChangeConfig) only OR bits into mDirtyFlags under a lock and request a
 * rebind. executeBindings later takes a snapshot of those bits and updates only the views whose
 * mask overlaps them. Bit 0x800 is the full-refresh bit set by invalidateAll, and every mask in
 * executeBindings includes it. Two toggles and tvCarContent write user edits back into the config
 * through three inverse listeners, and five click listeners forward clicks to handler methods.
 */
package com.example.distribution.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.example.distribution.activity.BR;
import com.example.distribution.aftersale.combineoriginalreturn.CombineReturnGoodsByOriginalOrderSetActivity;
import com.example.distribution.aftersale.combineoriginalreturn.bean.CombineReturnGoodsSetBean;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.util.ToggleButtonBindingAdapter;

public class DisActivityCombineReturnGoodsByOriginalOrderSetBindingImpl extends DisActivityCombineReturnGoodsByOriginalOrderSetBinding  {

    /**
     * Both tables stay null, so mapBindings is given no included layouts and no extra id-only
     * views to collect.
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
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final com.zcw.togglebutton.ToggleButton mboundView11;
    @NonNull
    private final android.widget.LinearLayout mboundView12;
    @NonNull
    private final android.view.View mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    @NonNull
    private final com.zcw.togglebutton.ToggleButton mboundView8;
    /**
     * Click listeners are created on first need in executeBindings and then reused across rebinds.
     * Each one is re-pointed at the current handler through setValue rather than replaced.
     */
    private OnClickListenerImpl mHandlerPositionSwitchTypeAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHandlerColumnCountAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mHandlerAssignPositionAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mHandlerShowTypeAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mHandlerScanGoodsTypeAndroidViewViewOnClickListener;
    // listeners
    private InverseBindingListener mboundView11checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of config.assignReturnPosition
            //         is config.setAssignReturnPosition((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView11);
            // localize variables for thread safety
            // config
            CombineReturnGoodsSetBean config = mConfig;
            // config != null
            boolean configJavaLangObjectNull = false;



            // mConfig was read once into a local, so a concurrent setConfig cannot swap the object
            // between this null test and the setter call.
            configJavaLangObjectNull = (config) != (null);
            if (configJavaLangObjectNull) {


                config.setAssignReturnPosition(callbackArg_0);
            }
        }
    };
    /**
     * Same write-back as above, for the broadcastPosition toggle (mboundView8).
     */
    private InverseBindingListener mboundView8checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of config.broadcastPosition
            //         is config.setBroadcastPosition((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView8);
            // localize variables for thread safety
            // config
            CombineReturnGoodsSetBean config = mConfig;
            // config != null
            boolean configJavaLangObjectNull = false;



            configJavaLangObjectNull = (config) != (null);
            if (configJavaLangObjectNull) {


                config.setBroadcastPosition(callbackArg_0);
            }
        }
    };
    /**
     * Copies the tvCarContent text into config.assignPositionName on each text change. The config
     * value flows back into tvCarContent only when bit 0x400, 0x1 or 0x800 is later set.
     */
    private InverseBindingListener tvCarContentandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of config.assignPositionName
            //         is config.setAssignPositionName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(tvCarContent);
            // localize variables for thread safety
            // config
            CombineReturnGoodsSetBean config = mConfig;
            // config != null
            boolean configJavaLangObjectNull = false;



            configJavaLangObjectNull = (config) != (null);
            if (configJavaLangObjectNull) {


                config.setAssignPositionName(callbackArg_0);
            }
        }
    };

    /**
     * mapBindings walks the root and returns an array of 15 views indexed by their binding
     * position, which the private constructor then unpacks.
     */
    public DisActivityCombineReturnGoodsByOriginalOrderSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private DisActivityCombineReturnGoodsByOriginalOrderSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots, and slot 0 is the one setConfig fills via
        // updateRegistration. The listed array positions fill the superclass's named view fields;
        // the other positions go to the mboundView fields below.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            );
        // The binding markers stored as view tags are no longer needed once each view is captured,
        // so each tag is cleared.
        this.layoutPositionJump.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (com.zcw.togglebutton.ToggleButton) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (com.zcw.togglebutton.ToggleButton) bindings[8];
        this.mboundView8.setTag(null);
        this.positionSwitchTypeName.setTag(null);
        this.scanGoodsTypeName.setTag(null);
        this.showTypeName.setTag(null);
        this.tvAssignPosition.setTag(null);
        this.tvCarContent.setTag(null);
        this.tvPaneSize.setTag(null);
        // setRootTag links the root view back to this binding. invalidateAll then queues the first
        // full pass (0x800), so every view gets its initial values and listeners.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR replaces any pending bits with 0x800. Nothing is lost,
                // because every mask checked in executeBindings contains 0x800.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has work pending; this is true right after
            // construction because of the 0x800 bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a generic variable id to the typed setter and returns false for ids this layout
        // does not declare. A value of the wrong type fails its cast with ClassCastException.
        boolean variableSet = true;
        if (BR.isStoreAccurate == variableId) {
            setIsStoreAccurate((java.lang.Boolean) variable);
        }
        else if (BR.config == variableId) {
            setConfig((com.example.distribution.aftersale.combineoriginalreturn.bean.CombineReturnGoodsSetBean) variable);
        }
        else if (BR.handler == variableId) {
            setHandler((CombineReturnGoodsByOriginalOrderSetActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsStoreAccurate(@Nullable java.lang.Boolean IsStoreAccurate) {
        // isStoreAccurate is a plain Boolean with no observer registration, so later changes are
        // seen only through another call here. Bit 0x2 limits the rebind to layoutPositionJump's
        // visibility.
        this.mIsStoreAccurate = IsStoreAccurate;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isStoreAccurate);
        super.requestRebind();
    }
    @Override
    public void setConfig(@Nullable com.example.distribution.aftersale.combineoriginalreturn.bean.CombineReturnGoodsSetBean Config) {
        // Registers the bean in observable slot 0, replacing any earlier one, so its property
        // notifications reach onFieldChange. Bit 0x1 then refreshes every config-driven view,
        // because each config mask contains 0x1.
        updateRegistration(0, Config);
        this.mConfig = Config;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.config);
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable CombineReturnGoodsByOriginalOrderSetActivity Handler) {
        // Bit 0x4 makes executeBindings re-point the five click listeners; passing null leaves
        // them null, so the views lose their listeners.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 (the config) is observed. Any other slot returns false, so no rebind is
        // requested.
        switch (localFieldId) {
            case 0 :
                return onChangeConfig((com.example.distribution.aftersale.combineoriginalreturn.bean.CombineReturnGoodsSetBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeConfig(com.example.distribution.aftersale.combineoriginalreturn.bean.CombineReturnGoodsSetBean Config, int fieldId) {
        // A whole-object change (BR._all) marks every config-backed view through 0x1, while a
        // single property sets only its own bit. Example: a columnCount change sets 0x20, which
        // overlaps only mask 0x821, so only tvPaneSize is rewritten. Unknown field ids return
        // false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == BR.showTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.showType) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.columnCount) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.scanGoodsTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.broadcastPosition) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.positionSwitchTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.assignReturnPosition) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.assignPositionName) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed under the lock. A change arriving while views are being
        // updated therefore sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int configShowTypePaneVisibility = 0;
        java.lang.String ConfigScanGoodsTypeName = null;
        android.view.View.OnClickListener handlerPositionSwitchTypeAndroidViewViewOnClickListener = null;
        boolean configShowTypeIsPane = false;
        boolean isStoreAccurate = false;
        int IsStoreAccurateViewGONEInt8ViewVISIBLEInt0 = 0;
        java.lang.String ConfigShowType = null;
        boolean configBroadcastPosition = false;
        CombineReturnGoodsByOriginalOrderSetActivity handler = mHandler;
        java.lang.Boolean isStoreAccurate1 = mIsStoreAccurate;
        int configAssignReturnPositionViewGONEInt8ViewVISIBLEInt0 = 0;
        java.lang.String configPositionSwitchTypeName = null;
        int columnCountInt = 0;
        java.lang.String configAssignPositionName = null;
        com.example.distribution.aftersale.combineoriginalreturn.bean.CombineReturnGoodsSetBean config = mConfig;
        android.view.View.OnClickListener handlerColumnCountAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerAssignPositionAndroidViewViewOnClickListener = null;
        boolean configAssignReturnPosition = false;
        android.view.View.OnClickListener handlerShowTypeAndroidViewViewOnClickListener = null;
        java.lang.String configShowTypeName = null;
        java.lang.String stringValueOfConfigColumnCount = null;
        android.view.View.OnClickListener handlerScanGoodsTypeAndroidViewViewOnClickListener = null;

        // safeUnbox turns a null Boolean into false, so an unset isStoreAccurate hides
        // layoutPositionJump (GONE).
        if ((dirtyFlags & 0x802L) != 0) {


                // read safeUnbox(isStoreAccurate)
                isStoreAccurate = ViewDataBinding.safeUnbox(isStoreAccurate1);
            if((dirtyFlags & 0x802L) != 0) {
                if(isStoreAccurate) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
                // read isStoreAccurate ? View.VISIBLE : View.GONE
                IsStoreAccurateViewGONEInt8ViewVISIBLEInt0 = ((isStoreAccurate) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0xff9 is the union of 0x1, 0x800 and every per-property bit from 0x8 to 0x400, so this
        // block runs whenever any config-driven value may have changed. Each property is read only
        // when its own mask matches. With a null config, all values stay at their defaults: false,
        // null or 0.
        if ((dirtyFlags & 0xff9L) != 0) {


            if ((dirtyFlags & 0x881L) != 0) {


                    if (config != null) {
                        // read config.broadcastPosition
                        configBroadcastPosition = config.isBroadcastPosition();
                    }
            }
            // assignReturnPosition drives two views: the checked state of mboundView11 and whether
            // mboundView12 is VISIBLE or GONE.
            if ((dirtyFlags & 0xa01L) != 0) {


                    if (config != null) {
                        // read config.assignReturnPosition
                        configAssignReturnPosition = config.isAssignReturnPosition();
                    }
                if((dirtyFlags & 0xa01L) != 0) {
                    if(configAssignReturnPosition) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                    // read config.assignReturnPosition ? View.VISIBLE : View.GONE
                    configAssignReturnPositionViewGONEInt8ViewVISIBLEInt0 = ((configAssignReturnPosition) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x809L) != 0) {


                    if (config != null) {
                        // read config.showTypeName
                        configShowTypeName = config.getShowTypeName();
                    }
            }
            if ((dirtyFlags & 0xc01L) != 0) {


                    if (config != null) {
                        // read config.assignPositionName
                        configAssignPositionName = config.getAssignPositionName();
                    }
            }
            // With a null config the count stays 0 and tvPaneSize shows "0"; for example, a column
            // count of 4 becomes the text "4".
            if ((dirtyFlags & 0x821L) != 0) {


                    if (config != null) {
                        // read config.columnCount
                        columnCountInt = config.getColumnCount();
                    }


                    // read String.valueOf(config.columnCount)
                    stringValueOfConfigColumnCount = java.lang.String.valueOf(columnCountInt);
            }
            if ((dirtyFlags & 0x841L) != 0) {


                    if (config != null) {
                        // read config.scanGoodsTypeName
                        ConfigScanGoodsTypeName = config.getScanGoodsTypeName();
                    }
            }
            if ((dirtyFlags & 0x901L) != 0) {


                    if (config != null) {
                        // read config.positionSwitchTypeName
                        configPositionSwitchTypeName = config.getPositionSwitchTypeName();
                    }
            }
            // The comparison is called on the literal, so a null showType gives false. Only an
            // exact match shows mboundView3 and mboundView4; any other value hides both as GONE.
            if ((dirtyFlags & 0x811L) != 0) {


                    if (config != null) {
                        // read config.showType
                        ConfigShowType = config.getShowType();
                    }


                    // read ("窗格分布").equals(config.showType)
                    configShowTypeIsPane = "窗格分布".equals(ConfigShowType);
                if((dirtyFlags & 0x811L) != 0) {
                    if(configShowTypeIsPane) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                    // read ("窗格分布").equals(config.showType) ? View.VISIBLE : View.GONE
                    configShowTypePaneVisibility = ((configShowTypeIsPane) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }

        // Listeners are built only when handler is non-null. With a null handler the locals stay
        // null, and the views below have their click listeners cleared.
        if ((dirtyFlags & 0x804L) != 0) {


                if (handler != null) {
                    // read handler::positionSwitchType
                    handlerPositionSwitchTypeAndroidViewViewOnClickListener = (((mHandlerPositionSwitchTypeAndroidViewViewOnClickListener == null) ? (mHandlerPositionSwitchTypeAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerPositionSwitchTypeAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::columnCount
                    handlerColumnCountAndroidViewViewOnClickListener = (((mHandlerColumnCountAndroidViewViewOnClickListener == null) ? (mHandlerColumnCountAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandlerColumnCountAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::assignPosition
                    handlerAssignPositionAndroidViewViewOnClickListener = (((mHandlerAssignPositionAndroidViewViewOnClickListener == null) ? (mHandlerAssignPositionAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mHandlerAssignPositionAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::showType
                    handlerShowTypeAndroidViewViewOnClickListener = (((mHandlerShowTypeAndroidViewViewOnClickListener == null) ? (mHandlerShowTypeAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mHandlerShowTypeAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::scanGoodsType
                    handlerScanGoodsTypeAndroidViewViewOnClickListener = (((mHandlerScanGoodsTypeAndroidViewViewOnClickListener == null) ? (mHandlerScanGoodsTypeAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mHandlerScanGoodsTypeAndroidViewViewOnClickListener).setValue(handler));
                }
        }

        // Click routing: layoutPositionJump goes to positionSwitchType, mboundView1 to showType,
        // mboundView4 to columnCount, mboundView6 to scanGoodsType, and tvAssignPosition to
        // assignPosition.
        if ((dirtyFlags & 0x804L) != 0) {

            this.layoutPositionJump.setOnClickListener(handlerPositionSwitchTypeAndroidViewViewOnClickListener);
            this.mboundView1.setOnClickListener(handlerShowTypeAndroidViewViewOnClickListener);
            this.mboundView4.setOnClickListener(handlerColumnCountAndroidViewViewOnClickListener);
            this.mboundView6.setOnClickListener(handlerScanGoodsTypeAndroidViewViewOnClickListener);
            this.tvAssignPosition.setOnClickListener(handlerAssignPositionAndroidViewViewOnClickListener);
        }
        // layoutPositionJump's visibility follows isStoreAccurate only, independent of its click
        // listener set above under bit 0x4.
        if ((dirtyFlags & 0x802L) != 0) {

            this.layoutPositionJump.setVisibility(IsStoreAccurateViewGONEInt8ViewVISIBLEInt0);
        }
        if ((dirtyFlags & 0xa01L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.mboundView11, configAssignReturnPosition);
            this.mboundView12.setVisibility(configAssignReturnPositionViewGONEInt8ViewVISIBLEInt0);
        }
        // The three two-way listeners are attached only on a full pass (0x800), that is after
        // construction or invalidateAll, not on each property change.
        if ((dirtyFlags & 0x800L) != 0) {

            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView11, (ToggleButton.OnToggleChanged)null, mboundView11checkedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView8, (ToggleButton.OnToggleChanged)null, mboundView8checkedAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.tvCarContent, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvCarContentandroidTextAttrChanged);
        }
        // mboundView3 and mboundView4 share the one visibility value computed from showType.
        if ((dirtyFlags & 0x811L) != 0) {

            this.mboundView3.setVisibility(configShowTypePaneVisibility);
            this.mboundView4.setVisibility(configShowTypePaneVisibility);
        }
        if ((dirtyFlags & 0x881L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.mboundView8, configBroadcastPosition);
        }
        if ((dirtyFlags & 0x901L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.positionSwitchTypeName, configPositionSwitchTypeName);
        }
        if ((dirtyFlags & 0x841L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scanGoodsTypeName, ConfigScanGoodsTypeName);
        }
        if ((dirtyFlags & 0x809L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.showTypeName, configShowTypeName);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            // TextViewBindingAdapter.setText skips the write when the text is unchanged, which
            // keeps it from looping with the text watcher that writes the same field back.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarContent, configAssignPositionName);
        }
        if ((dirtyFlags & 0x821L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPaneSize, stringValueOfConfigColumnCount);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private CombineReturnGoodsByOriginalOrderSetActivity value;
        /**
         * Returns null when given null, so the caller's assignment clears the view's listener
         * instead of installing one with no target. The four classes below follow the same rule.
         */
        public OnClickListenerImpl setValue(CombineReturnGoodsByOriginalOrderSetActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the activity stored by the last setValue call.
            this.value.positionSwitchType(arg0); 
        }
    }
    /**
     * Same pattern as above, forwarding clicks to columnCount.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private CombineReturnGoodsByOriginalOrderSetActivity value;
        public OnClickListenerImpl1 setValue(CombineReturnGoodsByOriginalOrderSetActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.columnCount(arg0); 
        }
    }
    /**
     * Same pattern as above, forwarding clicks to assignPosition.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private CombineReturnGoodsByOriginalOrderSetActivity value;
        public OnClickListenerImpl2 setValue(CombineReturnGoodsByOriginalOrderSetActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.assignPosition(arg0); 
        }
    }
    /**
     * Same pattern as above, forwarding clicks to showType.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private CombineReturnGoodsByOriginalOrderSetActivity value;
        public OnClickListenerImpl3 setValue(CombineReturnGoodsByOriginalOrderSetActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.showType(arg0); 
        }
    }
    /**
     * Same pattern as above, forwarding clicks to scanGoodsType.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private CombineReturnGoodsByOriginalOrderSetActivity value;
        public OnClickListenerImpl4 setValue(CombineReturnGoodsByOriginalOrderSetActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.scanGoodsType(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
