/*
 * Keeps a boxing-settings screen and a BoxingSetVo in step in both directions, along with a
 * Boolean storeAccurate flag and a click handler from BoxingSetActivity. Setters and change
 * callbacks from the observed vo only set bits in the shared mDirtyFlags mask and request a
 * rebind. executeBindings later takes and clears that mask under the lock and updates only the
 * views whose bits are set. In the other direction, each InverseBindingListener reads a toggle,
 * checkbox or text view and writes its value back into the current vo. The listeners are attached
 * only in a pass where the full-refresh bit 0x1000 is set, which the constructor arranges through
 * invalidateAll.
 */
package com.example.distribution.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.example.distribution.activity.BR;
import com.example.distribution.boxing.BoxingSetActivity;
import com.example.distribution.boxing.vo.BoxingSetVo;
import com.zcw.togglebutton.ToggleButton;

import df.jky.pda.base.PdaTypeUtil;

public class DisActivityBoxingSetBindingImpl extends DisActivityBoxingSetBinding {

    /**
     * Both lookup tables stay null, so mapBindings locates views only through their binding tags,
     * with no included layouts and no extra views found by id alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Root of the layout at binding index 0; every mboundViewN field holds the view found at index
     * N of the bindings array built in the constructor.
     */
    @Nullable
    private final NestedScrollView mboundView0;
    @NonNull
    private final ToggleButton mboundView10;
    @NonNull
    private final android.widget.LinearLayout mboundView11;
    @NonNull
    private final android.widget.CheckBox mboundView12;
    @NonNull
    private final android.widget.CheckBox mboundView13;
    @NonNull
    private final ToggleButton mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final ToggleButton mboundView4;
    @NonNull
    private final ToggleButton mboundView5;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    @NonNull
    private final ToggleButton mboundView9;
    /**
     * Created on the first pass that has a non-null activity and reused afterwards; setValue only
     * swaps the activity it forwards clicks to.
     */
    private OnClickListenerImpl mActivityOnClickAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener assignBoxTypeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.genBoxTypeStr
            //         is vo.setGenBoxTypeStr((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(assignBoxType);
            // localize variables for thread safety
            // vo
            BoxingSetVo vo = mVo;
            // vo != null
            boolean voJavaLangObjectNull = false;

