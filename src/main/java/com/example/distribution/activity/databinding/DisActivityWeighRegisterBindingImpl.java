/*
 * Binds one layout's views to four variables: a WeighRegisterSetBean config, a continue-weight
 * flag, a post-fee visibility flag and an observable order count. Setters and observer callbacks
 * only set bits in mDirtyFlags and request a rebind. executeBindings later takes those bits,
 * recomputes just the values whose inputs changed, and writes text, visibility and enabled state
 * to the views. mDirtyFlags is the shared state and is always touched under synchronized(this).
 * The constructor must map every view before invalidateAll schedules the first full bind.
 */
package com.example.distribution.activity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.example.distribution.activity.BR;
import com.example.distribution.activity.R;
import com.example.distribution.util.PostageTypeUtil;
import com.example.distribution.weighregister.bean.WeighRegisterSetBean;
import com.example.distribution.weighregister.util.ContinueWeightUtil;

import df.jky.pda.common.util.VolumeTypeUtil;
import df.jky.pda.common.util.WeightUnitUtil;
import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public class DisActivityWeighRegisterBindingImpl extends DisActivityWeighRegisterBinding  {

    /**
     * Always null, so mapBindings treats no slot as an included layout; the include at slot 20 is
     * bound by hand in the constructor.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the view ids that have no binding expression to fixed slots 20–35 of the bindings
     * array; slots 0–19 belong to views that carry binding expressions.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id below must point at a slot under the 36 passed to mapBindings, and must match
        // the index the constructor casts from; a mismatch casts the wrong view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_context, 20);
        sViewsWithIds.put(R.id.tv_order_num, 21);
        sViewsWithIds.put(R.id.estimateTV, 22);
        sViewsWithIds.put(R.id.weightOffset, 23);
        sViewsWithIds.put(R.id.recommendPackMaterial, 24);
        sViewsWithIds.put(R.id.pmChoose, 25);
        sViewsWithIds.put(R.id.pmChooseListView, 26);
        sViewsWithIds.put(R.id.pmScan, 27);
        sViewsWithIds.put(R.id.pmScanListView, 28);
        sViewsWithIds.put(R.id.curPackageWeight, 29);
        sViewsWithIds.put(R.id.weightAgain, 30);
        sViewsWithIds.put(R.id.estimateVolumeTV, 31);
        sViewsWithIds.put(R.id.volumeOffset, 32);
        sViewsWithIds.put(R.id.weighPerson, 33);
        sViewsWithIds.put(R.id.clearNums, 34);
        sViewsWithIds.put(R.id.bt_confirm, 35);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Bound views with no id of their own, held only so executeBindings can update them; each
     * number is the view's slot in the bindings array.
     */
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.LinearLayout mboundView11;
    @NonNull
    private final android.widget.LinearLayout mboundView12;
    @NonNull
    private final android.widget.LinearLayout mboundView14;
    @NonNull
    private final android.widget.LinearLayout mboundView17;
    @NonNull
    private final android.widget.TextView mboundView19;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @NonNull
    private final android.widget.FrameLayout mboundView6;
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    @NonNull
    private final android.widget.LinearLayout mboundView9;

    /**
     * Public entry point: mapBindings walks the root view tree and fills a 36-slot array, which
     * the private constructor then splits into typed views.
     */
    public DisActivityWeighRegisterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    /**
     * The order of the casts passed to super must follow the parent constructor's parameter list,
     * since each slot is matched to a field by position only.
     */
    private DisActivityWeighRegisterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots: slot 0 is the config bean and slot 1 is
        // weighOrderNumbers, matching the ids used in updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatButton) bindings[35]
            , (android.widget.TextView) bindings[34]
            , (df.jky.pda.router.widget.InputEditText) bindings[29]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[18]
            , (df.jky.pda.router.widget.InputEditText) bindings[13]
            , (df.jky.pda.router.widget.InputEditText) bindings[3]
            , (android.widget.TextView) bindings[25]
            , (androidx.recyclerview.widget.RecyclerView) bindings[26]
            , (df.jky.pda.router.widget.ScanEditText) bindings[27]
            , (androidx.recyclerview.widget.RecyclerView) bindings[28]
            , (android.widget.TextView) bindings[16]
            , (df.jky.pda.router.widget.InputEditText) bindings[15]
            , (android.widget.TextView) bindings[24]
            , (bindings[20] != null) ? RouterActivitySearchBinding.bind((View) bindings[20]) : null
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[23]
            );
        // Clearing each bound view's tag leaves only the root tagged, which setRootTag then does.
        this.estimateWeightUnit.setTag(null);
        this.logisticNameTV.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (android.widget.LinearLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView17 = (android.widget.LinearLayout) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView19 = (android.widget.TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.FrameLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.packageVolume.setTag(null);
        this.packageWeight.setTag(null);
        this.postFeeFieldTv.setTag(null);
        this.postageET.setTag(null);
        setRootTag(root);
        // Sets the all-fields bit so the first executeBindings computes every value even before
        // any variable is set, leaving views in their null-config state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x8000 forms part of every mask tested in
                // executeBindings, so this single bit already forces every block to run and the
                // other bits add nothing.
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit means a change is waiting for executeBindings, which clears the field
        // back to zero after taking its snapshot.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a variable id to its typed setter and returns false for ids this layout does not
     * declare. A null passed for either boolean variable fails when it is unboxed, and an object
     * of the wrong type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.continueWeight == variableId) {
            setContinueWeight((boolean) variable);
        }
        else if (BR.config == variableId) {
            setConfig((WeighRegisterSetBean) variable);
        }
        else if (BR.postFeeVisible == variableId) {
            setPostFeeVisible((boolean) variable);
        }
        else if (BR.weighOrderNumbers == variableId) {
            setWeighOrderNumbers((androidx.databinding.ObservableInt) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Plain booleans cannot be observed, so each setter marks its own bit itself: 0x4 here, 0x8
     * for postFeeVisible.
     */
    @Override
    public void setContinueWeight(boolean ContinueWeight) {
        this.mContinueWeight = ContinueWeight;
        synchronized(this) {
            // Bit 0x4 feeds the mask 0x8004 (prefix text and row visibility) and the mask 0x8025
            // (weight field enabled state).
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.continueWeight);
        super.requestRebind();
    }
    @Override
    public void setConfig(@Nullable WeighRegisterSetBean Config) {
        // Registers a listener on slot 0, moving it from any previous bean, so later property
        // changes on the bean arrive through onFieldChange with localFieldId 0.
        updateRegistration(0, Config);
        this.mConfig = Config;
        synchronized(this) {
            // Bit 0x1 is part of every config-derived mask, so replacing the whole bean recomputes
            // every config value at once.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.config);
        super.requestRebind();
    }
    @Override
    public void setPostFeeVisible(boolean PostFeeVisible) {
        this.mPostFeeVisible = PostFeeVisible;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.postFeeVisible);
        super.requestRebind();
    }
    @Override
    public void setWeighOrderNumbers(@Nullable androidx.databinding.ObservableInt WeighOrderNumbers) {
        // Slot 1 registration makes a later set() on the ObservableInt call
        // onChangeWeighOrderNumbers without anyone calling this setter again.
        updateRegistration(1, WeighOrderNumbers);
        this.mWeighOrderNumbers = WeighOrderNumbers;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.weighOrderNumbers);
        super.requestRebind();
    }

    /**
     * Routes a change from an observed object to its handler by registration slot; a true result
     * tells the caller to schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeConfig((WeighRegisterSetBean) object, fieldId);
            case 1 :
                return onChangeWeighOrderNumbers((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Gives each bean property its own bit from 0x10 to 0x4000, so a single property change
     * redraws only the views that depend on it. BR._all, sent when the whole bean reports a
     * change, maps to 0x1 and redraws them all.
     */
    private boolean onChangeConfig(WeighRegisterSetBean Config, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.weightUnitType) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.getWeightType) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.recommendPackMaterial) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.recordPackMaterial) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.packMaterialType) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.registeredVolume) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.registeredvolumeType) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.recordPostFee) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.recordPostFeeType) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.registeredWeightPerson) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.showLogisticsInfo) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        // A property with no dependent view returns false, so changing it triggers no rebind.
        return false;
    }
    /**
     * ObservableInt reports every change under BR._all, so that is the only field id handled here.
     */
    private boolean onChangeWeighOrderNumbers(androidx.databinding.ObservableInt WeighOrderNumbers, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and reset inside one lock; a setter that runs during binding sets
        // fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads every variable once into a local, so each pass works from one consistent set of
        // values even if a setter runs mid-pass.
        boolean continueWeight = mContinueWeight;
        WeighRegisterSetBean config = mConfig;
        boolean postFeeVisible = mPostFeeVisible;
        ObservableInt weighOrderNumbers = mWeighOrderNumbers;
        // Values stay at their defaults (0, null, false) when their block is skipped; they are
        // only written to views under the same masks that compute them.
        int continueWeightVisibility = 0;
        java.lang.String totalWeightPre = null;
        int recordPackMaterialVisibility = 0;
        int recommendPackMaterialVisibility = 0;
        int fixedPackMaterialVisibility = 0;
        int otherPackMaterialVisibility = 0;
        int recordPostFeeVisibility = 0;
        java.lang.String recordPostFeeType = null;
        boolean postageEnabled = false;
        java.lang.String weightUnitString = null;
        boolean packageVolumeEnabled = false;
        int registeredVolumeVisibility = 0;
        int registeredWeightPersonVisibility = 0;
        int showLogisticsInfoVisibility = 0;
        boolean totalWeightEnabled = false;
        int postFeeFieldVisibility = 0;
        java.lang.String weighOrderNumbersGetJavaLangString = null;

        // Mask 0x8025 lets a change to getWeightType (0x20) enter here, but the inner 0x8004 test
        // still skips recomputing the prefix text unless continueWeight or a full rebind is
        // involved.
        if ((dirtyFlags & 0x8025L) != 0) {
            if ((dirtyFlags & 0x8004L) != 0) {
                if (continueWeight) {
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 0x10000000L;
                }
            }
            if ((dirtyFlags & 0x8004L) != 0) {
                // read continueWeight ? View.VISIBLE : View.GONE
                continueWeightVisibility = continueWeight ? View.VISIBLE : View.GONE;
                // read ContinueWeightUtil.totalWeightPre(continueWeight)
                totalWeightPre = ContinueWeightUtil.totalWeightPre(continueWeight);
            }
        }
        // 0xfffd is every low bit except 0x2, so only a change to weighOrderNumbers alone skips
        // all config work. Each inner block is guarded by the bits of the inputs it reads plus 0x1
        // and 0x8000.
        if ((dirtyFlags & 0xfffdL) != 0) {
            if ((dirtyFlags & 0x8081L) != 0) {
                // read config.recordPackMaterial
                boolean recordPackMaterial = (config != null) ? config.isRecordPackMaterial() : false;
                if ((dirtyFlags & 0x8081L) != 0) {
                    if (recordPackMaterial) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                recordPackMaterialVisibility = recordPackMaterial ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x8041L) != 0) {
                // read config.recommendPackMaterial
                boolean recommendPackMaterial = (config != null) ? config.isRecommendPackMaterial() : false;
                if ((dirtyFlags & 0x8041L) != 0) {
                    if (recommendPackMaterial) {
                        dirtyFlags |= 0x8000000L;
                    } else {
                        dirtyFlags |= 0x4000000L;
                    }
                }
                recommendPackMaterialVisibility = recommendPackMaterial ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x8101L) != 0) {
                // read "\u56fa\u5b9a\u5305\u6750".equals(config.packMaterialType)
                boolean fixedPackMaterial = "\u56fa\u5b9a\u5305\u6750".equals((config != null) ? config.getPackMaterialType() : null);
                if ((dirtyFlags & 0x8101L) != 0) {
                    if (fixedPackMaterial) {
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
                fixedPackMaterialVisibility = fixedPackMaterial ? View.VISIBLE : View.GONE;
                // Slots 7 and 8 are exact opposites: exactly one of the two is VISIBLE after any
                // pass that runs this block.
                boolean otherPackMaterial = !fixedPackMaterial;
                if ((dirtyFlags & 0x8101L) != 0) {
                    if (otherPackMaterial) {
                        dirtyFlags |= 0x800000000L;
                    } else {
                        dirtyFlags |= 0x400000000L;
                    }
                }
                otherPackMaterialVisibility = otherPackMaterial ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x8801L) != 0) {
                // read config.recordPostFee
                boolean recordPostFee = (config != null) ? config.isRecordPostFee() : false;
                if ((dirtyFlags & 0x8801L) != 0) {
                    if (recordPostFee) {
                        dirtyFlags |= 0x2000000000L;
                    } else {
                        dirtyFlags |= 0x1000000000L;
                    }
                }
                recordPostFeeVisibility = recordPostFee ? View.VISIBLE : View.GONE;
            }
            // The type is read under 0x9009, which includes postFeeVisible (0x8), because the
            // hideField block below needs it even when only that flag changed. Example:
            // setPostFeeVisible leaves 0x8; 0x8 & 0x9009 is nonzero, so the type is read, while
            // 0x8 & 0x9001 is zero, so postageEnabled is not recomputed.
            if ((dirtyFlags & 0x9009L) != 0) {
                // read config.recordPostFeeType
                recordPostFeeType = (config != null) ? config.getRecordPostFeeType() : null;
                // Postage enablement depends only on the config and the type, not on
                // postFeeVisible, hence the narrower mask 0x9001.
                if ((dirtyFlags & 0x9001L) != 0) {
                    // postage is entered by hand unless it is calculated automatically
                    boolean autoCalculated = "\u81ea\u52a8\u8ba1\u7b97".equals(recordPostFeeType);
                    if ((dirtyFlags & 0x9001L) != 0) {
                        if (autoCalculated) {
                            dirtyFlags |= 0x800000L;
                        } else {
                            dirtyFlags |= 0x400000L;
                        }
                    }
                    postageEnabled = !autoCalculated;
                }
            }
            if ((dirtyFlags & 0x8011L) != 0) {
                // read WeightUnitUtil.unitString(config.weightUnitType)
                weightUnitString = WeightUnitUtil.unitString((config != null) ? config.getWeightUnitType() : null);
            }
            if ((dirtyFlags & 0x8401L) != 0) {
                // read VolumeTypeUtil.volumeEditTextEnabled(config.registeredvolumeType)
                boolean volumeEditTextEnabled = VolumeTypeUtil.volumeEditTextEnabled((config != null) ? config.getRegisteredvolumeType() : null);
                if ((dirtyFlags & 0x8401L) != 0) {
                    if (volumeEditTextEnabled) {
                        dirtyFlags |= 0x200000000L;
                    } else {
                        dirtyFlags |= 0x100000000L;
                    }
                }
                // packageVolume's enabled state is the negation of what
                // VolumeTypeUtil.volumeEditTextEnabled returns for the configured volume type.
                packageVolumeEnabled = !volumeEditTextEnabled;
            }
            if ((dirtyFlags & 0x8201L) != 0) {
                // read config.registeredVolume
                boolean registeredVolume = (config != null) ? config.isRegisteredVolume() : false;
                if ((dirtyFlags & 0x8201L) != 0) {
                    if (registeredVolume) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
                registeredVolumeVisibility = registeredVolume ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xa001L) != 0) {
                // read config.registeredWeightPerson
                boolean registeredWeightPerson = (config != null) ? config.isRegisteredWeightPerson() : false;
                if ((dirtyFlags & 0xa001L) != 0) {
                    if (registeredWeightPerson) {
                        dirtyFlags |= 0x80000000L;
                    } else {
                        dirtyFlags |= 0x40000000L;
                    }
                }
                registeredWeightPersonVisibility = registeredWeightPerson ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xc001L) != 0) {
                // read config.showLogisticsInfo
                boolean showLogisticsInfo = (config != null) ? config.isShowLogisticsInfo() : false;
                if ((dirtyFlags & 0xc001L) != 0) {
                    if (showLogisticsInfo) {
                        dirtyFlags |= 0x8000000000L;
                    } else {
                        dirtyFlags |= 0x4000000000L;
                    }
                }
                showLogisticsInfoVisibility = showLogisticsInfo ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x8025L) != 0) {
                // read ContinueWeightUtil.totalWeightEnable(continueWeight, "引用预估重量".equals(config.getWeightType))
                totalWeightEnabled = ContinueWeightUtil.totalWeightEnable(continueWeight, ("引用预估重量".equals((config != null) ? config.getGetWeightType() : null)));
            }
        }
        // Lies outside the config block because postFeeVisible alone can require it;
        // recordPostFeeType is still null here when config is null.
        if ((dirtyFlags & 0x9009L) != 0) {
            // read PostageTypeUtil.hideField(config.recordPostFeeType, postFeeVisible)
            boolean hideField = PostageTypeUtil.hideField(recordPostFeeType, postFeeVisible);
            if ((dirtyFlags & 0x9009L) != 0) {
                if (hideField) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            // postFeeFieldTv is VISIBLE exactly when PostageTypeUtil.hideField returns true for
            // the current type and flag.
            postFeeFieldVisibility = hideField ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x8002L) != 0) {
            // read weighOrderNumbers.get()
            weighOrderNumbersGetJavaLangString = "" + ((weighOrderNumbers != null) ? weighOrderNumbers.get() : 0);
        }

        // Each view write repeats the mask of the value it uses, so a view is touched only in
        // passes that recomputed that value; e.g. a recordPostFeeType change (0x1000) updates just
        // postFeeFieldTv and postageET.
        if ((dirtyFlags & 0x8011L) != 0) {
            TextViewBindingAdapter.setText(this.estimateWeightUnit, weightUnitString);
            TextViewBindingAdapter.setText(this.mboundView10, weightUnitString);
            TextViewBindingAdapter.setText(this.mboundView4, weightUnitString);
        }
        // Only this block and the bit 0x4000 depend on showLogisticsInfo, so toggling that
        // property changes nothing but logisticNameTV's visibility.
        if ((dirtyFlags & 0xc001L) != 0) {
            this.logisticNameTV.setVisibility(showLogisticsInfoVisibility);
        }
        // Two views share one visibility value and are shown or hidden together.
        if ((dirtyFlags & 0x8201L) != 0) {
            this.mboundView11.setVisibility(registeredVolumeVisibility);
            this.mboundView12.setVisibility(registeredVolumeVisibility);
        }
        if ((dirtyFlags & 0x8801L) != 0) {
            this.mboundView14.setVisibility(recordPostFeeVisibility);
        }
        if ((dirtyFlags & 0xa001L) != 0) {
            this.mboundView17.setVisibility(registeredWeightPersonVisibility);
        }
        if ((dirtyFlags & 0x8002L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView19, weighOrderNumbersGetJavaLangString);
        }
        // Both the prefix text in slot 2 and the row in slot 9 follow continueWeight only.
        if ((dirtyFlags & 0x8004L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, totalWeightPre);
            this.mboundView9.setVisibility(continueWeightVisibility);
        }
        if ((dirtyFlags & 0x8041L) != 0) {
            this.mboundView5.setVisibility(recommendPackMaterialVisibility);
        }
        if ((dirtyFlags & 0x8081L) != 0) {
            this.mboundView6.setVisibility(recordPackMaterialVisibility);
        }
        if ((dirtyFlags & 0x8101L) != 0) {
            this.mboundView7.setVisibility(fixedPackMaterialVisibility);
            this.mboundView8.setVisibility(otherPackMaterialVisibility);
        }
        if ((dirtyFlags & 0x8401L) != 0) {
            this.packageVolume.setEnabled(packageVolumeEnabled);
        }
        // Also rechecked when getWeightType (0x20) changes, since totalWeightEnabled reads it.
        if ((dirtyFlags & 0x8025L) != 0) {
            this.packageWeight.setEnabled(totalWeightEnabled);
        }
        // Shares mask 0x9009 with the hideField computation, so changes to the type, the config or
        // postFeeVisible each refresh it.
        if ((dirtyFlags & 0x9009L) != 0) {
            this.postFeeFieldTv.setVisibility(postFeeFieldVisibility);
        }
        // Uses the narrower mask 0x9001, matching the computation of postageEnabled, so
        // postFeeVisible alone never changes whether postage can be edited.
        if ((dirtyFlags & 0x9001L) != 0) {
            this.postageET.setEnabled(postageEnabled);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
