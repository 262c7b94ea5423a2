/*
 * Binds a screen's views to a PackageRegisterConfigBean and a postFeeVisible flag, showing,
 * hiding, enabling or filling those views from the config's settings. The constructor maps 40
 * layout views, passes most of them to the superclass and keeps the rest in mboundView fields,
 * then calls invalidateAll to force a full first pass. The setters and the config's property
 * callbacks (through onFieldChange and onChangeConfig) OR bits into the shared mDirtyFlags under a
 * lock and request a rebind. executeBindings later takes and clears those bits, recomputes only
 * the values whose bits are set, and pushes them to the views that depend on them.
 */
package com.example.distribution.activity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.distribution.activity.BR;
import com.example.distribution.activity.R;

import df.jky.pda.router.databinding.RouterActivitySearchBinding;

public class DisActivityPackageRegisterBindingImpl extends DisActivityPackageRegisterBinding  {

    /**
     * Null means mapBindings is given no included-layout table, so every one of the 40 slots is
     * filled from tags and the id table below.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to fixed slots 23 to 39 in the array built by mapBindings; slots 0 to 22
        // are found through layout tags instead. The constructor reads each slot by these numbers,
        // so changing one here without changing the matching cast there hands the wrong view to a
        // field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_context, 23);
        sViewsWithIds.put(R.id.tv_owner_name, 24);
        sViewsWithIds.put(R.id.orderLayout, 25);
        sViewsWithIds.put(R.id.tv_order_type, 26);
        sViewsWithIds.put(R.id.tv_order_num, 27);
        sViewsWithIds.put(R.id.recommendPackMaterial, 28);
        sViewsWithIds.put(R.id.pmChoose, 29);
        sViewsWithIds.put(R.id.pmChooseListView, 30);
        sViewsWithIds.put(R.id.pmScan, 31);
        sViewsWithIds.put(R.id.pmScanListView, 32);
        sViewsWithIds.put(R.id.weightOffset, 33);
        sViewsWithIds.put(R.id.volumeOffset, 34);
        sViewsWithIds.put(R.id.packer, 35);
        sViewsWithIds.put(R.id.picker, 36);
        sViewsWithIds.put(R.id.packageNo, 37);
        sViewsWithIds.put(R.id.clearNums, 38);
        sViewsWithIds.put(R.id.bt_confirm, 39);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * One bit per input that can go stale: 0x1 config, 0x2 postFeeVisible, 0x4 to 0x40000
     * individual config properties, and 0x80000 a full refresh. Starts with every bit set, but the
     * constructor overwrites it through invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.LinearLayout mboundView11;
    @NonNull
    private final android.widget.LinearLayout mboundView15;
    @NonNull
    private final android.widget.LinearLayout mboundView17;
    @NonNull
    private final android.widget.TextView mboundView19;
    @NonNull
    private final android.widget.LinearLayout mboundView20;
    @NonNull
    private final android.widget.TextView mboundView22;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    @NonNull
    private final android.widget.FrameLayout mboundView5;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    @NonNull
    private final android.widget.LinearLayout mboundView8;

    /**
     * Public entry point: mapBindings walks the root's hierarchy and returns a 40-element array
     * indexed by tag number or by the slot from sViewsWithIds, which the private constructor then
     * unpacks.
     */
    public DisActivityPackageRegisterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    private DisActivityPackageRegisterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the base class that one observable is tracked, the config at local field id
        // 0. Each cast must match the real view type at that slot, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatButton) bindings[39]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[37]
            , (df.jky.pda.router.widget.InputEditText) bindings[16]
            , (df.jky.pda.router.widget.InputEditText) bindings[9]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[29]
            , (androidx.recyclerview.widget.RecyclerView) bindings[30]
            , (df.jky.pda.router.widget.ScanEditText) bindings[31]
            , (androidx.recyclerview.widget.RecyclerView) bindings[32]
            , (df.jky.pda.router.widget.InputEditText) bindings[18]
            , (android.widget.TextView) bindings[28]
            , bindings[23] != null ? RouterActivitySearchBinding.bind((View) bindings[23]) : null
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[24]
            , (df.jky.pda.router.widget.InputEditText) bindings[14]
            , (df.jky.pda.router.widget.InputEditText) bindings[12]
            , (df.jky.pda.router.widget.InputEditText) bindings[13]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[33]
            );
        // Clears the tag the layout carried for mapBindings, now that the view is held directly in
        // a field; every tagged view reached here gets the same treatment.
        this.assignOwner.setTag(null);
        this.logisticNameTV.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView15 = (android.widget.LinearLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView17 = (android.widget.LinearLayout) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView19 = (android.widget.TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView20 = (android.widget.LinearLayout) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView22 = (android.widget.TextView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.FrameLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.ownerChoose.setTag(null);
        this.ownerDelete.setTag(null);
        this.packageVolume.setTag(null);
        this.packageWeight.setTag(null);
        this.postageET.setTag(null);
        this.volSizeHeight.setTag(null);
        this.volSizeLong.setTag(null);
        this.volSizeWidth.setTag(null);
        // Stores this binding on the root view so the root can later be matched back to this
        // binding.
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    /**
     * Sets only 0x80000, the bit included in every mask tested in executeBindings, so the next
     * pass recomputes and reapplies every value. Any bits already pending are replaced by it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80000L;
        }
        // Called outside the lock; it schedules executeBindings rather than running it here.
        requestRebind();
    }

    /**
     * True while any dirty bit is set, including straight after construction because the
     * constructor calls invalidateAll.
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
     * Dispatches by BR id and returns false for any other id so the caller knows the variable does
     * not belong to this layout. A value of the wrong type throws ClassCastException. A null
     * passed for postFeeVisible throws NullPointerException when it is unboxed.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.config == variableId) {
            setConfig((com.example.distribution.packageregister.bean.PackageRegisterConfigBean) variable);
        }
        else if (BR.postFeeVisible == variableId) {
            setPostFeeVisible((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registers the new config as observable at local field 0 before storing it, so its property
     * changes reach onFieldChange with id 0 and can trigger a rebind. The 0x1 bit then makes every
     * config-dependent branch in executeBindings run.
     */
    @Override
    public void setConfig(@Nullable com.example.distribution.packageregister.bean.PackageRegisterConfigBean Config) {
        updateRegistration(0, Config);
        this.mConfig = Config;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.config);
        super.requestRebind();
    }
    /**
     * A plain boolean, so nothing is registered; bit 0x2 only affects the post-fee branches, whose
     * masks 0x88003 include it.
     */
    @Override
    public void setPostFeeVisible(boolean PostFeeVisible) {
        this.mPostFeeVisible = PostFeeVisible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.postFeeVisible);
        super.requestRebind();
    }

    /**
     * Only local field 0, the config, is observed; any other id returns false, meaning no rebind
     * is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeConfig((com.example.distribution.packageregister.bean.PackageRegisterConfigBean) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a config property notification into its own dirty bit and returns true to ask for a
     * rebind. For example, a change to BR.assignOwner sets 0x8, and only the 0x80009 branches then
     * run. An unknown property id returns false and leaves the flags untouched.
     */
    private boolean onChangeConfig(com.example.distribution.packageregister.bean.PackageRegisterConfigBean Config, int fieldId) {
        // BR._all stands for every property, so it sets 0x1, which every config mask includes.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.assignOwnerType) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.assignOwner) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.recommendPackMaterial) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.recordPackMaterial) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.packMaterialType) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.recordWeight) {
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
        else if (fieldId == BR.weightUnitType) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.registeredVolume) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.calVolumeType) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.getVolumeSizeType) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.registeredvolumeType) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.recordPostFee) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.recordPostFeeType) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == BR.recordDistribution) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == BR.showLogisticsInfo) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == BR.packageOrderNumbers) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two phases: first compute locals for each branch whose mask meets the dirty bits,
     * then apply them to the views under the same or narrower masks. Every apply mask is covered
     * by the mask of the branch that computed its value, so a view never receives an untouched
     * default. Trace: after BR.assignOwnerType fires, dirtyFlags is 0x4; only the 0x80005 tests
     * pass (0x80005 & 0x4 = 0x4), so fixedOwner is recomputed and only assignOwner's clickability
     * and the ownerChoose and ownerDelete visibility are touched.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits in one locked step, so a setter that runs during this pass
        // marks its bits for the next pass instead of having them erased.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the fields once so the whole pass uses one consistent config and flag. When config
        // is null, every boolean stays false and its view is GONE, strings stay null, and the
        // order count becomes "0".
        com.example.distribution.packageregister.bean.PackageRegisterConfigBean config = mConfig;
        boolean postFeeVisible = mPostFeeVisible;
        java.lang.String weightUnitString = null;
        java.lang.String packageOrderNumbersString = null;
        java.lang.String configRecordPostFeeType = null;
        java.lang.String configCalVolumeType = null;
        java.lang.String configRegisteredvolumeType = null;
        boolean registeredVolume = false;
        boolean recordDistribution = false;
        boolean recordPackMaterial = false;
        boolean recommendPackMaterial = false;
        boolean recordPostFee = false;
        boolean recordWeight = false;
        boolean assignOwner = false;
        boolean showLogisticsInfo = false;
        boolean showVolumeSizeInput = false;
        boolean fixedPackMaterial = false;
        boolean notFixedPackMaterial = false;
        boolean autoCalculatePostFee = false;
        boolean fixedOwner = false;
        boolean notFixedOwner = false;
        boolean estimatedWeight = false;
        boolean hideField = false;
        int recordDistributionVisibility = 0;
        int recordPackMaterialVisibility = 0;
        int recommendPackMaterialVisibility = 0;
        int registeredVolumeVisibility = 0;
        int showVolumeSizeInputVisibility = 0;
        int fixedPackMaterialVisibility = 0;
        int notFixedPackMaterialVisibility = 0;
        int recordPostFeeVisibility = 0;
        int recordWeightVisibility = 0;
        int ownerChooseVisibility = 0;
        int ownerDeleteVisibility = 0;
        int assignOwnerVisibility = 0;
        int showLogisticsInfoVisibility = 0;
        int postageVisibility = 0;
        boolean packageVolumeEnable = false;
        boolean postageEnable = false;
        boolean volumeSizeEnable = false;
        boolean packageWeightEnable = false;

        // Covers every input bit from 0x1 to 0x80000, so any pending change enters the compute
        // phase.
        if ((dirtyFlags & 0xfffffL) != 0) {


            if ((dirtyFlags & 0x90001L) != 0) {

                    if (config != null) {
                        // read config.isRecordDistribution()
                        recordDistribution = config.isRecordDistribution();
                    }
                if((dirtyFlags & 0x90001L) != 0) {
                    if(recordDistribution) {
                            // ORs a bit above the 0xfffff range to record which branch was taken;
                            // every mask tested in this method lies inside that range, so these
                            // bits do not change which later branches run.
                            dirtyFlags |= 0x200000000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000000000L;
                    }
                }


                    // read recordDistribution ? View.VISIBLE : View.GONE
                    recordDistributionVisibility = ((recordDistribution) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x80021L) != 0) {

                    if (config != null) {
                        // read config.isRecordPackMaterial()
                        recordPackMaterial = config.isRecordPackMaterial();
                    }
                if((dirtyFlags & 0x80021L) != 0) {
                    if(recordPackMaterial) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }


                    // read recordPackMaterial ? View.VISIBLE : View.GONE
                    recordPackMaterialVisibility = ((recordPackMaterial) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x80011L) != 0) {

                    if (config != null) {
                        // read config.isRecommendPackMaterial()
                        recommendPackMaterial = config.isRecommendPackMaterial();
                    }
                if((dirtyFlags & 0x80011L) != 0) {
                    if(recommendPackMaterial) {
                            dirtyFlags |= 0x8000000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000000L;
                    }
                }


                    // read recommendPackMaterial ? View.VISIBLE : View.GONE
                    recommendPackMaterialVisibility = ((recommendPackMaterial) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Reads three config values together because packageVolume's enabled state depends on
            // all three (0x400, 0x800, 0x2000), while the narrower checks below reuse the same
            // reads.
            if ((dirtyFlags & 0x82c01L) != 0) {


                    if (config != null) {
                        // read config.getCalVolumeType()
                        configCalVolumeType = config.getCalVolumeType();
                        // read config.getRegisteredvolumeType()
                        configRegisteredvolumeType = config.getRegisteredvolumeType();
                        // read config.isRegisteredVolume()
                        registeredVolume = config.isRegisteredVolume();
                    }
                // Visibility depends only on registeredVolume, yet it is recomputed whenever the
                // wider 0x82c01 branch runs; the view is updated only when 0x80401 matches.
                if((dirtyFlags & 0x80401L) != 0) {
                    if(registeredVolume) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }

                    // read registeredVolume ? View.VISIBLE : View.GONE
                    registeredVolumeVisibility = ((registeredVolume) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                    // read VolumeTypeUtil.isPackRegNolEditEnable(registeredVolume, config.getCalVolumeType(), config.getRegisteredvolumeType())
                    packageVolumeEnable = df.jky.pda.common.util.VolumeTypeUtil.isPackRegNolEditEnable(registeredVolume, configCalVolumeType, configRegisteredvolumeType);

                if((dirtyFlags & 0x82c01L) != 0) {
                    if(packageVolumeEnable) {
                            dirtyFlags |= 0x20000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000L;
                    }
                }

                // Nested inside the wider branch so it can use the values just read; it ignores
                // 0x2000 because showVolumeSizeInput takes only registeredVolume and the calc
                // type.
                if ((dirtyFlags & 0x80c01L) != 0) {

                    // read VolumeTypeUtil.showVolumeSizeInput(registeredVolume, config.getCalVolumeType())
                    showVolumeSizeInput = df.jky.pda.common.util.VolumeTypeUtil.showVolumeSizeInput(registeredVolume, configCalVolumeType);
                    if(showVolumeSizeInput) {
                            dirtyFlags |= 0x20000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000000000L;
                    }


                    // read VolumeTypeUtil.showVolumeSizeInput(registeredVolume, config.getCalVolumeType()) ? View.VISIBLE : View.GONE
                    showVolumeSizeInputVisibility = ((showVolumeSizeInput) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
            }
            // The literal is compared on the constant's side, so a null config or null type gives
            // false rather than throwing. With a null type, mboundView6 is GONE and mboundView7 is
            // VISIBLE.
            if ((dirtyFlags & 0x80041L) != 0) {



                    // read ("固定包材").equals(config.getPackMaterialType())
                    fixedPackMaterial = ("固定包材").equals(config != null ? config.getPackMaterialType() : null);
                if((dirtyFlags & 0x80041L) != 0) {
                    if(fixedPackMaterial) {
                            dirtyFlags |= 0x2000000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000000L;
                    }
                }


                    // read ("固定包材").equals(config.getPackMaterialType()) ? View.VISIBLE : View.GONE
                    fixedPackMaterialVisibility = ((fixedPackMaterial) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read !("固定包材").equals(config.getPackMaterialType())
                    notFixedPackMaterial = !fixedPackMaterial;
                if((dirtyFlags & 0x80041L) != 0) {
                    if(notFixedPackMaterial) {
                            dirtyFlags |= 0x2000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000000000L;
                    }
                }


                    // read !("固定包材").equals(config.getPackMaterialType()) ? View.VISIBLE : View.GONE
                    notFixedPackMaterialVisibility = ((notFixedPackMaterial) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Includes 0x2 so the post-fee type is read even when only postFeeVisible changed,
            // because hideField below needs it.
            if ((dirtyFlags & 0x88003L) != 0) {

                    if (config != null) {
                        // read config.getRecordPostFeeType()
                        configRecordPostFeeType = config.getRecordPostFeeType();
                    }

                // Narrower than the enclosing branch: a postFeeVisible change alone leaves
                // postageEnable unset, and the matching apply step at 0x88001 is then skipped too.
                if((dirtyFlags & 0x88001L) != 0) {

                    // read ("自动计算").equals(config.getRecordPostFeeType())
                    autoCalculatePostFee = ("自动计算").equals(configRecordPostFeeType);
                    if(autoCalculatePostFee) {
                            dirtyFlags |= 0x200000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000000L;
                    }


                    // read !("自动计算").equals(config.getRecordPostFeeType())
                    postageEnable = !autoCalculatePostFee;
                }
            }
            if ((dirtyFlags & 0x84001L) != 0) {

                    if (config != null) {
                        // read config.isRecordPostFee()
                        recordPostFee = config.isRecordPostFee();
                    }
                if((dirtyFlags & 0x84001L) != 0) {
                    if(recordPostFee) {
                            dirtyFlags |= 0x80000000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000000L;
                    }
                }


                    // read recordPostFee ? View.VISIBLE : View.GONE
                    recordPostFeeVisibility = ((recordPostFee) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // When config is null the ternary yields 0, so mboundView22 shows "0" rather than
            // being cleared.
            if ((dirtyFlags & 0xc0001L) != 0) {

                    // read String.valueOf(config.getPackageOrderNumbers())
                    packageOrderNumbersString = java.lang.String.valueOf(config != null ? config.getPackageOrderNumbers() : 0);
            }
            // Passes null when config is null; whatever unitString returns for that is set as
            // mboundView10's text.
            if ((dirtyFlags & 0x80201L) != 0) {

                    // read WeightUnitUtil.unitString(config.getWeightUnitType())
                    weightUnitString = df.jky.pda.common.util.WeightUnitUtil.unitString(config != null ? config.getWeightUnitType() : null);
            }
            if ((dirtyFlags & 0x80081L) != 0) {

                    if (config != null) {
                        // read config.isRecordWeight()
                        recordWeight = config.isRecordWeight();
                    }
                if((dirtyFlags & 0x80081L) != 0) {
                    if(recordWeight) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }


                    // read recordWeight ? View.VISIBLE : View.GONE
                    recordWeightVisibility = ((recordWeight) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // A null config or type gives fixedOwner false, so ownerChoose is GONE and ownerDelete
            // is VISIBLE; the two views are always opposite.
            if ((dirtyFlags & 0x80005L) != 0) {

                    // read ("固定货主").equals(config.getAssignOwnerType())
                    fixedOwner = ("固定货主").equals(config != null ? config.getAssignOwnerType() : null);
                if((dirtyFlags & 0x80005L) != 0) {
                    if(fixedOwner) {
                            dirtyFlags |= 0x80000000L;
                            dirtyFlags |= 0x20000000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000L;
                            dirtyFlags |= 0x10000000000L;
                    }
                }


                    // read ("固定货主").equals(config.getAssignOwnerType()) ? View.VISIBLE : View.GONE
                    ownerChooseVisibility = ((fixedOwner) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                    // read !("固定货主").equals(config.getAssignOwnerType())
                    notFixedOwner = !fixedOwner;
                if((dirtyFlags & 0x80005L) != 0) {
                    if(notFixedOwner) {
                            dirtyFlags |= 0x80000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000000000L;
                    }
                }


                    // read !("固定货主").equals(config.getAssignOwnerType()) ? View.VISIBLE : View.GONE
                    ownerDeleteVisibility = ((notFixedOwner) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x80009L) != 0) {

                    if (config != null) {
                        // read config.isAssignOwner()
                        assignOwner = config.isAssignOwner();
                    }
                if((dirtyFlags & 0x80009L) != 0) {
                    if(assignOwner) {
                            dirtyFlags |= 0x800000000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000000000L;
                    }
                }


                    // read assignOwner ? View.VISIBLE : View.GONE
                    assignOwnerVisibility = ((assignOwner) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The three size inputs share one enabled state, taken from the config's size-source
            // type, or from null when config is null.
            if ((dirtyFlags & 0x81001L) != 0) {

                    // read VolumeTypeUtil.isVolumeSizeEnable(config.getGetVolumeSizeType())
                    volumeSizeEnable = df.jky.pda.common.util.VolumeTypeUtil.isVolumeSizeEnable(config != null ? config.getGetVolumeSizeType() : null);
            }
            if ((dirtyFlags & 0xa0001L) != 0) {

                    if (config != null) {
                        // read config.isShowLogisticsInfo()
                        showLogisticsInfo = config.isShowLogisticsInfo();
                    }
                if((dirtyFlags & 0xa0001L) != 0) {
                    if(showLogisticsInfo) {
                            dirtyFlags |= 0x800000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000000L;
                    }
                }


                    // read showLogisticsInfo ? View.VISIBLE : View.GONE
                    showLogisticsInfoVisibility = ((showLogisticsInfo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // packageWeight is editable unless the weight source equals the literal; with a null
            // config or null type it stays editable.
            if ((dirtyFlags & 0x80101L) != 0) {

                    // read ("引用预估重量").equals(config.getGetWeightType())
                    estimatedWeight = ("引用预估重量").equals(config != null ? config.getGetWeightType() : null);
                if((dirtyFlags & 0x80101L) != 0) {
                    if(estimatedWeight) {
                            dirtyFlags |= 0x8000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000000000L;
                    }
                }


                    // read !("引用预估重量").equals(config.getGetWeightType())
                    packageWeightEnable = !estimatedWeight;
            }
        }
        // Sits outside the 0xfffff block because it combines config data with postFeeVisible;
        // every bit in 0x88003 also lies inside that block, so configRecordPostFeeType has already
        // been read when this runs.
        if ((dirtyFlags & 0x88003L) != 0) {

                // read PostageTypeUtil.hideField(config.getRecordPostFeeType(), postFeeVisible)
                hideField = com.example.distribution.util.PostageTypeUtil.hideField(configRecordPostFeeType, postFeeVisible);

            if((dirtyFlags & 0x88003L) != 0) {
                if(hideField) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }


                // read PostageTypeUtil.hideField(config.getRecordPostFeeType(), postFeeVisible) ? View.VISIBLE : View.GONE
                postageVisibility = ((hideField) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Start of the apply phase. assignOwner only accepts clicks when the owner type matches
        // the literal, in step with ownerChoose being shown.
        if ((dirtyFlags & 0x80005L) != 0) {

            this.assignOwner.setClickable(fixedOwner);

            this.ownerChoose.setVisibility(ownerChooseVisibility);
            this.ownerDelete.setVisibility(ownerDeleteVisibility);
        }
        if ((dirtyFlags & 0x80009L) != 0) {

            this.assignOwner.setVisibility(assignOwnerVisibility);
        }
        if ((dirtyFlags & 0xa0001L) != 0) {

            this.logisticNameTV.setVisibility(showLogisticsInfoVisibility);
        }
        if ((dirtyFlags & 0x80201L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, weightUnitString);
        }
        if ((dirtyFlags & 0x80c01L) != 0) {

            this.mboundView11.setVisibility(showVolumeSizeInputVisibility);
        }
        // Uses the narrower mask, so a change to only the calc type or the registered-volume type
        // leaves this view's visibility alone.
        if ((dirtyFlags & 0x80401L) != 0) {

            this.mboundView15.setVisibility(registeredVolumeVisibility);
        }
        if ((dirtyFlags & 0x84001L) != 0) {

            this.mboundView17.setVisibility(recordPostFeeVisibility);
        }
        if ((dirtyFlags & 0x88003L) != 0) {

            this.mboundView19.setVisibility(postageVisibility);
        }
        if ((dirtyFlags & 0x90001L) != 0) {

            this.mboundView20.setVisibility(recordDistributionVisibility);
        }
        if ((dirtyFlags & 0xc0001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView22, packageOrderNumbersString);
        }
        if ((dirtyFlags & 0x80011L) != 0) {

            this.mboundView4.setVisibility(recommendPackMaterialVisibility);
        }
        if ((dirtyFlags & 0x80021L) != 0) {

            this.mboundView5.setVisibility(recordPackMaterialVisibility);
        }
        if ((dirtyFlags & 0x80041L) != 0) {

            this.mboundView6.setVisibility(fixedPackMaterialVisibility);
            this.mboundView7.setVisibility(notFixedPackMaterialVisibility);
        }
        if ((dirtyFlags & 0x80081L) != 0) {

            this.mboundView8.setVisibility(recordWeightVisibility);
        }
        // Uses the full 0x82c01 mask because packageVolumeEnable depends on all three
        // volume-related values.
        if ((dirtyFlags & 0x82c01L) != 0) {

            this.packageVolume.setEnabled(packageVolumeEnable);
        }
        if ((dirtyFlags & 0x80101L) != 0) {

            this.packageWeight.setEnabled(packageWeightEnable);
        }
        if ((dirtyFlags & 0x88001L) != 0) {

            this.postageET.setEnabled(postageEnable);
        }
        // Runs only for the size-source type, the config itself, or a full refresh, so other
        // config changes leave the three inputs' enabled state as it was.
        if ((dirtyFlags & 0x81001L) != 0) {

            this.volSizeHeight.setEnabled(volumeSizeEnable);
            this.volSizeLong.setEnabled(volumeSizeEnable);
            this.volSizeWidth.setEnabled(volumeSizeEnable);
        }
    }
}
