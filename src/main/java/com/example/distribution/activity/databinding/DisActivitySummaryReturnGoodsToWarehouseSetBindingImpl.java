/*
 * Keeps the return-to-warehouse settings screen in step with a SummaryReturnGoodsSetBean and
 * connects its clicks to the settings activity. The setters for config, isStoreAccurate and
 * handler each store the value, set a bit in mDirtyFlags and request a rebind. Property changes on
 * the registered config bean set finer bits through onFieldChange and onChangeConfig.
 * executeBindings then takes and clears those bits under the lock and refreshes only the views
 * whose masks match. Five toggles and one text view push user edits back into the current config
 * through inverse listeners, and six click targets forward to activity methods through reusable
 * listener holders.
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
import com.example.distribution.aftersale.summary.SummaryReturnGoodsToWarehouseSetActivity;
import com.example.distribution.aftersale.summary.bean.SummaryReturnGoodsSetBean;

import df.jky.pda.common.util.ToggleButtonBindingAdapter;

/**
 * The constructor unpacks 21 views from mapBindings: nine go to the superclass and are used here
 * by name, and the twelve mboundView fields below hold the rest, each numbered by its slot in that
 * array.
 */
public class DisActivitySummaryReturnGoodsToWarehouseSetBindingImpl extends DisActivitySummaryReturnGoodsToWarehouseSetBinding  {

    /**
     * Both tables are null, so mapBindings gets no included layouts and no extra id-to-slot table
     * for this layout.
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
    /**
     * Toggle bound two-way to config.broadcastPosition.
     */
    @NonNull
    private final com.zcw.togglebutton.ToggleButton mboundView10;
    /**
     * Toggle bound two-way to config.assignReturnPosition; the same value also decides whether
     * mboundView14 is shown.
     */
    @NonNull
    private final com.zcw.togglebutton.ToggleButton mboundView13;
    /**
     * Shown only while config.assignReturnPosition is true, and GONE when config is null.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView14;
    /**
     * Visible only while config.summaryReturnType equals "typeGoods".
     */
    @NonNull
    private final android.widget.LinearLayout mboundView17;
    /**
     * Toggle bound two-way to config.receiveByRecommendPosition.
     */
    @NonNull
    private final com.zcw.togglebutton.ToggleButton mboundView18;
    /**
     * Always the opposite of mboundView5: hidden when summaryReturnType equals "typePosiiotn" and
     * shown otherwise, including when config is null.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView19;
    /**
     * Click target that forwards to the activity's scanGoodsType.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    /**
     * Toggle bound two-way to config.autoFillCount.
     */
    @NonNull
    private final com.zcw.togglebutton.ToggleButton mboundView4;
    /**
     * Visible only while config.summaryReturnType equals "typePosiiotn".
     */
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    /**
     * Click target that forwards to the activity's showType.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    /**
     * Click target for columnCount; it is visible only while config.showType equals the fixed
     * show-type literal tested in executeBindings.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    // variables
    private OnClickListenerImpl mHandlerPositionSwitchTypeAndroidViewViewOnClickListener;
    /**
     * Like the field above, each holder is created on the first bind that has a non-null handler
     * and is then reused. Later binds only swap the activity the holder points at.
     */
    private OnClickListenerImpl1 mHandlerColumnCountAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mHandlerShowTypeAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mHandlerScanGoodsTypeAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mHandlerAssignPositionAndroidViewViewOnClickListener;
    private OnClickListenerImpl5 mHandlerSummaryReturnTypeAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener btnMultiplePositionscheckedAttrChanged = new InverseBindingListener() {
        // Runs when the user flips btnMultiplePositions and copies its checked state into
        // config.multiplePositions. While config is null, the flip is not stored anywhere, and the
        // toggle keeps its new state until the next bind resets it.
        @Override
        public void onChange() {
            // Inverse of config.multiplePositions
            //         is config.setMultiplePositions((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(btnMultiplePositions);
            // localize variables for thread safety
            // config
            SummaryReturnGoodsSetBean config = mConfig;
            // config != null
            boolean configJavaLangObjectNull = false;



            configJavaLangObjectNull = (config) != (null);
            if (configJavaLangObjectNull) {




                config.setMultiplePositions(callbackArg_0);
            }
        }
    };
    /**
     * Same pattern for mboundView10: the checked state goes to config.broadcastPosition, and it is
     * dropped when no config is set.
     */
    private InverseBindingListener mboundView10checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of config.broadcastPosition
            //         is config.setBroadcastPosition((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView10);
            // localize variables for thread safety
            // config
            SummaryReturnGoodsSetBean config = mConfig;
            // config != null
            boolean configJavaLangObjectNull = false;



