/*
 * Binds the return-by-summary settings screen to a ReturnBySummarySetBean and a
 * ReturnBySummarySetActivity handler. Setting either variable or a bean property change sets a bit
 * in mDirtyFlags and requests a rebind. executeBindings then reads only the bean values whose bits
 * are set and pushes them into text views, toggles and row visibility, and attaches the handler's
 * click methods to four rows. Two inverse listeners carry toggle flips back into the bean, so
 * those two settings are two-way. All flag reads and writes go through synchronized(this), because
 * setters and property callbacks can arrive while a rebind is pending.
 */
package com.example.distribution.activity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.example.distribution.activity.BR;

import df.jky.pda.common.util.ToggleButtonBindingAdapter;

public class DisActivityReturnBySummarySetBindingImpl extends DisActivityReturnBySummarySetBinding  {

    /**
     * Both tables are null, so mapBindings finds the twelve views only through their layout tags
     * and there are no included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Toggle for config.currentLocationOnly, written one way in executeBindings and read back by
     * mboundView11checkedAttrChanged.
     */
    @NonNull
    private final com.zcw.togglebutton.ToggleButton mboundView11;
    @NonNull
    private final android.view.View mboundView3;
    // listeners
    @Nullable
    private OnClickListenerImpl mPositionSwitchTypeClickListener;
    @Nullable
    private OnClickListenerImpl1 mColumnCountClickListener;
    @Nullable
    private OnClickListenerImpl2 mShowTypeClickListener;
    @Nullable
    private OnClickListenerImpl3 mScanGoodsTypeClickListener;
    /**
     * Column-count row; it shares its visibility with mboundView3 and also carries the columnCount
     * click listener.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    /**
     * Toggle for config.broadcastPosition, paired with mboundView8checkedAttrChanged in the same
     * way as mboundView11.
     */
    @NonNull
    private final com.zcw.togglebutton.ToggleButton mboundView8;
    /**
     * Runs when the user flips mboundView11, copying the toggle's checked state into the bean so
     * the view and config stay in step.
     */
    private InverseBindingListener mboundView11checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of config.currentLocationOnly
            //         is config.setCurrentLocationOnly((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView11);
            // localize variables for thread safety
            // config
            com.example.distribution.features.returngoods.bean.ReturnBySummarySetBean config = mConfig;
            // config != null
            boolean configJavaLangObjectNull = false;
            // mConfig is read once into a local, so a concurrent setConfig cannot null it between
            // the check and the call; a flip made before any config is bound is simply dropped.
            configJavaLangObjectNull = (config) != (null);
            if (configJavaLangObjectNull) {



                config.setCurrentLocationOnly(callbackArg_0);
            }
        }
    };
    /**
     * Same as the listener above but for mboundView8 and broadcastPosition; the bean is left
     * untouched when config is null.
     */
    private InverseBindingListener mboundView8checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of config.broadcastPosition
            //         is config.setBroadcastPosition((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView8);
            // localize variables for thread safety
            // config != null
            boolean configJavaLangObjectNull = false;
            // config
            com.example.distribution.features.returngoods.bean.ReturnBySummarySetBean config = mConfig;



            configJavaLangObjectNull = (config) != (null);
            if (configJavaLangObjectNull) {


                config.setBroadcastPosition(callbackArg_0);
            }
        }
    };

    public DisActivityReturnBySummarySetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 12 tells mapBindings how many tagged views to collect, so the bindings array has
        // indices 0 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DisActivityReturnBySummarySetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots this binding tracks; config alone uses slot 0
        // through updateRegistration(0, ...).
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        // Clearing the tags after mapBindings has used them gives the app back each view's tag
        // field.
        this.layoutPositionJump.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (com.zcw.togglebutton.ToggleButton) bindings[11];
        this.mboundView11.setTag(null);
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
        this.tvPaneSize.setTag(null);
        // Tags the root so the binding can later be found again from the root view.
        setRootTag(root);
        // Forces a full first pass, so every view is filled and the listeners are attached before
        // the screen is shown.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is the full-refresh bit; every mask in executeBindings includes it, so one
                // pass rewrites all views and wires the toggle listeners. It also replaces the
                // all-ones starting value of the field.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one left by a setter since the last pass, counts as pending
            // work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false, so the caller can tell the variable does not belong to this
        // layout.
        if (BR.config == variableId) {
            setConfig((com.example.distribution.features.returngoods.bean.ReturnBySummarySetBean) variable);
        }
        else if (BR.handler == variableId) {
            setHandler((com.example.distribution.features.returngoods.activity.ReturnBySummarySetActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setConfig(@Nullable com.example.distribution.features.returngoods.bean.ReturnBySummarySetBean Config) {
        // Moves the property observer from the previous bean to the new one, so later changes on
        // it reach onFieldChange with local id 0.
        updateRegistration(0, Config);
        this.mConfig = Config;
        synchronized(this) {
            // Bit 0x1 means the whole config object changed, and every config-driven mask below
            // includes it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.config);
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable com.example.distribution.features.returngoods.activity.ReturnBySummarySetActivity Handler) {
        // The handler is only stored, not observed; bit 0x2 re-runs the click-listener wiring and
        // nothing else.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so anything else is ignored and reports no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeConfig((com.example.distribution.features.returngoods.bean.ReturnBySummarySetBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeConfig(com.example.distribution.features.returngoods.bean.ReturnBySummarySetBean ConfigObj, int fieldId) {
        // Maps each bean property id to its own bit so that a single property change refreshes
        // only its view; returning true asks the caller to schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.showTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.showType) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.columnCount) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.scanGoodsTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.broadcastPosition) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.positionSwitchTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.currentLocationOnly) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // A property that no view uses leaves the flags unchanged and triggers no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a change that arrives during
            // this pass sets a fresh bit and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean configBroadcastPosition = false;
        boolean configCurrentLocationOnly = false;
        java.lang.String configShowTypeName = null;
        // mConfig and mHandler are read once, so the whole pass uses one consistent pair even if a
        // setter runs meanwhile.
        com.example.distribution.features.returngoods.bean.ReturnBySummarySetBean config = mConfig;
        java.lang.String configGetPositionSwitchTypeName = null;
        boolean booleanInShowTypeString窗格分布ShowTy = false;
        java.lang.String showTypeConfigGetShowTypeNull = null;
        java.lang.String configScanGoodsTypeName = null;
        java.lang.String configColumnCountToString = null;
        int showTypeWindowVISIBLEGONE = 0;
        int configColumnCount = 0;
        com.example.distribution.features.returngoods.activity.ReturnBySummarySetActivity handler = mHandler;
        OnClickListenerImpl handlerPositionSwitchTypeListener = null;
        OnClickListenerImpl1 handlerColumnCountListener = null;
        OnClickListenerImpl2 handlerShowTypeListener = null;
        OnClickListenerImpl3 handlerScanGoodsTypeListener = null;

        // 0x3fd covers every bit except the handler bit 0x2, so the bean is read only when
        // something other than the handler changed.
        if ((dirtyFlags & 0x3fdL) != 0) {


            // Each mask is 0x200 plus 0x1 plus one property bit; 0x241, for example, matches a
            // full refresh, a new config or a broadcastPosition change.
            if ((dirtyFlags & 0x241L) != 0) {

                    if (config != null) {
                        // read config.broadcastPosition
                        configBroadcastPosition = config.isBroadcastPosition();
                    }
            }
            if ((dirtyFlags & 0x301L) != 0) {

                    if (config != null) {
                        // read config.currentLocationOnly
                        configCurrentLocationOnly = config.isCurrentLocationOnly();
                    }
            }
            if ((dirtyFlags & 0x205L) != 0) {

                    if (config != null) {
                        // read config.showTypeName
                        configShowTypeName = config.getShowTypeName();
                    }
            }
            if ((dirtyFlags & 0x211L) != 0) {


                // With a null config the count stays 0, and the text shown becomes "0".
                if (config != null) {
                    // read config.columnCount
                    configColumnCount = config.getColumnCount();
                }


                    // read String.valueOf(config.columnCount)
                    configColumnCountToString = java.lang.String.valueOf(configColumnCount);
            }
            if ((dirtyFlags & 0x281L) != 0) {

                    if (config != null) {
                        // read config.positionSwitchTypeName
                        configGetPositionSwitchTypeName = config.getPositionSwitchTypeName();
                    }
            }
            if ((dirtyFlags & 0x221L) != 0) {

                    if (config != null) {
                        // read config.scanGoodsTypeName
                        configScanGoodsTypeName = config.getScanGoodsTypeName();
                    }
            }
            if ((dirtyFlags & 0x209L) != 0) {



                    if (config != null) {
                        // read config.showType
                        showTypeConfigGetShowTypeNull = config.getShowType();
                    }


                    // read ("窗格分布").equals(config.showType)
                    booleanInShowTypeString窗格分布ShowTy = ("窗格分布").equals(showTypeConfigGetShowTypeNull);
                // The extra bits 0x800 and 0x400 are set only in the local copy, recording which
                // branch was taken.
                if((dirtyFlags & 0x209L) != 0) {
                    if(booleanInShowTypeString窗格分布ShowTy) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read ((((dirtyFlags) & 0x209L) != 0) ? (booleanInShowTypeString窗格分布ShowTy ? View.VISIBLE : View.GONE) : View.VISIBLE)
                    showTypeWindowVISIBLEGONE = ((((dirtyFlags) & 0x209L) != 0) ? (booleanInShowTypeString窗格分布ShowTy ? android.view.View.VISIBLE : android.view.View.GONE) : android.view.View.VISIBLE);
            }
        }
        // Each listener object is created once and only its handler is replaced; when the handler
        // is null the locals stay null.
        if ((dirtyFlags & 0x202L) != 0) {

                if (handler != null) {
                    // listeners are created once and reused, only the handler is swapped
                    if (mPositionSwitchTypeClickListener == null) {
                        mPositionSwitchTypeClickListener = new OnClickListenerImpl();
                    }
                    handlerPositionSwitchTypeListener = mPositionSwitchTypeClickListener.setValue(handler);
                    if (mColumnCountClickListener == null) {
                        mColumnCountClickListener = new OnClickListenerImpl1();
                    }
                    handlerColumnCountListener = mColumnCountClickListener.setValue(handler);
                    if (mShowTypeClickListener == null) {
                        mShowTypeClickListener = new OnClickListenerImpl2();
                    }
                    handlerShowTypeListener = mShowTypeClickListener.setValue(handler);
                    if (mScanGoodsTypeClickListener == null) {
                        mScanGoodsTypeClickListener = new OnClickListenerImpl3();
                    }
                    handlerScanGoodsTypeListener = mScanGoodsTypeClickListener.setValue(handler);
                }
        }
        // Null locals clear the four click listeners, so the rows stop responding once the handler
        // is removed.
        if ((dirtyFlags & 0x202L) != 0) {

                this.layoutPositionJump.setOnClickListener(handlerPositionSwitchTypeListener);
                this.mboundView1.setOnClickListener(handlerShowTypeListener);
                this.mboundView4.setOnClickListener(handlerColumnCountListener);
                this.mboundView6.setOnClickListener(handlerScanGoodsTypeListener);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.mboundView11, configCurrentLocationOnly);
        }
        // The toggle callbacks are hooked up only on a full refresh, because the inverse listeners
        // are fixed fields and never need replacing.
        if ((dirtyFlags & 0x200L) != 0) {

            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView11, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, mboundView11checkedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView8, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, mboundView8checkedAttrChanged);
        }
        if ((dirtyFlags & 0x209L) != 0) {

            // When showType differs from the literal, both mboundView3 and the column-count row
            // are hidden together.
            this.mboundView3.setVisibility(showTypeWindowVISIBLEGONE);
            this.mboundView4.setVisibility(showTypeWindowVISIBLEGONE);
        }
        if ((dirtyFlags & 0x241L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.mboundView8, configBroadcastPosition);
        }
        // Each text view is written only when its own bit, a new config or a full refresh is set;
        // a null value from a null config is passed through as the text.
        if ((dirtyFlags & 0x281L) != 0) {

            TextViewBindingAdapter.setText(this.positionSwitchTypeName, configGetPositionSwitchTypeName);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            TextViewBindingAdapter.setText(this.scanGoodsTypeName, configScanGoodsTypeName);
        }
        if ((dirtyFlags & 0x205L) != 0) {

            TextViewBindingAdapter.setText(this.showTypeName, configShowTypeName);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            TextViewBindingAdapter.setText(this.tvPaneSize, configColumnCountToString);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.example.distribution.features.returngoods.activity.ReturnBySummarySetActivity value;
        /**
         * Returns null for a null handler, so the caller attaches no listener at all instead of
         * one that would fail on click.
         */
        public OnClickListenerImpl setValue(com.example.distribution.features.returngoods.activity.ReturnBySummarySetActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the row click and its view to the handler's positionSwitchType method.
            this.value.positionSwitchType(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.example.distribution.features.returngoods.activity.ReturnBySummarySetActivity value;
        public OnClickListenerImpl1 setValue(com.example.distribution.features.returngoods.activity.ReturnBySummarySetActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the column-count row click to the handler's columnCount method.
            this.value.columnCount(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.example.distribution.features.returngoods.activity.ReturnBySummarySetActivity value;
        public OnClickListenerImpl2 setValue(com.example.distribution.features.returngoods.activity.ReturnBySummarySetActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the show-type row click to the handler's showType method.
            this.value.showType(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.example.distribution.features.returngoods.activity.ReturnBySummarySetActivity value;
        public OnClickListenerImpl3 setValue(com.example.distribution.features.returngoods.activity.ReturnBySummarySetActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the scan-goods row click to the handler's scanGoodsType method.
            this.value.scanGoodsType(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