            // When no vo is bound the edited text is dropped, so a change made before setVo never
            // reaches the model.
            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {
                vo.setGenBoxTypeStr(callbackArg_0);
            }
        }
    };
    /**
     * Copies the state of the toggle at index 10 into vo.recordVolumeWeight, the same property
     * that executeBindings uses to check this toggle and to show or hide mboundView11.
     */
    private InverseBindingListener mboundView10checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.recordVolumeWeight
            //         is vo.setRecordVolumeWeight((boolean) callbackArg_0)
            boolean callbackArg_0 = df.jky.pda.common.util.ToggleButtonBindingAdapter.getChecked(mboundView10);
            // localize variables for thread safety
            // vo
            BoxingSetVo vo = mVo;
            // vo != null
            boolean voJavaLangObjectNull = false;

            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {
                vo.setRecordVolumeWeight(callbackArg_0);
            }
        }
    };
    /**
     * Unlike the toggles, the checkbox state is read straight from isChecked, with no adapter, and
     * is written to vo.recordVolume only while a vo is bound.
     */
    private InverseBindingListener mboundView12androidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.recordVolume
            //         is vo.setRecordVolume((boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView12.isChecked();
            // localize variables for thread safety
            // vo != null
            boolean voJavaLangObjectNull = false;
            // vo
            BoxingSetVo vo = mVo;

            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {
                vo.setRecordVolume(callbackArg_0);
            }
        }
    };
    /**
     * Mirrors the recordVolume handler for the second checkbox, writing its checked state into
     * vo.recordWeight.
     */
    private InverseBindingListener mboundView13androidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.recordWeight
            //         is vo.setRecordWeight((boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView13.isChecked();
            // localize variables for thread safety
            // vo
            BoxingSetVo vo = mVo;
            // vo != null
            boolean voJavaLangObjectNull = false;

            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {
                vo.setRecordWeight(callbackArg_0);
            }
        }
    };
    /**
     * Writes the toggle at index 2 back to vo.allowGoodsMix; executeBindings sets this toggle from
     * the same property under mask 0x1011.
     */
    private InverseBindingListener mboundView2checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.allowGoodsMix
            //         is vo.setAllowGoodsMix((boolean) callbackArg_0)
            boolean callbackArg_0 = df.jky.pda.common.util.ToggleButtonBindingAdapter.getChecked(mboundView2);
            // localize variables for thread safety
            // vo != null
            boolean voJavaLangObjectNull = false;
            // vo
            BoxingSetVo vo = mVo;

            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {
                vo.setAllowGoodsMix(callbackArg_0);
            }
        }
    };
    /**
     * Writes the toggle at index 4 back to vo.allowBatchMix, the property that executeBindings
     * reads under mask 0x1021.
     */
    private InverseBindingListener mboundView4checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.allowBatchMix
            //         is vo.setAllowBatchMix((boolean) callbackArg_0)
            boolean callbackArg_0 = df.jky.pda.common.util.ToggleButtonBindingAdapter.getChecked(mboundView4);
            // localize variables for thread safety
            // vo != null
            boolean voJavaLangObjectNull = false;
            // vo
            BoxingSetVo vo = mVo;

            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {
                vo.setAllowBatchMix(callbackArg_0);
            }
        }
    };
    /**
     * Writes the toggle at index 5 back to vo.printOrder, which also decides whether mboundView6
     * is shown on the next pass.
     */
    private InverseBindingListener mboundView5checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.printOrder
            //         is vo.setPrintOrder((boolean) callbackArg_0)
            boolean callbackArg_0 = df.jky.pda.common.util.ToggleButtonBindingAdapter.getChecked(mboundView5);
            // localize variables for thread safety
            // vo
            BoxingSetVo vo = mVo;
            // vo != null
            boolean voJavaLangObjectNull = false;

            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {
                vo.setPrintOrder(callbackArg_0);
            }
        }
    };
    /**
     * Writes the toggle at index 9 back to vo.mustBindPosition.
     */
    private InverseBindingListener mboundView9checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.mustBindPosition
            //         is vo.setMustBindPosition((boolean) callbackArg_0)
            boolean callbackArg_0 = df.jky.pda.common.util.ToggleButtonBindingAdapter.getChecked(mboundView9);
            // localize variables for thread safety
            // vo
            BoxingSetVo vo = mVo;
            // vo != null
            boolean voJavaLangObjectNull = false;

            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {
                vo.setMustBindPosition(callbackArg_0);
            }
        }
    };
    /**
     * Writes the text of printOrderType back to vo.orderTypeStr, pairing with the one-way setText
     * done under mask 0x1081.
     */
    private InverseBindingListener printOrderTypeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vo.orderTypeStr
            //         is vo.setOrderTypeStr((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(printOrderType);
            // localize variables for thread safety
            // vo
            BoxingSetVo vo = mVo;
            // vo != null
            boolean voJavaLangObjectNull = false;

            voJavaLangObjectNull = (vo) != (null);
            if (voJavaLangObjectNull) {
                vo.setOrderTypeStr(callbackArg_0);
            }
        }
    };
    // State field.
    private long mDirtyFlags = -1L;

    /**
     * mapBindings gathers the 14 tagged views under root, indices 0 to 13, into the array that the
     * private constructor unpacks.
     */
    public DisActivityBoxingSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private DisActivityBoxingSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; only the vo is observed, under local id 0
        // in setVo and onFieldChange. The TextViews at indices 1 and 7 are handed to the
        // superclass, which is why assignBoxType and printOrderType are used here without being
        // assigned.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            );
        // Each captured view has its tag reset to null once it is stored in a field.
        this.assignBoxType.setTag(null);
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (ToggleButton) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.CheckBox) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.CheckBox) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView2 = (ToggleButton) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ToggleButton) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (ToggleButton) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (ToggleButton) bindings[9];
        this.mboundView9.setTag(null);
        this.printOrderType.setTag(null);
        // invalidateAll comes last so that the first binding pass runs every block, including the
        // one that attaches the listeners.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The mask is assigned, not OR-ed, which replaces the initial -1. This is enough
                // because every mask tested in executeBindings includes 0x1000.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings clears the mask, and again after
            // any setter or change callback adds a bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable id to its typed setter and returns false for any other id. A value of the
     * wrong type fails at the cast with ClassCastException, while null is passed through.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.storeAccurate == variableId) {
            setStoreAccurate((java.lang.Boolean) variable);
        }
        else if (BR.vo == variableId) {
            setVo((BoxingSetVo) variable);
        }
        else if (BR.activity == variableId) {
            setActivity((BoxingSetActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStoreAccurate(@Nullable java.lang.Boolean StoreAccurate) {
        this.mStoreAccurate = StoreAccurate;
        synchronized(this) {
            // Bit 0x2 drives only the visibility of mboundView8.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.storeAccurate);
        super.requestRebind();
    }
    @Override
    public void setVo(@Nullable BoxingSetVo Vo) {
        // Registration under id 0 comes before the field is stored, so change events from the new
        // vo arrive in onFieldChange as local id 0 and events from the replaced vo stop. Bit 0x1
        // then refreshes every view backed by the vo.
        updateRegistration(0, Vo);
        this.mVo = Vo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vo);
        super.requestRebind();
    }
    @Override
    public void setActivity(@Nullable BoxingSetActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x4 rebuilds the click listener of assignBoxType and printOrderType.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0, the vo, is ever registered. Any other id returns false, so it causes no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVo((BoxingSetVo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVo(BoxingSetVo Vo, int fieldId) {
        // A change to every property (BR._all) sets 0x1, which matches all vo-backed blocks. Each
        // named property gets its own bit, from 0x8 for genBoxTypeStr up to 0x800 for
        // recordWeight. An unknown field returns false and leaves the mask unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.genBoxTypeStr) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.allowGoodsMix) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.allowBatchMix) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.printOrder) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.orderTypeStr) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.mustBindPosition) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.recordVolumeWeight) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.recordVolume) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.recordWeight) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared together under the lock, so a change that arrives while
        // views are being updated sets fresh bits and leads to another pass rather than being
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once into locals, so one pass works on a single snapshot even if a
        // setter runs meanwhile.
        java.lang.Boolean storeAccurate = mStoreAccurate;
        java.lang.String voGenBoxTypeStr = null;
        boolean voPrintOrder = false;
        int voPrintOrderViewVISIBLEViewGONE = 0;
        java.lang.String voOrderTypeStr = null;
        boolean voMustBindPosition = false;
        boolean voAllowBatchMix = false;
        int storeAccurateViewVISIBLEViewGONE = 0;
        boolean voRecordVolume = false;
        boolean voRecordWeight = false;
        BoxingSetVo vo = mVo;
        int voRecordVolumeWeightViewVISIBLEViewGONE = 0;
        boolean voAllowGoodsMix = false;
        BoxingSetActivity activity = mActivity;
        boolean voRecordVolumeWeight = false;
        OnClickListenerImpl activityOnClickAndroidViewViewOnClickListener = null;

        // 0x1002 means either storeAccurate changed or a full refresh is under way.
        if ((dirtyFlags & 0x1002L) != 0) {
            // read ViewDataBinding.safeUnbox(storeAccurate)
            boolean storeAccurateJavaLangBooleanFalse = false;
            // safeUnbox turns a null Boolean into false, so an unset storeAccurate hides
            // mboundView8.
            storeAccurateJavaLangBooleanFalse = ViewDataBinding.safeUnbox(storeAccurate);
            if(storeAccurateJavaLangBooleanFalse) {
                    dirtyFlags |= 0x10000L;
            }
            else {
                    dirtyFlags |= 0x8000L;
            }

            // read ViewDataBinding.safeUnbox(storeAccurate) ? View.VISIBLE : View.GONE
            storeAccurateViewVISIBLEViewGONE = (storeAccurateJavaLangBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }

        // 0x1FF9 combines the full-refresh bit, the vo bit 0x1 and every property bit from 0x8 to
        // 0x800. A single property change still skips every read below except its own.
        if ((dirtyFlags & 0x1FF9L) != 0) {
            if ((dirtyFlags & 0x1081L) != 0) {
                // With no vo bound the locals keep null and false, so the texts are cleared, every
                // toggle and checkbox is unchecked, and the dependent rows are hidden.
                if (vo != null) {
                    // read vo.orderTypeStr
                    voOrderTypeStr = vo.getOrderTypeStr();
                }
            }
            if ((dirtyFlags & 0x1011L) != 0) {
                if (vo != null) {
                    // read vo.allowGoodsMix
                    voAllowGoodsMix = vo.isAllowGoodsMix();
                }
            }
            if ((dirtyFlags & 0x1101L) != 0) {
                if (vo != null) {
                    // read vo.mustBindPosition
                    voMustBindPosition = vo.isMustBindPosition();
                }
            }
            if ((dirtyFlags & 0x1009L) != 0) {
                if (vo != null) {
                    // read vo.genBoxTypeStr
                    voGenBoxTypeStr = vo.getGenBoxTypeStr();
                }
            }
            if ((dirtyFlags & 0x1021L) != 0) {
                if (vo != null) {
                    // read vo.allowBatchMix
                    voAllowBatchMix = vo.isAllowBatchMix();
                }
            }
            // For example, vo.printOrder notifying alone gives dirtyFlags 0x40. 0x40 & 0x1FF9 and
            // 0x40 & 0x1041 are both non-zero, so printOrder is read, and if it is true
            // mboundView6 becomes VISIBLE and the toggle at index 5 is checked.
            if ((dirtyFlags & 0x1041L) != 0) {
                if (vo != null) {
                    // read vo.printOrder
                    voPrintOrder = vo.isPrintOrder();
                }
                if(voPrintOrder) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }

                // read voPrintOrder ? View.VISIBLE : View.GONE
                voPrintOrderViewVISIBLEViewGONE = (voPrintOrder) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
            if ((dirtyFlags & 0x1401L) != 0) {
                if (vo != null) {
                    // read vo.recordVolume
                    voRecordVolume = vo.isRecordVolume();
                }
            }
            // recordVolumeWeight both checks the toggle at index 10 and decides whether
            // mboundView11 is shown.
            if ((dirtyFlags & 0x1201L) != 0) {
                if (vo != null) {
                    // read vo.recordVolumeWeight
                    voRecordVolumeWeight = vo.isRecordVolumeWeight();
                }
                if(voRecordVolumeWeight) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }

                // read voRecordVolumeWeight ? View.VISIBLE : View.GONE
                voRecordVolumeWeightViewVISIBLEViewGONE = (voRecordVolumeWeight) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
            if ((dirtyFlags & 0x1801L) != 0) {
                if (vo != null) {
                    // read vo.recordWeight
                    voRecordWeight = vo.isRecordWeight();
                }
            }
        }
        // isWdgjNormal is consulted only on a full refresh, never on a property change.
        if ((dirtyFlags & 0x1000L) != 0) {
            // read PdaTypeUtil.isWdgjNormal()
            if (PdaTypeUtil.isWdgjNormal()) {
                    dirtyFlags |= 0x100000L;
            }
            else {
                    dirtyFlags |= 0x80000L;
            }
        }

        // The listener is rebuilt only when the activity changed or on a full refresh, and only
        // when an activity is present.
        if (((dirtyFlags & 0x1004L) != 0) && (activity != null)) {
            if (mActivityOnClickAndroidViewViewOnClickListener == null) {
                mActivityOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }
            activityOnClickAndroidViewViewOnClickListener = mActivityOnClickAndroidViewViewOnClickListener.setValue(activity);
        }
        // If the activity was set to null the local listener is still null here, which removes the
        // click handlers from both text views.
        if ((dirtyFlags & 0x1004L) != 0) {
            this.assignBoxType.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.printOrderType.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x1009L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.assignBoxType, voGenBoxTypeStr);
        }
        // The text watchers and toggle or checkbox listeners that feed the inverse handlers are
        // attached only on a full refresh, because the handler fields never change after
        // construction.
        if ((dirtyFlags & 0x1000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.assignBoxType, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, assignBoxTypeandroidTextAttrChanged);
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView10, (ToggleButton.OnToggleChanged)null, mboundView10checkedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView12, (android.widget.CompoundButton.OnCheckedChangeListener)null, mboundView12androidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView13, (android.widget.CompoundButton.OnCheckedChangeListener)null, mboundView13androidCheckedAttrChanged);
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView2, (ToggleButton.OnToggleChanged)null, mboundView2checkedAttrChanged);
            // mboundView3 is hidden when isWdgjNormal returns true. This is not recomputed until
            // the next invalidateAll.
            this.mboundView3.setVisibility(((PdaTypeUtil.isWdgjNormal()) ? android.view.View.GONE : android.view.View.VISIBLE));
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView4, (ToggleButton.OnToggleChanged)null, mboundView4checkedAttrChanged);
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView5, (ToggleButton.OnToggleChanged)null, mboundView5checkedAttrChanged);
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setOnToggleChanged(this.mboundView9, (ToggleButton.OnToggleChanged)null, mboundView9checkedAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.printOrderType, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, printOrderTypeandroidTextAttrChanged);
        }
        // A change to vo.recordVolumeWeight alone sets 0x200, and 0x200 & 0x1201 is non-zero, so
        // both the toggle at index 10 and the visibility of mboundView11 are updated together.
        if ((dirtyFlags & 0x1201L) != 0) {
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setChecked(this.mboundView10, voRecordVolumeWeight);
            this.mboundView11.setVisibility(voRecordVolumeWeightViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1401L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView12, voRecordVolume);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView13, voRecordWeight);
        }
        if ((dirtyFlags & 0x1011L) != 0) {
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setChecked(this.mboundView2, voAllowGoodsMix);
        }
        if ((dirtyFlags & 0x1021L) != 0) {
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setChecked(this.mboundView4, voAllowBatchMix);
        }
        if ((dirtyFlags & 0x1041L) != 0) {
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setChecked(this.mboundView5, voPrintOrder);
            this.mboundView6.setVisibility(voPrintOrderViewVISIBLEViewGONE);
        }
        // Visibility of mboundView8 comes from storeAccurate, not from the vo.
        if ((dirtyFlags & 0x1002L) != 0) {
            this.mboundView8.setVisibility(storeAccurateViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1101L) != 0) {
            df.jky.pda.common.util.ToggleButtonBindingAdapter.setChecked(this.mboundView9, voMustBindPosition);
        }
        if ((dirtyFlags & 0x1081L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.printOrderType, voOrderTypeStr);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The activity that receives clicks; it is always non-null while this object is installed
         * as a listener.
         */
        private BoxingSetActivity value;
        /**
         * Returns null for a null activity, so the caller installs no listener instead of one that
         * would call through null.
         */
        public OnClickListenerImpl setValue(BoxingSetActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards each click, with the clicked view, to the activity's onClick, which can
            // tell assignBoxType and printOrderType apart by the view passed in.
            this.value.onClick(arg0);
        }
    }

}
