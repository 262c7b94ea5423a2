/*
 * Binds the re-weigh screen's views to three inputs: a PackReWeighSetBean config, a postFeeVisible
 * flag and an ObservableInt order count. Config switches become view visibility and enabled
 * states, and the count becomes text. The constructor takes views from the array built by
 * mapBindings, clears their tags and schedules a full bind. Each setter and each observed change
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings later snapshots and clears
 * those bits, then touches only the views whose mask shares a bit with the snapshot. Every read
 * and write of mDirtyFlags holds this binding's monitor.
 */
package com.example.distribution.activity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.example.distribution.activity.BR;
import com.example.distribution.activity.R;

/**
 * Dirty bits used throughout: 0x1 is the config reference, 0x2 is weighOrderNumbers and 0x4 is
 * postFeeVisible. 0x8 through 0x2000 are single config properties, in the order onChangeConfig
 * tests them. 0x4000 is a full invalidation. Every mask in executeBindings is a union of these
 * bits; for example 0x4011 means full invalidation, recordPackMaterial or a new config.
 */
public class DisActivityPackReWeighBindingImpl extends DisActivityPackReWeighBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each listed view id to its slot (18 to 30) in the bindings array, and the constructor
     * reads those views back from these slots; none of them has a binding expression.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_context, 18);
        sViewsWithIds.put(R.id.tv_order_num, 19);
        sViewsWithIds.put(R.id.recommendPackMaterial, 20);
        sViewsWithIds.put(R.id.pmChoose, 21);
        sViewsWithIds.put(R.id.pmChooseListView, 22);
        sViewsWithIds.put(R.id.pmScan, 23);
        sViewsWithIds.put(R.id.pmScanListView, 24);
        sViewsWithIds.put(R.id.estimateTV, 25);
        sViewsWithIds.put(R.id.weightOffset, 26);
        sViewsWithIds.put(R.id.estimateVolumeTV, 27);
        sViewsWithIds.put(R.id.volumeOffset, 28);
        sViewsWithIds.put(R.id.clearNums, 29);
        sViewsWithIds.put(R.id.bt_confirm, 30);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView10;
    @NonNull
    private final android.widget.LinearLayout mboundView11;
    @NonNull
    private final android.widget.LinearLayout mboundView13;
    @NonNull
    private final android.widget.TextView mboundView17;
    @NonNull
    private final android.widget.FrameLayout mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @NonNull
    private final android.widget.LinearLayout mboundView7;

    /**
     * mapBindings walks the root view tree and fills a 31-slot array, indexes 0 to 30, which the
     * private constructor then unpacks.
     */
    public DisActivityPackReWeighBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private DisActivityPackReWeighBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observables this binding can register: slot 0 for config and slot
        // 1 for weighOrderNumbers, the same ids used in updateRegistration and onFieldChange. Slot
        // 18 holds the root of an included layout, so it is wrapped with
        // RouterActivitySearchBinding.bind, and null is passed on when that slot is empty.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatButton) bindings[30]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[16]
            , (df.jky.pda.router.widget.InputEditText) bindings[12]
            , (df.jky.pda.router.widget.InputEditText) bindings[8]
            , (android.widget.TextView) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[22]
            , (df.jky.pda.router.widget.ScanEditText) bindings[23]
            , (androidx.recyclerview.widget.RecyclerView) bindings[24]
            , (android.widget.TextView) bindings[15]
            , (df.jky.pda.router.widget.InputEditText) bindings[14]
            , (android.widget.TextView) bindings[20]
            , bindings[18] != null ? df.jky.pda.router.databinding.RouterActivitySearchBinding.bind((android.view.View) bindings[18]) : null
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[9]
            );
        // Clearing the tags removes the layout-time markers that mapBindings used to locate these
        // bound views, so the views carry no leftover tag.
        this.estimateWeightUnit.setTag(null);
        this.logisticNameTV.setTag(null);
        // Slots 0 to 17 hold views that carry binding expressions; the ones without a public field
        // in the superclass are kept here as mboundViewN, where N is the slot.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView13 = (android.widget.LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView17 = (android.widget.TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.packageVolume.setTag(null);
        this.packageWeight.setTag(null);
        this.postFeeFieldTv.setTag(null);
        this.postageET.setTag(null);
        this.weightUnit.setTag(null);
        // setRootTag links this binding to the root view. invalidateAll then queues the first full
        // bind, which has to come after every field is assigned because executeBindings
        // dereferences all of them.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4000L;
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
        if (BR.config == variableId) {
            setConfig((com.example.distribution.packreweight.bean.PackReWeighSetBean) variable);
        }
        else if (BR.postFeeVisible == variableId) {
            setPostFeeVisible((Boolean) variable);
        }
        else if (BR.weighOrderNumbers == variableId) {
            setWeighOrderNumbers((androidx.databinding.ObservableInt) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setConfig(@Nullable com.example.distribution.packreweight.bean.PackReWeighSetBean Config) {
        // Registering under local id 0 moves the change listener from the previous config to this
        // one. Later property changes on it then reach onFieldChange with localFieldId 0.
        updateRegistration(0, Config);
        this.mConfig = Config;
        synchronized(this) {
            // Bit 0x1 is part of every config-dependent mask, so a new config object recomputes
            // all config-driven views at once.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.config);
        super.requestRebind();
    }
    @Override
    public void setPostFeeVisible(boolean PostFeeVisible) {
        this.mPostFeeVisible = PostFeeVisible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.postFeeVisible);
        super.requestRebind();
    }
    @Override
    public void setWeighOrderNumbers(@Nullable androidx.databinding.ObservableInt WeighOrderNumbers) {
        // Registration slot 1 makes changes to the ObservableInt arrive in onFieldChange as
        // localFieldId 1. A null value drops the registration, and the count text then falls back
        // to "0".
        updateRegistration(1, WeighOrderNumbers);
        this.mWeighOrderNumbers = WeighOrderNumbers;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.weighOrderNumbers);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeConfig((com.example.distribution.packreweight.bean.PackReWeighSetBean) object, fieldId);
            case 1 :
                return onChangeWeighOrderNumbers((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a config property id into its own dirty bit, so only the views that depend on that
     * property refresh. BR._all sets 0x1, which refreshes every config-driven view. Ids no view
     * here depends on return false. Example: a change to BR.recordWeight sets 0x40, which matches
     * only mask 0x4041 and so toggles only mboundView5 and mboundView7.
     */
    private boolean onChangeConfig(com.example.distribution.packreweight.bean.PackReWeighSetBean Config, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.recommendPackMaterial) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.recordPackMaterial) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.packMaterialType) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.recordWeight) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.weightUnitType) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.getWeightType) {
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
        else if (fieldId == BR.showLogisticsInfo) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only BR._all is mapped here, to bit 0x2; any other field id returns false and triggers no
     * rebind.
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
        // The flags are copied and zeroed in one locked step. A setter that runs during this bind
        // then sets fresh bits and schedules another pass rather than having its change wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read into locals once, so every expression in this pass sees the same
        // objects even if a setter replaces them partway through.
        com.example.distribution.packreweight.bean.PackReWeighSetBean config = mConfig;
        boolean postFeeVisible = mPostFeeVisible;
        androidx.databinding.ObservableInt weighOrderNumbers = mWeighOrderNumbers;
        java.lang.String configRecordPostFeeType = null;
        int configRecordPackMaterialViewVISIBLEViewGONE = 0;
        int configRecommendPackMaterialViewVISIBLEViewGONE = 0;
        int fixedPackMaterialViewVISIBLEViewGONE = 0;
        int otherPackMaterialViewVISIBLEViewGONE = 0;
        int configRecordPostFeeViewVISIBLEViewGONE = 0;
        boolean postageETEnabled = false;
        java.lang.String weightUnitTypeConfigWeightUnitText = null;
        int configRecordWeightViewVISIBLEViewGONE = 0;
        boolean packageVolumeEnabled = false;
        int configRegisteredVolumeViewVISIBLEViewGONE = 0;
        int configShowLogisticsInfoViewVISIBLEViewGONE = 0;
        boolean packageWeightEnabled = false;
        int postFeeFieldTvViewVISIBLEViewGONE = 0;
        java.lang.String weighOrderNumbersGetInt0 = null;

        // 0x7ffd is every bit except 0x2, so this block runs whenever anything other than the
        // order count changed. Example: if only postFeeVisible (0x4) changed, the block is entered
        // and recordPostFeeType is read under 0x5005, but the 0x5001 test is skipped and postageET
        // is left alone.
        if ((dirtyFlags & 0x7ffdL) != 0) {
            if ((dirtyFlags & 0x4011L) != 0) {
                boolean configRecordPackMaterial = false;
                // A null config reads as false here and in every later boolean read, which makes
                // each section controlled by a boolean property GONE.
                if (config != null) {
                    // read config.recordPackMaterial
                    configRecordPackMaterial = config.isRecordPackMaterial();
                }
                if((dirtyFlags & 0x4011L) != 0) {
                    if(configRecordPackMaterial) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }

                // read ConfigRecordPackMaterial ? View.VISIBLE : View.GONE
                configRecordPackMaterialViewVISIBLEViewGONE = ((configRecordPackMaterial) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x4009L) != 0) {
                boolean configRecommendPackMaterial = false;
                if (config != null) {
                    // read config.recommendPackMaterial
                    configRecommendPackMaterial = config.isRecommendPackMaterial();
                }
                if((dirtyFlags & 0x4009L) != 0) {
                    if(configRecommendPackMaterial) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }

                // read ConfigRecommendPackMaterial ? View.VISIBLE : View.GONE
                configRecommendPackMaterialViewVISIBLEViewGONE = ((configRecommendPackMaterial) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // A single comparison drives both pack-material panels. mboundView3 is VISIBLE only
            // when getPackMaterialType() equals the literal, and mboundView4 is VISIBLE in every
            // other case, including a null config or a null type. Exactly one of the two is
            // therefore shown.
            if ((dirtyFlags & 0x4021L) != 0) {
                // read "固定包材".equals(ConfigPackMaterialType)
                boolean fixedPackMaterial = "固定包材".equals(config != null ? config.getPackMaterialType() : null);
                if((dirtyFlags & 0x4021L) != 0) {
                    if(fixedPackMaterial) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
                fixedPackMaterialViewVISIBLEViewGONE = ((fixedPackMaterial) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                boolean notFixedPackMaterial = !fixedPackMaterial;
                if((dirtyFlags & 0x4021L) != 0) {
                    if(notFixedPackMaterial) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }
                otherPackMaterialViewVISIBLEViewGONE = ((notFixedPackMaterial) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x4801L) != 0) {
                boolean configRecordPostFee = false;
                if (config != null) {
                    // read config.recordPostFee
                    configRecordPostFee = config.isRecordPostFee();
                }
                if((dirtyFlags & 0x4801L) != 0) {
                    if(configRecordPostFee) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }

                // read ConfigRecordPostFee ? View.VISIBLE : View.GONE
                configRecordPostFeeViewVISIBLEViewGONE = ((configRecordPostFee) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x5005L) != 0) {

                    // The post-fee type is read outside the 0x5001 test because the later
                    // hideField call also needs it when only postFeeVisible (0x4) changed.
                    if (config != null) {
                        // read config.recordPostFeeType
                        configRecordPostFeeType = config.getRecordPostFeeType();
                    }
                // postageET is enabled only when the fee type does not equal the literal, so a
                // null type or a null config leaves it enabled.
                if((dirtyFlags & 0x5001L) != 0) {
                    // read "自动计算".equals(ConfigRecordPostFeeType)
                    boolean autoCalculated = "自动计算".equals(configRecordPostFeeType);
                    if(autoCalculated) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                    postageETEnabled = !autoCalculated;
                }
            }
            // One unit string feeds both estimateWeightUnit and weightUnit, so the two unit labels
            // always match. unitString receives null when config is null.
            if ((dirtyFlags & 0x4081L) != 0) {
                    // read WeightUnitUtil.unitString(ConfigWeightUnitType)
                    weightUnitTypeConfigWeightUnitText = df.jky.pda.common.util.WeightUnitUtil.unitString(config != null ? config.getWeightUnitType() : null);
            }
            if ((dirtyFlags & 0x4041L) != 0) {
                boolean configRecordWeight = false;
                if (config != null) {
                    // read config.recordWeight
                    configRecordWeight = config.isRecordWeight();
                }
                if((dirtyFlags & 0x4041L) != 0) {
                    if(configRecordWeight) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }

                // read ConfigRecordWeight ? View.VISIBLE : View.GONE
                configRecordWeightViewVISIBLEViewGONE = ((configRecordWeight) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // packageVolume ends up enabled exactly when VolumeTypeUtil.volumeEditTextEnabled
            // returns false for the registered-volume type.
            if ((dirtyFlags & 0x4401L) != 0) {
                // read VolumeTypeUtil.volumeEditTextEnabled(ConfigRegisteredvolumeType)
                boolean volumeEditTextEnabled = df.jky.pda.common.util.VolumeTypeUtil.volumeEditTextEnabled(config != null ? config.getRegisteredvolumeType() : null);
                if((dirtyFlags & 0x4401L) != 0) {
                    if(volumeEditTextEnabled) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }
                packageVolumeEnabled = !volumeEditTextEnabled;
            }
            // The registeredVolume property controls mboundView10 and mboundView11 as a pair.
            if ((dirtyFlags & 0x4201L) != 0) {
                boolean configRegisteredVolume = false;
                if (config != null) {
                    // read config.registeredVolume
                    configRegisteredVolume = config.isRegisteredVolume();
                }
                if((dirtyFlags & 0x4201L) != 0) {
                    if(configRegisteredVolume) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }

                // read ConfigRegisteredVolume ? View.VISIBLE : View.GONE
                configRegisteredVolumeViewVISIBLEViewGONE = ((configRegisteredVolume) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Mask 0x6001 combines the config reference with the showLogisticsInfo property, and
            // only logisticNameTV depends on it.
            if ((dirtyFlags & 0x6001L) != 0) {
                boolean configShowLogisticsInfo = false;
                if (config != null) {
                    // read config.showLogisticsInfo
                    configShowLogisticsInfo = config.isShowLogisticsInfo();
                }
                if((dirtyFlags & 0x6001L) != 0) {
                    if(configShowLogisticsInfo) {
                            dirtyFlags |= 0x4000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000000L;
                    }
                }

                // read ConfigShowLogisticsInfo ? View.VISIBLE : View.GONE
                configShowLogisticsInfoViewVISIBLEViewGONE = ((configShowLogisticsInfo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // packageWeight is disabled only when getGetWeightType() equals the literal. Any other
            // value, null included, leaves it enabled.
            if ((dirtyFlags & 0x4101L) != 0) {
                // read "引用预估重量".equals(ConfigGetWeightType)
                boolean useEstimatedWeight = "引用预估重量".equals(config != null ? config.getGetWeightType() : null);
                if((dirtyFlags & 0x4101L) != 0) {
                    if(useEstimatedWeight) {
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                    }
                }
                packageWeightEnabled = !useEstimatedWeight;
            }
        }
        // This block sits outside the one above, but 0x5005 lies within 0x7ffd, so
        // configRecordPostFeeType has always been read by the time it runs. postFeeFieldTv becomes
        // VISIBLE when PostageTypeUtil.hideField(type, postFeeVisible) returns true and GONE
        // otherwise.
        if ((dirtyFlags & 0x5005L) != 0) {
            // read PostageTypeUtil.hideField(ConfigRecordPostFeeType, PostFeeVisible)
            boolean hideField = com.example.distribution.util.PostageTypeUtil.hideField(configRecordPostFeeType, postFeeVisible);
            if((dirtyFlags & 0x5005L) != 0) {
                if(hideField) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            postFeeFieldTvViewVISIBLEViewGONE = ((hideField) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // A null ObservableInt is shown as "0"; otherwise String.valueOf gives the decimal text,
        // so a count of 3 becomes "3".
        if ((dirtyFlags & 0x4002L) != 0) {
            // read String.valueOf(WeighOrderNumbers != null ? WeighOrderNumbers.get() : 0)
            weighOrderNumbersGetInt0 = java.lang.String.valueOf(weighOrderNumbers != null ? weighOrderNumbers.get() : 0);
        }
        // Each view write below repeats the mask of the read that produced its value. A view is
        // touched only when one of its inputs changed or a full invalidation is pending.
        if ((dirtyFlags & 0x4081L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.estimateWeightUnit, weightUnitTypeConfigWeightUnitText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.weightUnit, weightUnitTypeConfigWeightUnitText);
        }
        if ((dirtyFlags & 0x6001L) != 0) {
            this.logisticNameTV.setVisibility(configShowLogisticsInfoViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x4009L) != 0) {
            this.mboundView1.setVisibility(configRecommendPackMaterialViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x4201L) != 0) {
            this.mboundView10.setVisibility(configRegisteredVolumeViewVISIBLEViewGONE);
            this.mboundView11.setVisibility(configRegisteredVolumeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x4801L) != 0) {
            this.mboundView13.setVisibility(configRecordPostFeeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x4002L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView17, weighOrderNumbersGetInt0);
        }
        if ((dirtyFlags & 0x4011L) != 0) {
            this.mboundView2.setVisibility(configRecordPackMaterialViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x4021L) != 0) {
            this.mboundView3.setVisibility(fixedPackMaterialViewVISIBLEViewGONE);
            this.mboundView4.setVisibility(otherPackMaterialViewVISIBLEViewGONE);
        }
        // The recordWeight property shows or hides mboundView5 and mboundView7 together.
        if ((dirtyFlags & 0x4041L) != 0) {
            this.mboundView5.setVisibility(configRecordWeightViewVISIBLEViewGONE);
            this.mboundView7.setVisibility(configRecordWeightViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x4401L) != 0) {
            this.packageVolume.setEnabled(packageVolumeEnabled);
        }
        if ((dirtyFlags & 0x4101L) != 0) {
            this.packageWeight.setEnabled(packageWeightEnabled);
        }
        if ((dirtyFlags & 0x5005L) != 0) {
            this.postFeeFieldTv.setVisibility(postFeeFieldTvViewVISIBLEViewGONE);
        }
        // Mask 0x5001 leaves out 0x4, so postageET's enabled state follows the fee type alone and
        // ignores postFeeVisible.
        if ((dirtyFlags & 0x5001L) != 0) {
            this.postageET.setEnabled(postageETEnabled);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
