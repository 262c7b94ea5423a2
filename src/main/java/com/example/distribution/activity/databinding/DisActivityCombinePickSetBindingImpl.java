/*
 * Binds the combine-pick settings screen to a CombinePickSetBean config, two Boolean flags and a
 * CombinePickSetActivity handler. Each setter stores its variable, sets a bit in mDirtyFlags and
 * requests a rebind. Property changes on the observable config arrive through onFieldChange and
 * onChangeConfig, which set one bit per property. executeBindings later takes and clears those
 * bits, reads only the values they cover, and pushes them into text views, toggles, visibilities
 * and click listeners. Four inverse listeners write user toggles back into the config, and seven
 * listener classes forward row clicks to handler methods.
 */
package com.example.distribution.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.example.distribution.activity.BR;
import com.example.distribution.activity.R;
import com.example.distribution.combinepick.CombinePickSetActivity;
import com.example.distribution.combinepick.bean.CombinePickSetBean;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.common.groupingcondition.GroupRecyclerView;
import df.jky.pda.common.groupingcondition.bean.GroupingConditionBean;
import df.jky.pda.common.util.ToggleButtonBindingAdapter;

import java.util.List;

/**
 * Bits of mDirtyFlags are laid out as follows. 0x1 is the config object itself, 0x2
 * isShowCombineType, 0x4 isStoreAccurate and 0x8 handler. 0x10 through 0x10000 are single config
 * properties reported by onChangeConfig, and 0x20000 is the full refresh requested by
 * invalidateAll. Every mask tested in executeBindings contains 0x20000, so a full refresh redraws
 * every bound view.
 */
public class DisActivityCombinePickSetBindingImpl extends DisActivityCombinePickSetBinding   {