            configJavaLangObjectNull = (config) != (null);
            if (configJavaLangObjectNull) {




                config.setBroadcastPosition(callbackArg_0);
            }
        }
    };
    /**
     * Copies mboundView13's state into config.assignReturnPosition. If the bean then reports that
     * property as changed, the next bind also toggles mboundView14's visibility.
     */
    private InverseBindingListener mboundView13checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of config.assignReturnPosition
            //         is config.setAssignReturnPosition((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView13);
            // localize variables for thread safety
            // config
            SummaryReturnGoodsSetBean config = mConfig;
            // config != null
            boolean configJavaLangObjectNull = false;



            configJavaLangObjectNull = (config) != (null);
            if (configJavaLangObjectNull) {




                config.setAssignReturnPosition(callbackArg_0);
            }
        }
    };
    /**
     * Copies mboundView18's state into config.receiveByRecommendPosition, or drops it if config is
     * null.
     */
    private InverseBindingListener mboundView18checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of config.receiveByRecommendPosition
            //         is config.setReceiveByRecommendPosition((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView18);
            // localize variables for thread safety
            // config
            SummaryReturnGoodsSetBean config = mConfig;
            // config != null
            boolean configJavaLangObjectNull = false;



            configJavaLangObjectNull = (config) != (null);
            if (configJavaLangObjectNull) {




                config.setReceiveByRecommendPosition(callbackArg_0);
            }
        }
    };
    /**
     * Copies mboundView4's state into config.autoFillCount, or drops it if config is null.
     */
    private InverseBindingListener mboundView4checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of config.autoFillCount
            //         is config.setAutoFillCount((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(mboundView4);
            // localize variables for thread safety
            // config
            SummaryReturnGoodsSetBean config = mConfig;
            // config != null
            boolean configJavaLangObjectNull = false;



            configJavaLangObjectNull = (config) != (null);
            if (configJavaLangObjectNull) {




                config.setAutoFillCount(callbackArg_0);
            }
        }
    };
    /**
     * Copies the current text of tvCarContent into config.assignPositionName on each change.
     * getTextString reads the view's text as a String before the null check on config.
     */
    private InverseBindingListener tvCarContentandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of config.assignPositionName
            //         is config.setAssignPositionName((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(tvCarContent);
            // localize variables for thread safety
            // config
            SummaryReturnGoodsSetBean config = mConfig;
            // config != null
            boolean configJavaLangObjectNull = false;



            configJavaLangObjectNull = (config) != (null);
            if (configJavaLangObjectNull) {




                config.setAssignPositionName(callbackArg_0);
            }
        }
    };

    /**
     * Pending work as a bit set. 0x1 means config was replaced, 0x2 isStoreAccurate, 0x4 handler,
     * 0x8 through 0x4000 one bit per observed config property, and 0x8000 a full rebind. It starts
     * at -1 (every bit) until the constructor's invalidateAll narrows it to 0x8000.
     */
    private long mDirtyFlags = -1L;

    public DisActivitySummaryReturnGoodsToWarehouseSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 21-slot array, which the private constructor then
        // unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private DisActivitySummaryReturnGoodsToWarehouseSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots. Slot 0 is the one setConfig registers and
        // onFieldChange handles.
        super(bindingComponent, root, 1
            , (com.zcw.togglebutton.ToggleButton) bindings[20]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[9]
            );
        // Clears the tags that mapBindings read to find each view, so the views no longer carry
        // them once bound.
        this.btnMultiplePositions.setTag(null);
        this.layoutPositionJump.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (com.zcw.togglebutton.ToggleButton) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView13 = (com.zcw.togglebutton.ToggleButton) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.LinearLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView17 = (android.widget.LinearLayout) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (com.zcw.togglebutton.ToggleButton) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.LinearLayout) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (com.zcw.togglebutton.ToggleButton) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.positionSwitchTypeName.setTag(null);
        this.scanGoodsTypeName.setTag(null);
        this.showTypeName.setTag(null);
        this.summaryReturnType.setTag(null);
        this.tvAssignPosition.setTag(null);
        this.tvCarContent.setTag(null);
        this.tvPaneSize.setTag(null);
        // Stores this binding on the root view so a later lookup on the same root returns this
        // instance.
        setRootTag(root);
        // Schedules the first full bind. Without it, no view would get values or listeners until a
        // setter ran.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. 0x8000 is part of every mask executeBindings
                // tests, so this bit alone refreshes all views and reattaches the inverse
                // listeners, which only this bit triggers.
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter or property callback until executeBindings copies and
            // clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The casts are unchecked. A value of the wrong type for a known id throws
        // ClassCastException, while null is accepted for all three.
        if (BR.config == variableId) {
            setConfig((com.example.distribution.aftersale.summary.bean.SummaryReturnGoodsSetBean) variable);
        }
        else if (BR.isStoreAccurate == variableId) {
            setIsStoreAccurate((java.lang.Boolean) variable);
        }
        else if (BR.handler == variableId) {
            setHandler((com.example.distribution.aftersale.summary.SummaryReturnGoodsToWarehouseSetActivity) variable);
        }
        else {
            // An unknown id leaves everything unchanged and returns false, so the caller can tell
            // the variable does not belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    public void setConfig(@Nullable com.example.distribution.aftersale.summary.bean.SummaryReturnGoodsSetBean Config) {
        // Moves the change listener in slot 0 from the old bean to the new one before the field
        // changes. Later property changes on the new bean then reach onChangeConfig, and the old
        // bean's stop arriving.
        updateRegistration(0, Config);
        this.mConfig = Config;
        synchronized(this) {
            // 0x1 is in every config mask, so a new bean rereads all its values. Passing null
            // leaves text empty, toggles unchecked and the pane size at "0".
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.config);
        super.requestRebind();
    }
    public void setIsStoreAccurate(@Nullable java.lang.Boolean IsStoreAccurate) {
        // A Boolean cannot be observed, so layoutPositionJump only changes visibility when this
        // setter is called again.
        this.mIsStoreAccurate = IsStoreAccurate;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isStoreAccurate);
        super.requestRebind();
    }
    public void setHandler(@Nullable com.example.distribution.aftersale.summary.SummaryReturnGoodsToWarehouseSetActivity Handler) {
        // The handler is not observed either. A new activity instance must come through here
        // before the six click listeners point at it.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeConfig((com.example.distribution.aftersale.summary.bean.SummaryReturnGoodsSetBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeConfig(com.example.distribution.aftersale.summary.bean.SummaryReturnGoodsSetBean Config, int fieldId) {
        // BR._all means any property may have changed, so it sets 0x1 and is handled like a
        // replaced bean, rereading every value.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.summaryReturnTypeText) {
            // Each named property sets only its own bit. For example, a summaryReturnType change
            // (0x40) matches only the 0x8041 mask, so the next bind reruns just the three
            // visibility rules for mboundView17, mboundView19 and mboundView5.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.scanGoodsTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.autoFillCount) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.summaryReturnType) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.showTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.showType) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.columnCount) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.broadcastPosition) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.positionSwitchTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.assignReturnPosition) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.assignPositionName) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.receiveByRecommendPosition) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        // Unlisted ids, including multiplePositions, return false and schedule nothing.
        // btnMultiplePositions is therefore refreshed only on a new bean, BR._all or a full
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. Changes that arrive while views are
        // being updated set fresh bits and request another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String configShowTypeName = null;
        boolean configTypePositionEqualsSummaryReturnType = false;
        int isStoreAccurateViewVISIBLEViewGONE = 0;
        boolean javaLangStringTypeGoodsEqualsConfigSummaryReturnType = false;
        // Each field is read once into a local, so every block below works with the same config,
        // handler and flag even if a setter runs meanwhile.
        com.example.distribution.aftersale.summary.bean.SummaryReturnGoodsSetBean config = mConfig;
        android.view.View.OnClickListener handlerColumnCountAndroidViewViewOnClickListenerInHandlerColumnCount = null;
        android.view.View.OnClickListener handlerScanGoodsTypeAndroidViewViewOnClickListenerInHandlerScanGoodsType = null;
        boolean configConfigMultiplePositions = false;
        com.example.distribution.aftersale.summary.SummaryReturnGoodsToWarehouseSetActivity handler = mHandler;
        java.lang.String stringValueOfConfigColumnCount = null;
        java.lang.String configSummaryReturnType = null;
        android.view.View.OnClickListener handlerSummaryReturnTypeAndroidViewViewOnClickListenerInHandlerSummaryReturnType = null;
        java.lang.Boolean isStoreAccurate = mIsStoreAccurate;
        boolean isStoreAccurateSafeUnbox = false;
        boolean configAutoCount = false;
        boolean configBroadcastPosition = false;
        java.lang.String configAssignPositionName = null;
        android.view.View.OnClickListener handlerShowTypeAndroidViewViewOnClickListenerInHandlerShowType = null;
        java.lang.String configScanGoodsTypeName = null;
        java.lang.String configSummaryReturnTypeText = null;
        java.lang.String configPositionSwitchTypeName = null;
        android.view.View.OnClickListener handlerAssignPositionAndroidViewViewOnClickListenerInHandlerAssignPosition = null;
        java.lang.String configShowType = null;
        boolean configShowTypeEqualsWindowLayout = false;
        int configShowTypeEqualsWindowLayoutViewVISIBLEViewGONE = 0;
        boolean configAssignReturnPosition = false;
        int configAssignReturnPositionViewVISIBLEViewGONE = 0;
        int configTypePositionEqualsSummaryReturnTypeViewVISIBLEViewGONE = 0;
        boolean configReceiveByRecommendPosition = false;
        android.view.View.OnClickListener handlerPositionSwitchTypeAndroidViewViewOnClickListenerInHandlerPositionSwitchType = null;
        int typeGoodsEqualsSummaryReturnTypeViewVISIBLEViewGONE = 0;
        int configTypePositionEqualsSummaryReturnTypeViewGONEViewVISIBLE = 0;
        int configColumnCount = 0;

        // 0xfff9 is every bit from 0x1 to 0x8000 except 0x2 and 0x4. Config values are read only
        // when the bean, one of its properties or a full rebind is pending.
        if ((dirtyFlags & 0xfff9L) != 0) {


            // Each block reads one property when its own bit, the config bit 0x1 or the
            // full-rebind bit 0x8000 is set. For example, 0x8081 is 0x8000 plus 0x80
            // (showTypeName) plus 0x1.
            if (((dirtyFlags & 0x8081L) != 0)) {
                    if (config != null) {
                        // read config.showTypeName
                        configShowTypeName = config.getShowTypeName();
                    }
            }
            if (((dirtyFlags & 0x8011L) != 0)) {
                    if (config != null) {
                        // read config.scanGoodsTypeName
                        configScanGoodsTypeName = config.getScanGoodsTypeName();
                    }
            }
            if (((dirtyFlags & 0x8801L) != 0)) {
                    if (config != null) {
                        // read config.positionSwitchTypeName
                        configPositionSwitchTypeName = config.getPositionSwitchTypeName();
                    }
            }
            if (((dirtyFlags & 0x8021L) != 0)) {
                    if (config != null) {
                        // read config.autoFillCount
                        configAutoCount = config.isAutoFillCount();
                    }
            }
            if (((dirtyFlags & 0x8401L) != 0)) {
                    if (config != null) {
                        // read config.broadcastPosition
                        configBroadcastPosition = config.isBroadcastPosition();
                    }
            }
            // One read serves both the toggle mboundView13 and the visibility of mboundView14.
            // With a null config the value stays false, so that section is GONE.
            if (((dirtyFlags & 0x9001L) != 0)) {
                    if (config != null) {
                        // read config.assignReturnPosition
                        configAssignReturnPosition = config.isAssignReturnPosition();
                    }
                if((dirtyFlags & 0x9001L) != 0) {
                    if(configAssignReturnPosition) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }
                    // read config.assignReturnPosition ? View.VISIBLE : View.GONE
                    configAssignReturnPositionViewVISIBLEViewGONE = ((configAssignReturnPosition) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if (((dirtyFlags & 0xc001L) != 0)) {
                    if (config != null) {
                        // read config.receiveByRecommendPosition
                        configReceiveByRecommendPosition = config.isReceiveByRecommendPosition();
                    }
            }
            // 0x8001 has no property bit of its own, so multiplePositions is reread only on a new
            // bean or a full rebind.
            if (((dirtyFlags & 0x8001L) != 0)) {
                    if (config != null) {
                        // read config.multiplePositions
                        configConfigMultiplePositions = config.isMultiplePositions();
                    }
            }
            if (((dirtyFlags & 0xa001L) != 0)) {
                    if (config != null) {
                        // read config.assignPositionName
                        configAssignPositionName = config.getAssignPositionName();
                    }
            }
            // equals is called on the literal, so a null type or a null config matches neither and
            // does not throw. In that case mboundView17 and mboundView5 are GONE and mboundView19
            // is VISIBLE. With "typePosiiotn", mboundView5 shows and mboundView19 hides. With
            // "typeGoods", mboundView17 shows and mboundView19 stays visible.
            if (((dirtyFlags & 0x8041L) != 0)) {
                    if (config != null) {
                        // read config.summaryReturnType
                        configSummaryReturnType = config.getSummaryReturnType();
                    }
                    // read "typeGoods".equals(config.summaryReturnType)
                    javaLangStringTypeGoodsEqualsConfigSummaryReturnType = "typeGoods".equals(configSummaryReturnType);
                    // read "typePosiiotn".equals(config.summaryReturnType)
                    configTypePositionEqualsSummaryReturnType = "typePosiiotn".equals(configSummaryReturnType);
                if((dirtyFlags & 0x8041L) != 0) {
                    if(javaLangStringTypeGoodsEqualsConfigSummaryReturnType) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
                if((dirtyFlags & 0x8041L) != 0) {
                    if(configTypePositionEqualsSummaryReturnType) {
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x400000L;
                    }
                }
                    // read "typeGoods".equals(config.summaryReturnType) ? View.VISIBLE : View.GONE
                    typeGoodsEqualsSummaryReturnTypeViewVISIBLEViewGONE = ((javaLangStringTypeGoodsEqualsConfigSummaryReturnType) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read "typePosiiotn".equals(config.summaryReturnType) ? View.VISIBLE : View.GONE
                    configTypePositionEqualsSummaryReturnTypeViewVISIBLEViewGONE = ((configTypePositionEqualsSummaryReturnType) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read "typePosiiotn".equals(config.summaryReturnType) ? View.GONE : View.VISIBLE
                    configTypePositionEqualsSummaryReturnTypeViewGONEViewVISIBLE = ((configTypePositionEqualsSummaryReturnType) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if (((dirtyFlags & 0x8009L) != 0)) {
                    if (config != null) {
                        // read config.summaryReturnTypeText
                        configSummaryReturnTypeText = config.getSummaryReturnTypeText();
                    }
            }
            // columnCount is a primitive int, so a null config falls back to 0. String.valueOf
            // then turns 0 into "0" and 12 into "12" for tvPaneSize.
            if (((dirtyFlags & 0x8201L) != 0)) {
                    if (config != null) {
                        // read config.columnCount
                        configColumnCount = config.getColumnCount();
                    }
                    else {
                        // read config.columnCount
                        configColumnCount = 0;
                    }
                    // read String.valueOf(config.columnCount)
                    stringValueOfConfigColumnCount = java.lang.String.valueOf(configColumnCount);
            }
            // The literal is on the left of equals, so a null showType simply hides mboundView8
            // instead of throwing.
            if (((dirtyFlags & 0x8101L) != 0)) {
                    if (config != null) {
                        // read config.showType
                        configShowType = config.getShowType();
                    }
                    // read "窗格分布".equals(config.showType)
                    configShowTypeEqualsWindowLayout = "窗格分布".equals(configShowType);
                if((dirtyFlags & 0x8101L) != 0) {
                    if(configShowTypeEqualsWindowLayout) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                    // read "窗格分布".equals(config.showType) ? View.VISIBLE : View.GONE
                    configShowTypeEqualsWindowLayoutViewVISIBLEViewGONE = ((configShowTypeEqualsWindowLayout) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // safeUnbox turns a null Boolean into false, so an unset isStoreAccurate leaves
        // layoutPositionJump GONE.
        if (((dirtyFlags & 0x8002L) != 0)) {

                // read safeUnbox(isStoreAccurate)
                isStoreAccurateSafeUnbox = safeUnbox(isStoreAccurate);
            if((dirtyFlags & 0x8002L) != 0) {
                if(isStoreAccurateSafeUnbox) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }
                // read safeUnbox(isStoreAccurate) ? View.VISIBLE : View.GONE
                isStoreAccurateViewVISIBLEViewGONE = ((isStoreAccurateSafeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Runs only with a non-null handler. When the handler is cleared, the six listener locals
        // stay null, and the click-listener block further down removes every click listener.
        if (((dirtyFlags & 0x8004L) != 0) && ((handler) != (null))) {
                    if (handler != null) {

                        if(mHandlerPositionSwitchTypeAndroidViewViewOnClickListener == null) {
                            mHandlerPositionSwitchTypeAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        }
                        // setValue points the shared holder at the current activity and returns
                        // the holder itself, because the activity is non-null here.
                        handlerPositionSwitchTypeAndroidViewViewOnClickListenerInHandlerPositionSwitchType = mHandlerPositionSwitchTypeAndroidViewViewOnClickListener.setValue(handler);
                    }

                    if (handler != null) {

                        if(mHandlerColumnCountAndroidViewViewOnClickListener == null) {
                            mHandlerColumnCountAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                        }
                        handlerColumnCountAndroidViewViewOnClickListenerInHandlerColumnCount = mHandlerColumnCountAndroidViewViewOnClickListener.setValue(handler);
                    }

                    if (handler != null) {

                        if(mHandlerShowTypeAndroidViewViewOnClickListener == null) {
                            mHandlerShowTypeAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                        }
                        handlerShowTypeAndroidViewViewOnClickListenerInHandlerShowType = mHandlerShowTypeAndroidViewViewOnClickListener.setValue(handler);
                    }

                    if (handler != null) {

                        if(mHandlerScanGoodsTypeAndroidViewViewOnClickListener == null) {
                            mHandlerScanGoodsTypeAndroidViewViewOnClickListener = new OnClickListenerImpl3();
                        }
                        handlerScanGoodsTypeAndroidViewViewOnClickListenerInHandlerScanGoodsType = mHandlerScanGoodsTypeAndroidViewViewOnClickListener.setValue(handler);
                    }

                    if (handler != null) {

                        if(mHandlerAssignPositionAndroidViewViewOnClickListener == null) {
                            mHandlerAssignPositionAndroidViewViewOnClickListener = new OnClickListenerImpl4();
                        }
                        handlerAssignPositionAndroidViewViewOnClickListenerInHandlerAssignPosition = mHandlerAssignPositionAndroidViewViewOnClickListener.setValue(handler);
                    }

                    if (handler != null) {

                        if(mHandlerSummaryReturnTypeAndroidViewViewOnClickListener == null) {
                            mHandlerSummaryReturnTypeAndroidViewViewOnClickListener = new OnClickListenerImpl5();
                        }
                        handlerSummaryReturnTypeAndroidViewViewOnClickListenerInHandlerSummaryReturnType = mHandlerSummaryReturnTypeAndroidViewViewOnClickListener.setValue(handler);
                    }
        }
        // batch finished
        if ((dirtyFlags & 0x8001L) != 0) {
                // api target 1

                ToggleButtonBindingAdapter.setChecked(this.btnMultiplePositions, configConfigMultiplePositions);
        }
        // Only a full rebind attaches the inverse listeners. They read mConfig when an event
        // fires, so a new config bean does not need them reattached.
        if ((dirtyFlags & 0x8000L) != 0) {
                // api target 1

                ToggleButtonBindingAdapter.setOnToggleChanged(this.btnMultiplePositions, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, btnMultiplePositionscheckedAttrChanged);
                ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView10, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, mboundView10checkedAttrChanged);
                ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView13, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, mboundView13checkedAttrChanged);
                ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView18, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, mboundView18checkedAttrChanged);
                ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView4, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, mboundView4checkedAttrChanged);
                // No before, on or after callbacks are passed. Edits to tvCarContent reach only
                // the inverse listener, which writes them to config.assignPositionName.
                androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvCarContent, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvCarContentandroidTextAttrChanged);
        }
        // Runs on any handler change, including a change to null, so listeners holding an earlier
        // activity are replaced or removed.
        if ((dirtyFlags & 0x8004L) != 0) {
                // api target 1

                this.layoutPositionJump.setOnClickListener(handlerPositionSwitchTypeAndroidViewViewOnClickListenerInHandlerPositionSwitchType);
                this.mboundView2.setOnClickListener(handlerScanGoodsTypeAndroidViewViewOnClickListenerInHandlerScanGoodsType);
                this.mboundView6.setOnClickListener(handlerShowTypeAndroidViewViewOnClickListenerInHandlerShowType);
                this.mboundView8.setOnClickListener(handlerColumnCountAndroidViewViewOnClickListenerInHandlerColumnCount);
                this.summaryReturnType.setOnClickListener(handlerSummaryReturnTypeAndroidViewViewOnClickListenerInHandlerSummaryReturnType);
                this.tvAssignPosition.setOnClickListener(handlerAssignPositionAndroidViewViewOnClickListenerInHandlerAssignPosition);
        }
        // layoutPositionJump is VISIBLE only when isStoreAccurate is true; both false and null
        // hide it.
        if ((dirtyFlags & 0x8002L) != 0) {
                // api target 1

                this.layoutPositionJump.setVisibility(isStoreAccurateViewVISIBLEViewGONE);
        }
        // Sets the toggle without firing the inverse listener's write path through user action.
        // The value comes from the bean, or false when config is null.
        if ((dirtyFlags & 0x8401L) != 0) {
                // api target 1

                ToggleButtonBindingAdapter.setChecked(this.mboundView10, configBroadcastPosition);
        }
        // The toggle and the section it controls are updated together, so mboundView14 stays shown
        // exactly when mboundView13 is checked after a bind.
        if ((dirtyFlags & 0x9001L) != 0) {
                // api target 1

                ToggleButtonBindingAdapter.setChecked(this.mboundView13, configAssignReturnPosition);
            this.mboundView14.setVisibility(configAssignReturnPositionViewVISIBLEViewGONE);
        }
        // Applies the three visibility values derived from summaryReturnType in one place.
        // mboundView19 and mboundView5 always receive opposite values.
        if ((dirtyFlags & 0x8041L) != 0) {
                // api target 1

                this.mboundView17.setVisibility(typeGoodsEqualsSummaryReturnTypeViewVISIBLEViewGONE);
                this.mboundView19.setVisibility(configTypePositionEqualsSummaryReturnTypeViewGONEViewVISIBLE);
                this.mboundView5.setVisibility(configTypePositionEqualsSummaryReturnTypeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc001L) != 0) {
                // api target 1

                ToggleButtonBindingAdapter.setChecked(this.mboundView18, configReceiveByRecommendPosition);
        }
        if ((dirtyFlags & 0x8021L) != 0) {
                // api target 1

                ToggleButtonBindingAdapter.setChecked(this.mboundView4, configAutoCount);
        }
        // mboundView8 holds the columnCount click target. Hiding it for any other showType also
        // removes the way to change the pane size from this screen.
        if ((dirtyFlags & 0x8101L) != 0) {
                // api target 1

                this.mboundView8.setVisibility(configShowTypeEqualsWindowLayoutViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x8801L) != 0) {
                // api target 1

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.positionSwitchTypeName, configPositionSwitchTypeName);
        }
        if ((dirtyFlags & 0x8011L) != 0) {
                // api target 1

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scanGoodsTypeName, configScanGoodsTypeName);
        }
        if ((dirtyFlags & 0x8081L) != 0) {
                // api target 1

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.showTypeName, configShowTypeName);
        }
        if ((dirtyFlags & 0x8009L) != 0) {
                // api target 1

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.summaryReturnType, configSummaryReturnTypeText);
        }
        // tvCarContent is the only two-way text view. Its value comes from assignPositionName, and
        // user edits flow back through tvCarContentandroidTextAttrChanged.
        if ((dirtyFlags & 0xa001L) != 0) {
                // api target 1

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarContent, configAssignPositionName);
        }
        // Shows the formatted column count, which is "0" when config is null.
        if ((dirtyFlags & 0x8201L) != 0) {
                // api target 1

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPaneSize, stringValueOfConfigColumnCount);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The activity that clicks are forwarded to; it is replaced on each bind with a non-null
         * handler.
         */
        private SummaryReturnGoodsToWarehouseSetActivity value;
        public OnClickListenerImpl setValue(SummaryReturnGoodsToWarehouseSetActivity value) {
            this.value = value;
            // Returns null for a null activity, so the view gets no listener rather than one that
            // would call through null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Uses the activity from the last setValue call. The binding attaches this holder only
            // after a non-null setValue.
            this.value.positionSwitchType(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private SummaryReturnGoodsToWarehouseSetActivity value;
        /**
         * Same holder pattern: a null activity yields no listener.
         */
        public OnClickListenerImpl1 setValue(SummaryReturnGoodsToWarehouseSetActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards clicks on mboundView8 to the activity's columnCount.
            this.value.columnCount(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private SummaryReturnGoodsToWarehouseSetActivity value;
        public OnClickListenerImpl2 setValue(SummaryReturnGoodsToWarehouseSetActivity value) {
            // Same holder pattern: a null activity yields no listener.
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards clicks on mboundView6 to the activity's showType.
            this.value.showType(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private SummaryReturnGoodsToWarehouseSetActivity value;
        public OnClickListenerImpl3 setValue(SummaryReturnGoodsToWarehouseSetActivity value) {
            // Same holder pattern: a null activity yields no listener.
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards clicks on mboundView2 to the activity's scanGoodsType.
            this.value.scanGoodsType(arg0); 
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private SummaryReturnGoodsToWarehouseSetActivity value;
        public OnClickListenerImpl4 setValue(SummaryReturnGoodsToWarehouseSetActivity value) {
            // Same holder pattern: a null activity yields no listener.
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards clicks on tvAssignPosition to the activity's assignPosition.
            this.value.assignPosition(arg0); 
        }
    }
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private SummaryReturnGoodsToWarehouseSetActivity value;
        public OnClickListenerImpl5 setValue(SummaryReturnGoodsToWarehouseSetActivity value) {
            // Same holder pattern: a null activity yields no listener.
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards clicks on the summaryReturnType view to the activity method of the same
            // name. That view also shows config.summaryReturnTypeText.
            this.value.summaryReturnType(arg0); 
        }
    }
}
