/*
 * Keeps a weigh-register settings screen in step with a settings bean and a click-handling
 * activity, in both directions. When an observed bean property changes, onFieldChange and
 * onChangeBean set one bit per property in mDirtyFlags and ask for a rebind. executeBindings then
 * takes a snapshot of those bits, clears them, and pushes only the affected values into toggles,
 * text views and layout visibilities. Going the other way, inverse listeners read a toggle's
 * checked state or a text view's text and write it into whichever bean is current. setBean and
 * setActivity replace the variables and mark their bits, and every access to mDirtyFlags happens
 * under the instance lock.
 */
package com.example.distribution.activity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.example.distribution.activity.R;
import com.example.distribution.packageregister.util.PackageRegisterUtil;

import df.jky.pda.common.util.ToggleButtonBindingAdapter;

/**
 * Views handed to the superclass constructor are reached through inherited fields such as
 * cameraType, tvPreview and weightUnitType. The final fields below hold the views that only this
 * class touches.
 */
public class DisActivityWeighRegisterSetBindingImpl extends DisActivityWeighRegisterSetBinding {

    /**
     * The layout includes no other layouts, so mapBindings receives null for included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of three views that carry no binding expression to slots 27, 28 and 29 of the
     * bindings array, so mapBindings can place them next to the expression-bound views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnVideoFunction, 27);
        sViewsWithIds.put(R.id.cameraPositionLayout, 28);
        sViewsWithIds.put(R.id.canScanTypes, 29);
    }

    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView scrollView;
    /**
     * Each toggle field here is paired with an inverse listener further down that copies its
     * checked state into the same-named boolean property of the bean.
     */
    @NonNull
    private final com.zcw.togglebutton.ToggleButton recommendPackMaterialToggle;
    @NonNull
    private final com.zcw.togglebutton.ToggleButton recordPackMaterialToggle;
    /**
     * Shown or hidden according to bean.recordPackMaterial, computed in the same executeBindings
     * section that checks recordPackMaterialToggle.
     */
    @NonNull
    private final android.widget.LinearLayout recordPackMaterialLayout;
    /**
     * Its visibility comes from PackageRegisterUtil.isShowScanReplaceMaterial, evaluated from two
     * bean properties rather than from a single flag.
     */
    @NonNull
    private final android.widget.LinearLayout scanReplaceMaterialLayout;
    @NonNull
    private final com.zcw.togglebutton.ToggleButton scanAndReplaceMaterialToggle;
    @NonNull
    private final com.zcw.togglebutton.ToggleButton showLogisticsInfoToggle;
    @NonNull
    private final com.zcw.togglebutton.ToggleButton autoConfirmToggle;
    @NonNull
    private final com.zcw.togglebutton.ToggleButton autoCleatOrderNumsToggle;
    @NonNull
    private final com.zcw.togglebutton.ToggleButton recordPostFeeToggle;
    /**
     * Visible only while bean.recordPostFee is true; its state is updated together with
     * recordPostFeeToggle from one value read per pass.
     */
    @NonNull
    private final android.widget.LinearLayout recordPostFeeLayout;
    @NonNull
    private final com.zcw.togglebutton.ToggleButton registeredVolumeToggle;
    /**
     * Visible only while bean.registeredVolume is true, driven by the same value that sets
     * registeredVolumeToggle.
     */
    @NonNull
    private final android.widget.LinearLayout registeredVolumeLayout;
    @NonNull
    private final com.zcw.togglebutton.ToggleButton registeredWeightPersonToggle;
    // listeners
    @Nullable
    private OnClickListenerImpl activityClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener cameraTypeTextChanged = new InverseBindingListener() {
        // Runs from the text watcher that executeBindings installs on cameraType. It reads the
        // view's current text and stores it into the bean, so typing flows from view to model
        // without a rebind.
        @Override
        public void onChange() {
            // Inverse of bean.cameraType
            //         is bean.setCameraType((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(cameraType);
            // localize variables for thread safety
            // bean
            com.example.distribution.weighregister.bean.WeighRegisterSetBean bean = mBean;
            // bean != null
            boolean beanJavaLangObjectNull = (bean) != (null);
            // With no bean bound, the text read from the view is discarded and nothing else
            // records it.
            if (beanJavaLangObjectNull) {
                // If the setter notifies BR.cameraType, onChangeBean marks bit 0x20000 and the
                // next pass writes the same text back. TextViewBindingAdapter.setText returns
                // early when the text is unchanged, so the cycle stops there.
                bean.setCameraType(callbackArg_0);
            }
        }
    };
    /**
     * Writes into packMaterialTypeName, the displayed name. packMaterialType is a separate
     * property that this class only reads, for the scan-replace visibility decision.
     */
    private InverseBindingListener packMaterialTypeTextChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of bean.packMaterialTypeName
            //         is bean.setPackMaterialTypeName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(getPackMaterialType);
            // localize variables for thread safety
            // bean
            com.example.distribution.weighregister.bean.WeighRegisterSetBean bean = mBean;
            // bean != null
            boolean beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {
                bean.setPackMaterialTypeName(callbackArg_0);
            }
        }
    };
    /**
     * Copies recommendPackMaterialToggle's state into the bean. If the setter notifies, bit 0x200
     * brings the same value back into the toggle on the next pass.
     */
    private InverseBindingListener recommendPackMaterialChecked = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of bean.recommendPackMaterial
            //         is bean.setRecommendPackMaterial((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(recommendPackMaterialToggle);
            // localize variables for thread safety
            // bean
            com.example.distribution.weighregister.bean.WeighRegisterSetBean bean = mBean;
            // bean != null
            boolean beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {
                bean.setRecommendPackMaterial(callbackArg_0);
            }
        }
    };
    /**
     * When the bean reports the new value via BR.recordPackMaterial, three things are refreshed:
     * this toggle, recordPackMaterialLayout visibility, and the scan-replace visibility evaluated
     * with packMaterialType.
     */
    private InverseBindingListener recordPackMaterialChecked = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of bean.recordPackMaterial
            //         is bean.setRecordPackMaterial((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(recordPackMaterialToggle);
            // localize variables for thread safety
            // bean
            com.example.distribution.weighregister.bean.WeighRegisterSetBean bean = mBean;
            // bean != null
            boolean beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {
                bean.setRecordPackMaterial(callbackArg_0);
            }
        }
    };
    /**
     * Copies scanAndReplaceMaterialToggle's state into the bean; the matching rebind bit is
     * 0x2000.
     */
    private InverseBindingListener scanAndReplaceMaterialChecked = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of bean.scanAndReplaceMaterial
            //         is bean.setScanAndReplaceMaterial((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(scanAndReplaceMaterialToggle);
            // localize variables for thread safety
            // bean
            com.example.distribution.weighregister.bean.WeighRegisterSetBean bean = mBean;
            // bean != null
            boolean beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {
                bean.setScanAndReplaceMaterial(callbackArg_0);
            }
        }
    };
    /**
     * Copies showLogisticsInfoToggle's state into the bean; the matching rebind bit is 0x4000.
     */
    private InverseBindingListener showLogisticsInfoChecked = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of bean.showLogisticsInfo
            //         is bean.setShowLogisticsInfo((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(showLogisticsInfoToggle);
            // localize variables for thread safety
            // bean
            com.example.distribution.weighregister.bean.WeighRegisterSetBean bean = mBean;
            // bean != null
            boolean beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {
                bean.setShowLogisticsInfo(callbackArg_0);
            }
        }
    };
    /**
     * Copies autoConfirmToggle's state into the bean; the matching rebind bit is 0x8000.
     */
    private InverseBindingListener autoConfirmChecked = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of bean.autoConfirm
            //         is bean.setAutoConfirm((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(autoConfirmToggle);
            // localize variables for thread safety
            // bean
            com.example.distribution.weighregister.bean.WeighRegisterSetBean bean = mBean;
            // bean != null
            boolean beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {
                bean.setAutoConfirm(callbackArg_0);
            }
        }
    };
    /**
     * Copies autoCleatOrderNumsToggle's state into the bean; the matching rebind bit is 0x40000.
     */
    private InverseBindingListener autoCleatOrderNumsChecked = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of bean.autoCleatOrderNums
            //         is bean.setAutoCleatOrderNums((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(autoCleatOrderNumsToggle);
            // localize variables for thread safety
            // bean
            com.example.distribution.weighregister.bean.WeighRegisterSetBean bean = mBean;
            // bean != null
            boolean beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {
                bean.setAutoCleatOrderNums(callbackArg_0);
            }
        }
    };
    /**
     * Copies recordPostFeeToggle's state into the bean. Once notified under bit 0x10,
     * recordPostFeeLayout also turns VISIBLE or GONE to match.
     */
    private InverseBindingListener recordPostFeeChecked = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of bean.recordPostFee
            //         is bean.setRecordPostFee((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(recordPostFeeToggle);
            // localize variables for thread safety
            // bean
            com.example.distribution.weighregister.bean.WeighRegisterSetBean bean = mBean;
            // bean != null
            boolean beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {
                bean.setRecordPostFee(callbackArg_0);
            }
        }
    };
    /**
     * Copies registeredVolumeToggle's state into the bean. A notification under bit 0x40 also
     * switches registeredVolumeLayout's visibility.
     */
    private InverseBindingListener registeredVolumeChecked = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of bean.registeredVolume
            //         is bean.setRegisteredVolume((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(registeredVolumeToggle);
            // localize variables for thread safety
            // bean
            com.example.distribution.weighregister.bean.WeighRegisterSetBean bean = mBean;
            // bean != null
            boolean beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {
                bean.setRegisteredVolume(callbackArg_0);
            }
        }
    };
    /**
     * Copies registeredWeightPersonToggle's state into the bean; the matching rebind bit is 0x100.
     */
    private InverseBindingListener registeredWeightPersonChecked = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of bean.registeredWeightPerson
            //         is bean.setRegisteredWeightPerson((boolean) callbackArg_0)
            boolean callbackArg_0 = ToggleButtonBindingAdapter.getChecked(registeredWeightPersonToggle);
            // localize variables for thread safety
            // bean
            com.example.distribution.weighregister.bean.WeighRegisterSetBean bean = mBean;
            // bean != null
            boolean beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {
                bean.setRegisteredWeightPerson(callbackArg_0);
            }
        }
    };
    /**
     * The registeredvolume text view both fires clicks to the activity and feeds its text back
     * into registeredVolumeTypeName. Any text change, including one caused by a rebind, reaches
     * the bean through this listener.
     */
    private InverseBindingListener registeredVolumeTextChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of bean.registeredVolumeTypeName
            //         is bean.setRegisteredVolumeTypeName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(registeredvolume);
            // localize variables for thread safety
            // bean
            com.example.distribution.weighregister.bean.WeighRegisterSetBean bean = mBean;
            // bean != null
            boolean beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {
                bean.setRegisteredVolumeTypeName(callbackArg_0);
            }
        }
    };
    /**
     * Writes tvCameraAisle's text into bean.aisle. onChangeBean has no bit for aisle, so a change
     * made on the bean side shows up in the view only after a bean swap, a BR._all notification or
     * invalidateAll.
     */
    private InverseBindingListener aisleTextChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of bean.aisle
            //         is bean.setAisle((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvCameraAisle);
            // localize variables for thread safety
            // bean
            com.example.distribution.weighregister.bean.WeighRegisterSetBean bean = mBean;
            // bean != null
            boolean beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {
                bean.setAisle(callbackArg_0);
            }
        }
    };
    /**
     * Same pattern for tvCameraVideoPosition and bean.videoPosition, which likewise has no
     * dedicated dirty bit.
     */
    private InverseBindingListener videoPositionTextChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of bean.videoPosition
            //         is bean.setVideoPosition((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvCameraVideoPosition);
            // localize variables for thread safety
            // bean
            com.example.distribution.weighregister.bean.WeighRegisterSetBean bean = mBean;
            // bean != null
            boolean beanJavaLangObjectNull = (bean) != (null);
            if (beanJavaLangObjectNull) {
                bean.setVideoPosition(callbackArg_0);
            }
        }
    };
    // General variables
    private long mDirtyFlags = -1L;

    /**
     * The bindings array is indexed by slot number, as filled by mapBindings. The 1 passed up is
     * the number of observable local fields; only the bean uses one, with id 0. Casting each slot
     * fails with ClassCastException if the layout's view types differ from the ones expected here.
     */
    private DisActivityWeighRegisterSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.zcw.togglebutton.ToggleButton) bindings[27]
            , (android.widget.TextView) bindings[20]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[18]
            , (df.jky.pda.common.groupingcondition.GroupRecyclerView) bindings[29]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[2]
            );
        // Each mapped view's tag is cleared once it has been found. setRootTag then ties the root
        // view to this binding object.
        this.cameraPosition.setTag(null);
        this.cameraType.setTag(null);
        this.cameraTypeLayout.setTag(null);
        this.getPackMaterialType.setTag(null);
        this.getWeightType.setTag(null);
        this.layoutCameraAisle.setTag(null);
        this.layoutCameraVideoPosition.setTag(null);
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.recommendPackMaterialToggle = (com.zcw.togglebutton.ToggleButton) bindings[10];
        this.recommendPackMaterialToggle.setTag(null);
        this.recordPackMaterialToggle = (com.zcw.togglebutton.ToggleButton) bindings[11];
        this.recordPackMaterialToggle.setTag(null);
        this.recordPackMaterialLayout = (android.widget.LinearLayout) bindings[12];
        this.recordPackMaterialLayout.setTag(null);
        this.scanReplaceMaterialLayout = (android.widget.LinearLayout) bindings[14];
        this.scanReplaceMaterialLayout.setTag(null);
        this.scanAndReplaceMaterialToggle = (com.zcw.togglebutton.ToggleButton) bindings[15];
        this.scanAndReplaceMaterialToggle.setTag(null);
        this.showLogisticsInfoToggle = (com.zcw.togglebutton.ToggleButton) bindings[16];
        this.showLogisticsInfoToggle.setTag(null);
        this.autoConfirmToggle = (com.zcw.togglebutton.ToggleButton) bindings[17];
        this.autoConfirmToggle.setTag(null);
        this.autoCleatOrderNumsToggle = (com.zcw.togglebutton.ToggleButton) bindings[26];
        this.autoCleatOrderNumsToggle.setTag(null);
        this.recordPostFeeToggle = (com.zcw.togglebutton.ToggleButton) bindings[3];
        this.recordPostFeeToggle.setTag(null);
        this.recordPostFeeLayout = (android.widget.LinearLayout) bindings[4];
        this.recordPostFeeLayout.setTag(null);
        this.registeredVolumeToggle = (com.zcw.togglebutton.ToggleButton) bindings[6];
        this.registeredVolumeToggle.setTag(null);
        this.registeredVolumeLayout = (android.widget.LinearLayout) bindings[7];
        this.registeredVolumeLayout.setTag(null);
        this.registeredWeightPersonToggle = (com.zcw.togglebutton.ToggleButton) bindings[9];
        this.registeredWeightPersonToggle.setTag(null);
        this.recordPostFeeType.setTag(null);
        this.registeredvolume.setTag(null);
        this.tvCameraAisle.setTag(null);
        this.tvCameraVideoPosition.setTag(null);
        this.tvPreview.setTag(null);
        this.weightUnitType.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit, so the first executeBindings pass writes every value and
        // installs every watcher and toggle listener.
        invalidateAll();
    }

    public DisActivityWeighRegisterSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 30 is the slot count, covering indices 0 through 29, the highest being the three id-only
        // views from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags instead of OR-ing into them. Every mask tested in
                // executeBindings includes 0x80000, so this single bit selects every section.
                mDirtyFlags = 0x80000L;
        }
        // Schedules executeBindings instead of running it here, so several invalidations before
        // the next frame merge into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including 0x2 for the activity alone.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for variable ids other than activity and bean, telling the caller this
        // layout has no such variable. A value of the wrong type fails at the cast.
        boolean variableSet = true;
        if (com.example.distribution.activity.BR.activity == variableId) {
            setActivity((com.example.distribution.weighregister.activity.WeighRegisterSetActivity) variable);
        }
        else if (com.example.distribution.activity.BR.bean == variableId) {
            setBean((com.example.distribution.weighregister.bean.WeighRegisterSetBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.example.distribution.weighregister.activity.WeighRegisterSetActivity Activity) {
        // The activity is not observed for changes. Replacing it only sets bit 0x2, which limits
        // the next pass to re-creating and reattaching the click listener.
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Informs observers of this binding that the activity variable changed, then schedules a
        // pass to apply it.
        notifyPropertyChanged(com.example.distribution.activity.BR.activity);
        super.requestRebind();
    }
    @Override
    public void setBean(@Nullable com.example.distribution.weighregister.bean.WeighRegisterSetBean Bean) {
        // Called before mBean is assigned. It moves the change listener from the previous bean to
        // this one, so its notifications arrive in onFieldChange under local id 0; passing null
        // only detaches. Bit 0x1 then makes every bean-dependent section re-read its property.
        updateRegistration(0, Bean);
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.example.distribution.activity.BR.bean);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only id 0 (the bean) is registered, so any other id yields false and no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeBean((com.example.distribution.weighregister.bean.WeighRegisterSetBean) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a bean property id into its dirty bit and returns true, which makes the caller request
     * a rebind. For example, BR.autoConfirm sets 0x8000, and the next pass updates only
     * autoConfirmToggle. BR._all sets 0x1, the same effect as replacing the bean. Ids not listed,
     * such as those for aisle or videoPosition, return false and change nothing.
     */
    private boolean onChangeBean(com.example.distribution.weighregister.bean.WeighRegisterSetBean Bean, int fieldId) {
        if (fieldId == com.example.distribution.activity.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == com.example.distribution.activity.BR.getWeightTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == com.example.distribution.activity.BR.weightUnitTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == com.example.distribution.activity.BR.recordPostFee) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == com.example.distribution.activity.BR.recordPostFeeTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == com.example.distribution.activity.BR.registeredVolume) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == com.example.distribution.activity.BR.registeredVolumeTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == com.example.distribution.activity.BR.registeredWeightPerson) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == com.example.distribution.activity.BR.recommendPackMaterial) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == com.example.distribution.activity.BR.recordPackMaterial) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == com.example.distribution.activity.BR.packMaterialTypeName) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == com.example.distribution.activity.BR.packMaterialType) {
            // packMaterialType has its own bit, separate from packMaterialTypeName's 0x800. It
            // feeds only the scan-replace visibility, through mask 0x81401.
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == com.example.distribution.activity.BR.scanAndReplaceMaterial) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == com.example.distribution.activity.BR.showLogisticsInfo) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == com.example.distribution.activity.BR.autoConfirm) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == com.example.distribution.activity.BR.openCameraFunction) {
            synchronized(this) {
                    // Drives only cameraTypeLayout's visibility.
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == com.example.distribution.activity.BR.cameraType) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == com.example.distribution.activity.BR.autoCleatOrderNums) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases. First, every bean property selected by the snapshot bits is read into a
     * local; then those locals are written to the views under the same masks. A view is therefore
     * touched only when a bit relevant to it was set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the reset happen under one lock. A notification that arrives while
        // views are being updated sets fresh bits in mDirtyFlags and gets its own later pass,
        // instead of being erased.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The locals start at false, null and 0. With a null bean they keep those values, so
        // toggles are unchecked, texts are set to null and every flag-driven layout becomes GONE.
        int beanRegisteredVolumeVisibleGone = 0;
        java.lang.String beanAisle = null;
        boolean beanRecommendPackMaterial = false;
        // mActivity and mBean are read once so the whole pass works with one activity and one
        // bean, even if a setter runs meanwhile.
        com.example.distribution.weighregister.activity.WeighRegisterSetActivity activity = mActivity;
        int beanOpenCameraFunctionCameraTypeLayoutVisibleGone = 0;
        boolean beanRegisteredWeightPerson = false;
        com.example.distribution.weighregister.bean.WeighRegisterSetBean bean = mBean;
        int bean_recordPostFeeLayoutVisibleGone = 0;
        java.lang.String beanGetWeightTypeName = null;
        android.view.View.OnClickListener activityOnClickAndroidViewViewOnClickListener = null;
        java.lang.String beanVideoPosition = null;
        java.lang.String beanRecordPostFeeTypeName = null;
        java.lang.String beanWeightUnitTypeName = null;
        boolean beanRecordPackMaterial = false;
        java.lang.String beanPackMaterialTypeName = null;
        boolean beanRecordPostFee = false;
        boolean beanScanAndReplaceMaterial = false;
        java.lang.String beanPackMaterialType = null;
        boolean beanOpenCameraFunction = false;
        java.lang.String beanRegisteredVolumeTypeName = null;
        int bean_recordPackMaterialLayoutVisibleGone = 0;
        boolean beanAutoCleatOrderNums = false;
        boolean beanShowScanReplaceMaterial = false;
        int beanShowScanReplaceMaterialLayoutVisibleGone = 0;
        boolean beanRegisteredVolume = false;
        boolean beanAutoConfirm = false;
        boolean beanShowLogisticsInfo = false;
        java.lang.String beanCameraType = null;

        // 0xffffd covers every bit up to 0x80000 except 0x2. A pass caused only by setActivity
        // (flags 0x2) gives 0x2 & 0xffffd = 0 and skips every bean read.
        if (((dirtyFlags & 0xffffdL) != 0)) {


            // Each mask combines the full-refresh bit 0x80000, the bean bit 0x1 and the property's
            // own bit. For example, 0x80201 = 0x80000 | 0x200 | 0x1, so recommendPackMaterial is
            // re-read after invalidateAll, a bean swap or its own notification.
            if (((dirtyFlags & 0x80201L) != 0)) {

                if (bean != null) {
                    // read bean.recommendPackMaterial
                    beanRecommendPackMaterial = bean.isRecommendPackMaterial();
                }
            }
            if (((dirtyFlags & 0x82001L) != 0)) {

                if (bean != null) {
                    // read bean.scanAndReplaceMaterial
                    beanScanAndReplaceMaterial = bean.isScanAndReplaceMaterial();
                }
            }
            if (((dirtyFlags & 0x88001L) != 0)) {

                if (bean != null) {
                    // read bean.autoConfirm
                    beanAutoConfirm = bean.isAutoConfirm();
                }
            }
            if (((dirtyFlags & 0xc0001L) != 0)) {

                if (bean != null) {
                    // read bean.autoCleatOrderNums
                    beanAutoCleatOrderNums = bean.isAutoCleatOrderNums();
                }
            }
            // aisle and videoPosition have no bit of their own, so only 0x80001 (full refresh or
            // bean) triggers reading them.
            if (((dirtyFlags & 0x80001L) != 0)) {

                if (bean != null) {
                    // read bean.aisle
                    beanAisle = bean.getAisle();
                    // read bean.videoPosition
                    beanVideoPosition = bean.getVideoPosition();
                }
            }
            // Converts openCameraFunction into VISIBLE or GONE for cameraTypeLayout. A null bean
            // leaves it false, giving GONE.
            if (((dirtyFlags & 0x90001L) != 0)) {

                if (bean != null) {
                    // read bean.openCameraFunction
                    beanOpenCameraFunction = bean.isOpenCameraFunction();
                }
            if((dirtyFlags & 0x90001L) != 0) {
                if(beanOpenCameraFunction) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            }
                    // read bean.openCameraFunction ? View.VISIBLE : View.GONE
                    beanOpenCameraFunctionCameraTypeLayoutVisibleGone = beanOpenCameraFunction ? View.VISIBLE : View.GONE;
            }
            // registeredWeightPerson only sets its toggle; no layout depends on it.
            if (((dirtyFlags & 0x80101L) != 0)) {

                if (bean != null) {
                    // read bean.registeredWeightPerson
                    beanRegisteredWeightPerson = bean.isRegisteredWeightPerson();
                }
            }
            if (((dirtyFlags & 0x80009L) != 0)) {

                if (bean != null) {
                    // read bean.weightUnitTypeName
                    beanWeightUnitTypeName = bean.getWeightUnitTypeName();
                }
            }
            // recordPostFee is read once and used twice: for recordPostFeeToggle and for
            // recordPostFeeLayout's visibility.
            if (((dirtyFlags & 0x80011L) != 0)) {

                if (bean != null) {
                    // read bean.recordPostFee
                    beanRecordPostFee = bean.isRecordPostFee();
                }
            if((dirtyFlags & 0x80011L) != 0) {
                if(beanRecordPostFee) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }
                    // read bean.recordPostFee ? View.VISIBLE : View.GONE
                    bean_recordPostFeeLayoutVisibleGone = beanRecordPostFee ? View.VISIBLE : View.GONE;
            }
            // Mask 0x80005 adds bit 0x4, set when the bean reports BR.getWeightTypeName.
            if (((dirtyFlags & 0x80005L) != 0)) {

                if (bean != null) {
                    // read bean.getWeightTypeName
                    beanGetWeightTypeName = bean.getGetWeightTypeName();
                }
            }
            if (((dirtyFlags & 0x80081L) != 0)) {

                if (bean != null) {
                    // read bean.registeredVolumeTypeName
                    beanRegisteredVolumeTypeName = bean.getRegisteredVolumeTypeName();
                }
            }
            if (((dirtyFlags & 0x80021L) != 0)) {

                if (bean != null) {
                    // read bean.recordPostFeeTypeName
                    beanRecordPostFeeTypeName = bean.getRecordPostFeeTypeName();
                }
            }
            // Mask 0x81401 is the union of recordPackMaterial (0x400) and packMaterialType
            // (0x1000), because the scan-replace decision needs both. For example, a
            // packMaterialType change gives flags 0x1000. That matches 0x81401, so both values are
            // read fresh and isShowScanReplaceMaterial runs again. But 0x1000 & 0x80401 = 0, so
            // the toggle and recordPackMaterialLayout are left alone. With a null bean, false and
            // null are passed to the utility.
            if (((dirtyFlags & 0x81401L) != 0)) {

                if (bean != null) {
                    // read bean.recordPackMaterial
                    beanRecordPackMaterial = bean.isRecordPackMaterial();
                    // read bean.packMaterialType
                    beanPackMaterialType = bean.getPackMaterialType();
                }
            if((dirtyFlags & 0x80401L) != 0) {
                if(beanRecordPackMaterial) {
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x10000000L;
                }
                    // read bean.recordPackMaterial ? View.VISIBLE : View.GONE
                    bean_recordPackMaterialLayoutVisibleGone = beanRecordPackMaterial ? View.VISIBLE : View.GONE;
            }
                    // read PackageRegisterUtil.isShowScanReplaceMaterial(bean.recordPackMaterial, bean.packMaterialType)
                    beanShowScanReplaceMaterial = PackageRegisterUtil.isShowScanReplaceMaterial(beanRecordPackMaterial, beanPackMaterialType);
            if((dirtyFlags & 0x81401L) != 0) {
                if(beanShowScanReplaceMaterial) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
                    // read isShowScanReplaceMaterial ? View.VISIBLE : View.GONE
                    beanShowScanReplaceMaterialLayoutVisibleGone = beanShowScanReplaceMaterial ? View.VISIBLE : View.GONE;
            }
            // registeredVolume is read once for both its toggle and registeredVolumeLayout.
            if (((dirtyFlags & 0x80041L) != 0)) {

                if (bean != null) {
                    // read bean.registeredVolume
                    beanRegisteredVolume = bean.isRegisteredVolume();
                }
            if((dirtyFlags & 0x80041L) != 0) {
                if(beanRegisteredVolume) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
                    // read bean.registeredVolume ? View.VISIBLE : View.GONE
                    beanRegisteredVolumeVisibleGone = beanRegisteredVolume ? View.VISIBLE : View.GONE;
            }
            // Reads the display name shown in getPackMaterialType, which is distinct from
            // packMaterialType read above.
            if (((dirtyFlags & 0x80801L) != 0)) {

                if (bean != null) {
                    // read bean.packMaterialTypeName
                    beanPackMaterialTypeName = bean.getPackMaterialTypeName();
                }
            }
            if (((dirtyFlags & 0x84001L) != 0)) {

                if (bean != null) {
                    // read bean.showLogisticsInfo
                    beanShowLogisticsInfo = bean.isShowLogisticsInfo();
                }
            }
            // 0xa0001 = 0x80000 | 0x20000 | 0x1, the same mask used later to write cameraType's
            // text.
            if (((dirtyFlags & 0xa0001L) != 0)) {

                if (bean != null) {
                    // read bean.cameraType
                    beanCameraType = bean.getCameraType();
                }
            }
        }
        // The click listener depends only on the activity, so it is rebuilt on bit 0x2 or a full
        // refresh and never on bean changes.
        if ((dirtyFlags & 0x80002L) != 0) {

                // One OnClickListenerImpl is created on first need and reused, with setValue
                // repointing it at the current activity. When activity is null the local stays
                // null, and the views below get their click listeners cleared.
                if (activity != null) {
                    // read (activity)::onClick
                    activityOnClickAndroidViewViewOnClickListener = (((activityClickListener == null) ? (activityClickListener = new OnClickListenerImpl()) : activityClickListener).setValue(activity));
                }
        }
        // The write phase starts here. Each view write uses the same mask as the read that
        // produced its value, so stale locals are never applied.
        if ((dirtyFlags & 0xa0001L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cameraType, beanCameraType);
        }
        // Watchers and toggle listeners are installed only on the full-refresh bit: once after
        // construction and again after any invalidateAll. Bean swaps do not reinstall them; they
        // read mBean when they fire and therefore follow the new bean.
        if ((dirtyFlags & 0x80000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.cameraType, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, cameraTypeTextChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.getPackMaterialType, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, packMaterialTypeTextChanged);
            // The OnToggleChanged argument is null; only the inverse listener is passed for each
            // toggle.
            ToggleButtonBindingAdapter.setOnToggleChanged(this.recommendPackMaterialToggle, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, recommendPackMaterialChecked);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.recordPackMaterialToggle, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, recordPackMaterialChecked);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.scanAndReplaceMaterialToggle, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, scanAndReplaceMaterialChecked);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.showLogisticsInfoToggle, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, showLogisticsInfoChecked);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.autoConfirmToggle, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, autoConfirmChecked);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.autoCleatOrderNumsToggle, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, autoCleatOrderNumsChecked);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.recordPostFeeToggle, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, recordPostFeeChecked);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.registeredVolumeToggle, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, registeredVolumeChecked);
            ToggleButtonBindingAdapter.setOnToggleChanged(this.registeredWeightPersonToggle, (com.zcw.togglebutton.ToggleButton.OnToggleChanged)null, registeredWeightPersonChecked);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.registeredvolume, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, registeredVolumeTextChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvCameraAisle, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, aisleTextChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvCameraVideoPosition, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, videoPositionTextChanged);
        }
        // cameraTypeLayout is both shown or hidden by openCameraFunction and given the activity's
        // click listener in the 0x80002 section.
        if ((dirtyFlags & 0x90001L) != 0) {

            this.cameraTypeLayout.setVisibility(beanOpenCameraFunctionCameraTypeLayoutVisibleGone);
        }
        if ((dirtyFlags & 0x80801L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.getPackMaterialType, beanPackMaterialTypeName);
        }
        if ((dirtyFlags & 0x80005L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.getWeightType, beanGetWeightTypeName);
        }
        // The same listener object is set on ten views. The activity's onClick receives the
        // clicked view as its argument.
        if ((dirtyFlags & 0x80002L) != 0) {

            this.cameraPosition.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.cameraTypeLayout.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.getPackMaterialType.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.getWeightType.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.layoutCameraAisle.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.layoutCameraVideoPosition.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.recordPostFeeType.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.registeredvolume.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.tvPreview.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.weightUnitType.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
        }
        // The checked state and the layout visibility come from one read of recordPackMaterial, so
        // they cannot disagree within a pass.
        if ((dirtyFlags & 0x80401L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.recordPackMaterialToggle, beanRecordPackMaterial);
            this.recordPackMaterialLayout.setVisibility(bean_recordPackMaterialLayoutVisibleGone);
        }
        // Re-evaluated whenever either recordPackMaterial or packMaterialType is marked, as
        // described for the read phase.
        if ((dirtyFlags & 0x81401L) != 0) {

            this.scanReplaceMaterialLayout.setVisibility(beanShowScanReplaceMaterialLayoutVisibleGone);
        }
        // From here on, each toggle is set from its own read value, and only when its bit, the
        // bean bit or the full-refresh bit is set.
        if ((dirtyFlags & 0x80201L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.recommendPackMaterialToggle, beanRecommendPackMaterial);
        }
        if ((dirtyFlags & 0x82001L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.scanAndReplaceMaterialToggle, beanScanAndReplaceMaterial);
        }
        if ((dirtyFlags & 0x84001L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.showLogisticsInfoToggle, beanShowLogisticsInfo);
        }
        if ((dirtyFlags & 0x88001L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.autoConfirmToggle, beanAutoConfirm);
        }
        if ((dirtyFlags & 0xc0001L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.autoCleatOrderNumsToggle, beanAutoCleatOrderNums);
        }
        // recordPostFeeToggle and recordPostFeeLayout change together under mask 0x80011.
        if ((dirtyFlags & 0x80011L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.recordPostFeeToggle, beanRecordPostFee);
            this.recordPostFeeLayout.setVisibility(bean_recordPostFeeLayoutVisibleGone);
        }
        if ((dirtyFlags & 0x80041L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.registeredVolumeToggle, beanRegisteredVolume);
            this.registeredVolumeLayout.setVisibility(beanRegisteredVolumeVisibleGone);
        }
        if ((dirtyFlags & 0x80101L) != 0) {

            ToggleButtonBindingAdapter.setChecked(this.registeredWeightPersonToggle, beanRegisteredWeightPerson);
        }
        if ((dirtyFlags & 0x80021L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.recordPostFeeType, beanRecordPostFeeTypeName);
        }
        // Writing this text fires registeredVolumeTextChanged, which stores the text back into
        // registeredVolumeTypeName.
        if ((dirtyFlags & 0x80081L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.registeredvolume, beanRegisteredVolumeTypeName);
        }
        // Both camera texts change only on full refresh or bean replacement. Writing them fires
        // aisleTextChanged and videoPositionTextChanged, which store the same text back into the
        // bean.
        if ((dirtyFlags & 0x80001L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCameraAisle, beanAisle);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCameraVideoPosition, beanVideoPosition);
        }
        // Mask 0x80009 adds bit 0x8 for weightUnitTypeName.
        if ((dirtyFlags & 0x80009L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.weightUnitType, beanWeightUnitTypeName);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The activity that receives the clicks; repointed by setValue on each rebuild in
         * executeBindings.
         */
        private com.example.distribution.weighregister.activity.WeighRegisterSetActivity value;
        /**
         * Returns this listener, or null when given null activity, so the caller can use the
         * result directly as the view listener.
         */
        public OnClickListenerImpl setValue(com.example.distribution.weighregister.activity.WeighRegisterSetActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view on to the activity. executeBindings only attaches this
            // object after setValue has been given a non-null activity.
            this.value.onClick(arg0); 
        }
    }
}