    /**
     * Null because the layout includes no other bound layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists views that have an id but no binding expression, so mapBindings can still find
        // them.
        sViewsWithIds = new SparseIntArray();
        // Slot 24 is the last of the 25 slots passed to mapBindings, and the constructor hands it
        // to the base class as layoutPrintNumber.
        sViewsWithIds.put(R.id.layout_print_number, 24);
    }
    // views
    @NonNull
    private final ScrollView mboundView0;
    /**
     * Combine-type row, visible only while isShowCombineType is true. A click on it runs
     * handler.combineType.
     */
    @NonNull
    private final LinearLayout mboundView1;
    /**
     * Toggle kept in step with config.notShowFinishDialog in both directions. Its inverse listener
     * is mboundView10checkedAttrChanged.
     */
    @NonNull
    private final ToggleButton mboundView10;
    /**
     * Toggle kept in step with config.voiceBroadcast in both directions. Its inverse listener is
     * mboundView11checkedAttrChanged.
     */
    @NonNull
    private final ToggleButton mboundView11;
    /**
     * Shown together with voiceRecyclerView, and only while config.voiceBroadcast is true.
     */
    @NonNull
    private final View mboundView13;
    /**
     * Visible only while config.printReceipt is true, matching the checked state of btnPrint.
     */
    @NonNull
    private final LinearLayout mboundView17;
    /**
     * A click on this row runs handler.printTime.
     */
    @NonNull
    private final LinearLayout mboundView18;
    /**
     * A click on this row runs handler.receiptType.
     */
    @NonNull
    private final LinearLayout mboundView20;
    /**
     * Shown and hidden together with layoutPositionJump, following isStoreAccurate.
     */
    @NonNull
    private final LinearLayout mboundView22;
    /**
     * A click on this row runs handler.showType.
     */
    @NonNull
    private final LinearLayout mboundView3;
    /**
     * Visible only when config.showType equals the fixed literal tested in executeBindings.
     */
    @NonNull
    private final View mboundView5;
    /**
     * Shares the visibility rule of mboundView5, and a click on it runs handler.columnCount.
     */
    @NonNull
    private final LinearLayout mboundView6;
    /**
     * A click on this row runs handler.scanGoodsType.
     */
    @NonNull
    private final LinearLayout mboundView8;
    // variables
    private OnClickListenerImpl1 mHandlerColumnCountAndroidViewViewOnClickListener;
    /**
     * Each click listener is created the first time a non-null handler is bound. After that the
     * same instance is reused, and only its handler reference is replaced through setValue.
     */
    private OnClickListenerImpl5 mHandlerCombineTypeAndroidViewViewOnClickListener;
    private OnClickListenerImpl mHandlerPositionSwitchTypeAndroidViewViewOnClickListener;
    private OnClickListenerImpl6 mHandlerPrintTimeAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mHandlerReceiptTypeAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mHandlerScanGoodsTypeAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mHandlerShowTypeAndroidViewViewOnClickListener;
    // OnChangeListener
    private InverseBindingListener btnPrintcheckedAttrChanged = new InverseBindingListener() {
        // Runs when the user flips btnPrint. It reads the new checked state and stores it in
        // config.printReceipt; if no config is bound, the change is dropped.
        @Override
        public void onChange() {
            // Inverse of ToggleButtonBindingAdapter.getChecked(btnPrint)
            //         is config.setPrintReceipt(checked)
            boolean checked = ToggleButtonBindingAdapter.getChecked(btnPrint);
            // localize variables for thread safety
            // config
            CombinePickSetBean config = mConfig;
            // config != null
            boolean configJavaLangObjectNull = false;

            // mConfig is copied into a local first, so the null check and the setter call both use
            // the same object even if setConfig runs in between.
            configJavaLangObjectNull = (config) != (null);
            if (configJavaLangObjectNull) {
                config.setPrintReceipt(checked);
            }
        }
    };
    /**
     * Same pattern for btnShowWaveLayout: the user's choice goes into config.showGoodsLayoutList,
     * or nowhere when config is null.
     */
    private InverseBindingListener btnShowWaveLayoutcheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of ToggleButtonBindingAdapter.getChecked(btnShowWaveLayout)
            //         is config.setShowGoodsLayoutList(checked)
            boolean checked = ToggleButtonBindingAdapter.getChecked(btnShowWaveLayout);
            // localize variables for thread safety
            // config
            CombinePickSetBean config = mConfig;
            // config != null
            boolean configJavaLangObjectNull = false;

            configJavaLangObjectNull = (config) != (null);
            if (configJavaLangObjectNull) {
                config.setShowGoodsLayoutList(checked);
            }
        }
    };
    /**
     * Same pattern for mboundView10: the checked state is written into config.notShowFinishDialog
     * when a config is bound.
     */
    private InverseBindingListener mboundView10checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of ToggleButtonBindingAdapter.getChecked(mboundView10)
            //         is config.setNotShowFinishDialog(checked)
            boolean checked = ToggleButtonBindingAdapter.getChecked(mboundView10);
            // localize variables for thread safety
            // config
            CombinePickSetBean config = mConfig;
            // config != null
            boolean configJavaLangObjectNull = false;

            configJavaLangObjectNull = (config) != (null);
            if (configJavaLangObjectNull) {
                config.setNotShowFinishDialog(checked);
            }
        }
    };
    /**
     * Same pattern for mboundView11: the checked state is written into config.voiceBroadcast when
     * a config is bound.
     */
    private InverseBindingListener mboundView11checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of ToggleButtonBindingAdapter.getChecked(mboundView11)
            //         is config.setVoiceBroadcast(checked)
            boolean checked = ToggleButtonBindingAdapter.getChecked(mboundView11);
            // localize variables for thread safety
            // config
            CombinePickSetBean config = mConfig;
            // config != null
            boolean configJavaLangObjectNull = false;

            configJavaLangObjectNull = (config) != (null);
            if (configJavaLangObjectNull) {
                config.setVoiceBroadcast(checked);
            }
        }
    };
    // longs
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root and fills a 25-slot array. It places the root at index 0, views
     * tagged in the layout at their tag index, and layout_print_number at index 24 through
     * sViewsWithIds.
     */
    public DisActivityCombinePickSetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private DisActivityCombinePickSetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable objects this binding watches; only config is watched,
        // under local id 0. The casts after it fill the base-class view fields in the order the
        // base constructor expects.
        super(bindingComponent, root, 1
            , (ToggleButton) bindings[16]
            , (ToggleButton) bindings[23]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[24]
            , (TextView) bindings[15]
            , (TextView) bindings[19]
            , (TextView) bindings[21]
            , (TextView) bindings[9]
            , (TextView) bindings[4]
            , (TextView) bindings[7]
            , (GroupRecyclerView) bindings[12]
            );
        // Clears the layout tags that mapBindings used to locate each view, so they are no longer
        // left on the views.
        this.btnPrint.setTag(null);
        this.btnShowWaveLayout.setTag(null);
        this.combineTypeName.setTag(null);
        this.layoutPositionJump.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (ToggleButton) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (ToggleButton) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView13 = (View) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView17 = (LinearLayout) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (LinearLayout) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView20 = (LinearLayout) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView22 = (LinearLayout) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (View) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.positionSwitchTypeName.setTag(null);
        this.printTimeName.setTag(null);
        this.receiptTypeName.setTag(null);
        this.scanGoodsTypeName.setTag(null);
        this.showTypeName.setTag(null);
        this.tvPaneSize.setTag(null);
        this.voiceRecyclerView.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first full bind. Until it runs, no view shows any value and no toggle has
        // its inverse listener.
        invalidateAll();
    }

    /**
     * Assigns 0x20000 rather than OR-ing it in. Because that single bit is part of every mask in
     * executeBindings, the next pass rewrites all views and reattaches the toggle listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    /**
     * Reports true from the moment any setter or property change sets a bit until executeBindings
     * clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches on the BR id and returns false for an id this layout does not declare, leaving
     * the binding unchanged. A value of the wrong type fails at the cast with ClassCastException.
     * Null is accepted and passed on to the matching setter.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.isShowCombineType == variableId) {
            setIsShowCombineType((Boolean) variable);
        }
        else if (BR.config == variableId) {
            setConfig((CombinePickSetBean) variable);
        }
        else if (BR.isStoreAccurate == variableId) {
            setIsStoreAccurate((Boolean) variable);
        }
        else if (BR.handler == variableId) {
            setHandler((CombinePickSetActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsShowCombineType(@Nullable Boolean IsShowCombineType) {
        this.mIsShowCombineType = IsShowCombineType;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isShowCombineType);
        super.requestRebind();
    }
    /**
     * updateRegistration(0, ...) moves the change listener from the previous config to this one,
     * so the bean's later property changes reach onFieldChange with local id 0. Bit 0x1 then
     * refreshes every view derived from config. With null, the texts are cleared, the toggles are
     * unchecked, the pane size shows "0" and the config-driven rows are hidden.
     */
    @Override
    public void setConfig(@Nullable CombinePickSetBean Config) {
        updateRegistration(0, Config);
        this.mConfig = Config;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.config);
        super.requestRebind();
    }
    @Override
    public void setIsStoreAccurate(@Nullable Boolean IsStoreAccurate) {
        this.mIsStoreAccurate = IsStoreAccurate;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isStoreAccurate);
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable CombinePickSetActivity Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeConfig((CombinePickSetBean) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each config property id to its own bit, so a change redraws only the views that depend
     * on it. For example, BR.showType sets 0x40, which matches only mask 0x20041 in
     * executeBindings and updates just the visibility of mboundView5 and mboundView6. An unknown
     * id returns false and schedules nothing.
     */
    private boolean onChangeConfig(CombinePickSetBean config, int fieldId) {
        // BR._all means every property may have changed, so the whole-config bit 0x1 is set. That
        // bit is contained in every config mask.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.combineTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.showTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.showType) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.columnCount) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.scanGoodsTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.notShowFinishDialog) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.voiceBroadcast) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.voiceList) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.positionSwitchTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.printReceipt) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.printTimeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.receiptTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == BR.showGoodsLayoutList) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step. A setter that runs during this pass
        // sets a fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read once into locals, so every view in this pass is computed from the
        // same set of variables.
        Boolean isShowCombineType = mIsShowCombineType;
        CombinePickSetBean config = mConfig;
        Boolean isStoreAccurate = mIsStoreAccurate;
        CombinePickSetActivity handler = mHandler;
        boolean isShowCombineTypeBoolean = false;
        int isShowCombineTypeViewVISIBLEViewGONE = 0;
        String configReceiptTypeName = null;
        boolean configVoiceBroadcast = false;
        int configVoiceBroadcastViewVISIBLEViewGONE = 0;
        String configShowTypeName = null;
        boolean configShowGoodsLayoutList = false;
        String configCombineTypeName = null;
        String configPrintTimeName = null;
        String configScanGoodsTypeName = null;
        String configPositionSwitchTypeName = null;
        boolean configNotShowFinishDialog = false;
        boolean configPrintReceipt = false;
        int configPrintReceiptViewVISIBLEViewGONE = 0;
        List<GroupingConditionBean> configVoiceList = null;
        String javaLangStringValueOfConfigColumnCount = null;
        boolean windowFormEqualsConfigShowType = false;
        int windowFormEqualsConfigShowTypeViewVISIBLEViewGONE = 0;
        boolean isStoreAccurateBoolean = false;
        int isStoreAccurateViewVISIBLEViewGONE = 0;
        OnClickListenerImpl handlerPositionSwitchTypeAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 handlerColumnCountAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 handlerShowTypeAndroidViewViewOnClickListener = null;
        OnClickListenerImpl3 handlerScanGoodsTypeAndroidViewViewOnClickListener = null;
        OnClickListenerImpl4 handlerReceiptTypeAndroidViewViewOnClickListener = null;
        OnClickListenerImpl5 handlerCombineTypeAndroidViewViewOnClickListener = null;
        OnClickListenerImpl6 handlerPrintTimeAndroidViewViewOnClickListener = null;

        // Mask 0x20002 is a full refresh or a new isShowCombineType. A null value unboxes to
        // false, which gives View.GONE.
        if ((dirtyFlags & 0x20002L) != 0) {
            // read ViewDataBinding.safeUnbox(isShowCombineType)
            isShowCombineTypeBoolean = ViewDataBinding.safeUnbox(isShowCombineType);
            if((dirtyFlags & 0x20002L) != 0) {
                if(isShowCombineTypeBoolean) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }

            // read ViewDataBinding.safeUnbox(isShowCombineType) ? View.VISIBLE : View.GONE
            isShowCombineTypeViewVISIBLEViewGONE = ((isShowCombineTypeBoolean) ? (View.VISIBLE) : (View.GONE));
        }
        // 0x3fff1 is the union of 0x1 and every bit from 0x10 to 0x20000. The whole config block
        // is therefore skipped when only the flags or the handler changed.
        if ((dirtyFlags & 0x3fff1L) != 0) {

            // Worked mask: 0x28001 is 0x20000, 0x8000 and 0x1 combined. A receiptTypeName change
            // (0x8000) passes it, while a showTypeName change (0x20) does not. Without a config,
            // the text stays null and the view is cleared.
            if ((dirtyFlags & 0x28001L) != 0) {
                    if (config != null) {
                        // read config.receiptTypeName
                        configReceiptTypeName = config.getReceiptTypeName();
                    }
            }
            // One read of voiceBroadcast feeds three outputs: the checked state of mboundView11
            // and the visibility of both mboundView13 and voiceRecyclerView.
            if ((dirtyFlags & 0x20401L) != 0) {
                    if (config != null) {
                        // read config.voiceBroadcast
                        configVoiceBroadcast = config.isVoiceBroadcast();
                    }
                if((dirtyFlags & 0x20401L) != 0) {
                    if(configVoiceBroadcast) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }

                // read config.voiceBroadcast ? View.VISIBLE : View.GONE
                configVoiceBroadcastViewVISIBLEViewGONE = ((configVoiceBroadcast) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x20021L) != 0) {
                    if (config != null) {
                        // read config.showTypeName
                        configShowTypeName = config.getShowTypeName();
                    }
            }
            // Mask 0x30001 adds bit 0x10000 for showGoodsLayoutList. It feeds only the checked
            // state of btnShowWaveLayout.
            if ((dirtyFlags & 0x30001L) != 0) {
                    if (config != null) {
                        // read config.showGoodsLayoutList
                        configShowGoodsLayoutList = config.isShowGoodsLayoutList();
                    }
            }
            if ((dirtyFlags & 0x20011L) != 0) {
                    if (config != null) {
                        // read config.combineTypeName
                        configCombineTypeName = config.getCombineTypeName();
                    }
            }
            if ((dirtyFlags & 0x24001L) != 0) {
                    if (config != null) {
                        // read config.printTimeName
                        configPrintTimeName = config.getPrintTimeName();
                    }
            }
            if ((dirtyFlags & 0x20101L) != 0) {
                    if (config != null) {
                        // read config.scanGoodsTypeName
                        configScanGoodsTypeName = config.getScanGoodsTypeName();
                    }
            }
            if ((dirtyFlags & 0x21001L) != 0) {
                    if (config != null) {
                        // read config.positionSwitchTypeName
                        configPositionSwitchTypeName = config.getPositionSwitchTypeName();
                    }
            }
            if ((dirtyFlags & 0x20201L) != 0) {
                    if (config != null) {
                        // read config.notShowFinishDialog
                        configNotShowFinishDialog = config.isNotShowFinishDialog();
                    }
            }
            // printReceipt drives both the checked state of btnPrint and the visibility of
            // mboundView17, so both outputs sit under mask 0x22001.
            if ((dirtyFlags & 0x22001L) != 0) {
                    if (config != null) {
                        // read config.printReceipt
                        configPrintReceipt = config.isPrintReceipt();
                    }
                if((dirtyFlags & 0x22001L) != 0) {
                    if(configPrintReceipt) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }

                // read config.printReceipt ? View.VISIBLE : View.GONE
                configPrintReceiptViewVISIBLEViewGONE = ((configPrintReceipt) ? (View.VISIBLE) : (View.GONE));
            }
            // The list reference is passed on to voiceRecyclerView as it is. It stays null when no
            // config is bound.
            if ((dirtyFlags & 0x20801L) != 0) {
                    if (config != null) {
                        // read config.voiceList
                        configVoiceList = config.getVoiceList();
                    }
            }
            // Example: a columnCount of 3 gives "3" in tvPaneSize, and a null config gives "0".
            if ((dirtyFlags & 0x20081L) != 0) {
                // read String.valueOf(config.columnCount), 0 without a config
                javaLangStringValueOfConfigColumnCount = String.valueOf((config != null) ? (config.getColumnCount()) : (0));
            }
            // equals is called on the literal, so a null config or a null showType simply compares
            // false and hides mboundView5 and mboundView6.
            if ((dirtyFlags & 0x20041L) != 0) {
                // read ("窗格分布").equals(((config != null) ? (config.showType) : (null)))
                windowFormEqualsConfigShowType = ("窗格分布").equals(((config != null) ? (config.getShowType()) : (null)));
                if((dirtyFlags & 0x20041L) != 0) {
                    if(windowFormEqualsConfigShowType) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }

                // read ("窗格分布").equals(((config != null) ? (config.showType) : (null))) ? View.VISIBLE : View.GONE
                windowFormEqualsConfigShowTypeViewVISIBLEViewGONE = ((windowFormEqualsConfigShowType) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // Same unboxing rule as isShowCombineType: a null isStoreAccurate gives false and
        // View.GONE.
        if ((dirtyFlags & 0x20004L) != 0) {
            // read ViewDataBinding.safeUnbox(isStoreAccurate)
            isStoreAccurateBoolean = ViewDataBinding.safeUnbox(isStoreAccurate);
            if((dirtyFlags & 0x20004L) != 0) {
                if(isStoreAccurateBoolean) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }

            // read ViewDataBinding.safeUnbox(isStoreAccurate) ? View.VISIBLE : View.GONE
            isStoreAccurateViewVISIBLEViewGONE = ((isStoreAccurateBoolean) ? (View.VISIBLE) : (View.GONE));
        }
        // When the handler is null, all seven locals stay null, and the setOnClickListener calls
        // below detach the row listeners.
        if ((dirtyFlags & 0x20008L) != 0) {

                if (handler != null) {
                    // read (handler)::positionSwitchType
                    handlerPositionSwitchTypeAndroidViewViewOnClickListener = (((mHandlerPositionSwitchTypeAndroidViewViewOnClickListener == null) ? (mHandlerPositionSwitchTypeAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerPositionSwitchTypeAndroidViewViewOnClickListener).setValue(handler));
                    // read (handler)::columnCount
                    handlerColumnCountAndroidViewViewOnClickListener = (((mHandlerColumnCountAndroidViewViewOnClickListener == null) ? (mHandlerColumnCountAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandlerColumnCountAndroidViewViewOnClickListener).setValue(handler));
                    // read (handler)::showType
                    handlerShowTypeAndroidViewViewOnClickListener = (((mHandlerShowTypeAndroidViewViewOnClickListener == null) ? (mHandlerShowTypeAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mHandlerShowTypeAndroidViewViewOnClickListener).setValue(handler));
                    // read (handler)::scanGoodsType
                    handlerScanGoodsTypeAndroidViewViewOnClickListener = (((mHandlerScanGoodsTypeAndroidViewViewOnClickListener == null) ? (mHandlerScanGoodsTypeAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mHandlerScanGoodsTypeAndroidViewViewOnClickListener).setValue(handler));
                    // read (handler)::receiptType
                    handlerReceiptTypeAndroidViewViewOnClickListener = (((mHandlerReceiptTypeAndroidViewViewOnClickListener == null) ? (mHandlerReceiptTypeAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mHandlerReceiptTypeAndroidViewViewOnClickListener).setValue(handler));
                    // read (handler)::combineType
                    handlerCombineTypeAndroidViewViewOnClickListener = (((mHandlerCombineTypeAndroidViewViewOnClickListener == null) ? (mHandlerCombineTypeAndroidViewViewOnClickListener = new OnClickListenerImpl5()) : mHandlerCombineTypeAndroidViewViewOnClickListener).setValue(handler));
                    // read (handler)::printTime
                    handlerPrintTimeAndroidViewViewOnClickListener = (((mHandlerPrintTimeAndroidViewViewOnClickListener == null) ? (mHandlerPrintTimeAndroidViewViewOnClickListener = new OnClickListenerImpl6()) : mHandlerPrintTimeAndroidViewViewOnClickListener).setValue(handler));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x22001L) != 0) {
            // This runs under mask 0x22001, so a printReceipt change updates both the toggle and
            // the row that depends on it.
            ToggleButtonBindingAdapter.setChecked(this.btnPrint, configPrintReceipt);
            this.mboundView17.setVisibility(configPrintReceiptViewVISIBLEViewGONE);
        }
        // The inverse listeners are attached only on a full refresh, which the constructor
        // requests. They read mConfig when they fire, so a later setConfig does not need to
        // reattach them.
        if ((dirtyFlags & 0x20000L) != 0) {
            ToggleButtonBindingAdapter.setOnToggleChanged(this.btnPrint, (ToggleButton.OnToggleChanged) null, btnPrintcheckedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.btnShowWaveLayout, (ToggleButton.OnToggleChanged) null, btnShowWaveLayoutcheckedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView10, (ToggleButton.OnToggleChanged) null, mboundView10checkedAttrChanged);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView11, (ToggleButton.OnToggleChanged) null, mboundView11checkedAttrChanged);
        }
        // Only the checked state is pushed here. The user's changes come back through
        // btnShowWaveLayoutcheckedAttrChanged.
        if ((dirtyFlags & 0x30001L) != 0) {
            ToggleButtonBindingAdapter.setChecked(this.btnShowWaveLayout, configShowGoodsLayoutList);
        }
        if ((dirtyFlags & 0x20011L) != 0) {
            TextViewBindingAdapter.setText(this.combineTypeName, configCombineTypeName);
        }
        // layoutPositionJump and mboundView1 also have visibility rules, but a hidden row keeps
        // its listener. Which row runs which handler method is fixed by this block.
        if ((dirtyFlags & 0x20008L) != 0) {
            // read (handler)::positionSwitchType
            this.layoutPositionJump.setOnClickListener(handlerPositionSwitchTypeAndroidViewViewOnClickListener);
            // read (handler)::combineType
            this.mboundView1.setOnClickListener(handlerCombineTypeAndroidViewViewOnClickListener);
            // read (handler)::printTime
            this.mboundView18.setOnClickListener(handlerPrintTimeAndroidViewViewOnClickListener);
            // read (handler)::receiptType
            this.mboundView20.setOnClickListener(handlerReceiptTypeAndroidViewViewOnClickListener);
            // read (handler)::showType
            this.mboundView3.setOnClickListener(handlerShowTypeAndroidViewViewOnClickListener);
            // read (handler)::columnCount
            this.mboundView6.setOnClickListener(handlerColumnCountAndroidViewViewOnClickListener);
            // read (handler)::scanGoodsType
            this.mboundView8.setOnClickListener(handlerScanGoodsTypeAndroidViewViewOnClickListener);
        }
        // Both views share one computed value, so they are always shown or hidden together.
        if ((dirtyFlags & 0x20004L) != 0) {
            this.layoutPositionJump.setVisibility(isStoreAccurateViewVISIBLEViewGONE);
            this.mboundView22.setVisibility(isStoreAccurateViewVISIBLEViewGONE);
        }
        // Only the visibility of the combine-type row depends on isShowCombineType; its text comes
        // from config.combineTypeName.
        if ((dirtyFlags & 0x20002L) != 0) {
            this.mboundView1.setVisibility(isShowCombineTypeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x20201L) != 0) {
            ToggleButtonBindingAdapter.setChecked(this.mboundView10, configNotShowFinishDialog);
        }
        // Turning voiceBroadcast off hides the voice list and mboundView13 together with the
        // toggle update in the same pass.
        if ((dirtyFlags & 0x20401L) != 0) {
            ToggleButtonBindingAdapter.setChecked(this.mboundView11, configVoiceBroadcast);
            this.mboundView13.setVisibility(configVoiceBroadcastViewVISIBLEViewGONE);
            this.voiceRecyclerView.setVisibility(configVoiceBroadcastViewVISIBLEViewGONE);
        }
        // Both views use one computed value from the showType comparison.
        if ((dirtyFlags & 0x20041L) != 0) {
            this.mboundView5.setVisibility(windowFormEqualsConfigShowTypeViewVISIBLEViewGONE);
            this.mboundView6.setVisibility(windowFormEqualsConfigShowTypeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x21001L) != 0) {
            TextViewBindingAdapter.setText(this.positionSwitchTypeName, configPositionSwitchTypeName);
        }
        if ((dirtyFlags & 0x24001L) != 0) {
            TextViewBindingAdapter.setText(this.printTimeName, configPrintTimeName);
        }
        if ((dirtyFlags & 0x28001L) != 0) {
            TextViewBindingAdapter.setText(this.receiptTypeName, configReceiptTypeName);
        }
        if ((dirtyFlags & 0x20101L) != 0) {
            TextViewBindingAdapter.setText(this.scanGoodsTypeName, configScanGoodsTypeName);
        }
        if ((dirtyFlags & 0x20021L) != 0) {
            TextViewBindingAdapter.setText(this.showTypeName, configShowTypeName);
        }
        // The pane size text is always a decimal string, never null.
        if ((dirtyFlags & 0x20081L) != 0) {
            TextViewBindingAdapter.setText(this.tvPaneSize, javaLangStringValueOfConfigColumnCount);
        }
        // setList receives whatever list the config returns, or null when no config is bound.
        if ((dirtyFlags & 0x20801L) != 0) {
            this.voiceRecyclerView.setList(configVoiceList);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl6 implements View.OnClickListener{
        /**
         * The handler that receives clicks. It is replaced in place each time executeBindings
         * binds a non-null handler.
         */
        private CombinePickSetActivity value;
        /**
         * Returns this for a non-null handler so the call can be used inline when choosing a
         * listener, and returns null for a null handler. executeBindings only calls it after
         * checking for null.
         */
        public OnClickListenerImpl6 setValue(CombinePickSetActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Forwards the clicked row, mboundView18, to handler.printTime.
            value.printTime(arg0);
        }
    }
    public static class OnClickListenerImpl5 implements View.OnClickListener{
        private CombinePickSetActivity value;
        /**
         * Same contract as the other setValue methods: this for a non-null handler, null
         * otherwise.
         */
        public OnClickListenerImpl5 setValue(CombinePickSetActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Forwards clicks on mboundView1, the combine-type row, to handler.combineType.
            value.combineType(arg0);
        }
    }
    public static class OnClickListenerImpl4 implements View.OnClickListener{
        private CombinePickSetActivity value;
        /**
         * Same contract as the other setValue methods: this for a non-null handler, null
         * otherwise.
         */
        public OnClickListenerImpl4 setValue(CombinePickSetActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Forwards clicks on mboundView20 to handler.receiptType.
            value.receiptType(arg0);
        }
    }
    public static class OnClickListenerImpl3 implements View.OnClickListener{
        private CombinePickSetActivity value;
        /**
         * Same contract as the other setValue methods: this for a non-null handler, null
         * otherwise.
         */
        public OnClickListenerImpl3 setValue(CombinePickSetActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Forwards clicks on mboundView8 to handler.scanGoodsType.
            value.scanGoodsType(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements View.OnClickListener{
        private CombinePickSetActivity value;
        /**
         * Same contract as the other setValue methods: this for a non-null handler, null
         * otherwise.
         */
        public OnClickListenerImpl2 setValue(CombinePickSetActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Forwards clicks on mboundView3 to handler.showType.
            value.showType(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        private CombinePickSetActivity value;
        /**
         * Same contract as the other setValue methods: this for a non-null handler, null
         * otherwise.
         */
        public OnClickListenerImpl1 setValue(CombinePickSetActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Forwards clicks on mboundView6, the pane-size row shown only for the matching
            // showType, to handler.columnCount.
            value.columnCount(arg0);
        }
    }
    public static class OnClickListenerImpl implements View.OnClickListener{
        private CombinePickSetActivity value;
        /**
         * Same contract as the other setValue methods: this for a non-null handler, null
         * otherwise.
         */
        public OnClickListenerImpl setValue(CombinePickSetActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Forwards clicks on layoutPositionJump to handler.positionSwitchType. That row is
            // visible only while isStoreAccurate is true.
            value.positionSwitchType(arg0);
        }
    }
}
